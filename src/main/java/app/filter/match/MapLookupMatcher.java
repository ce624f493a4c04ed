package app.filter.match;

import app.data.Filters;
import com.obvevex.photos.data.model.MediaItem;
import app.filter.Attribute;

public class MapLookupMatcher implements Filters.Matcher {

    public final MatcherRegistry outer;
    public MapLookupMatcher(final MatcherRegistry outer) {
        this.outer = outer;
    }

    @Override
    public boolean matches(final MediaItem item) {
        // With no lookup matcher set, nothing matches; otherwise the item's map entry must be an
        // Attribute or the cast throws.
        return MatcherRegistry.mapLookupMatcher(outer) != null &&
                MatcherRegistry.mapLookupMatcher(outer).matches((Attribute) MatcherRegistry.lookupMap(outer).get(item));
    }
}
