package app.data;

import com.obvevex.photos.data.model.MediaItem;

import app.filter.Attribute;
import app.filter.Value;

/**
 * The pieces a search is made of.
 */
public class Filters {
    public interface Matcher {
        boolean matches(MediaItem item);
    }

    /**
     * Turns an item into something a matcher compares.
     */
    public interface Converter {
        Object convert(MediaItem item);
    }

    public interface ValueMatcher {
        boolean matches(Value value);
    }

    public interface AttributeMatcher {
        boolean matches(Attribute attribute);
    }
}
