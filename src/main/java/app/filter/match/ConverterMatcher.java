package app.filter.match;

import app.data.Filters;
import com.obvevex.photos.data.model.MediaItem;
import app.filter.Value;

public class ConverterMatcher implements Filters.Matcher {

    public final MatcherRegistry outer;
    public ConverterMatcher(final MatcherRegistry outer) {
        this.outer = outer;
    }

    @Override
    public boolean matches(final MediaItem item) {
        // With no converter matcher set, nothing matches; otherwise the converted item must be a
        // Value or the cast throws.
        return MatcherRegistry.converterMatcher(outer) != null &&
                MatcherRegistry.converterMatcher(outer).matches((Value) MatcherRegistry.converter(outer).convert(item));
    }
}
