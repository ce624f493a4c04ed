package app.filter.match;

import app.data.Filters;
import com.obvevex.photos.data.model.MediaItem;

public class MapLookupMatcher implements Filters.Matcher {

    public final MatcherRegistry registry;
    public MapLookupMatcher(final MatcherRegistry registry) {
        this.registry = registry;
    }

    @Override
    public boolean matches(final MediaItem item) {
        // With no lookup matcher set, nothing matches; otherwise the item's map entry, null when it
        // has none, is matched.
        return registry.mapLookupMatcher != null &&
                registry.mapLookupMatcher.matches(registry.lookupMap.get(item));
    }
}
