/*
 * Matches a media item by running it through the registry's converter and handing the result, as a
 * Value, to the registry's converter matcher, both read at call time.
 */
package app.filter.match;

import app.data.Filters;
import com.obvevex.photos.data.model.MediaItem;
import app.filter.Value;

public class ConverterMatcher implements Filters.Matcher {

    public final MatcherRegistry registry;
    public ConverterMatcher(final MatcherRegistry registry) {
        this.registry = registry;
    }

    @Override
    public boolean matches(final MediaItem item) {
        // With no converter matcher set, nothing matches and the converter is never called; a
        // non-Value conversion result makes the cast throw.
        return registry.converterMatcher != null &&
                registry.converterMatcher.matches((Value) registry.converter.convert(item));
    }
}
