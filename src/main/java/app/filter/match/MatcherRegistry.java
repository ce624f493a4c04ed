/*
 * Builds the search matchers for one query and tests items with them. The constructor lowercases
 * the query and stores a date string for each dated item in lookupMap. matches then asks the two
 * matchers, both built with this registry, in order.
 */
package app.filter.match;

import com.obvevex.photos.data.model.MediaItem;

import app.data.Filters;
import app.filter.Attribute;
import app.filter.Value;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The matchers of one search query: an item matches when its text (name, folder, description,
 * keywords, country) or its date ("2024", "May 2024", "2024-05-17") contains the query, ignoring
 * case.
 */
public class MatcherRegistry {
    public final String query;
    public final Filters.Converter converter = item -> new Value(join(item.getName(), item.getFolderName(), item.getDescription(), item.getKeywords(), item.getCountryName()));
    public final Filters.ValueMatcher converterMatcher = value -> value != null && contains(value.text);
    public final Map<MediaItem, Attribute> lookupMap = new HashMap<>();
    public final Filters.AttributeMatcher mapLookupMatcher = attribute -> attribute != null && contains(attribute.value);
    public final List<Filters.Matcher> matchers = List.of(new ConverterMatcher(this), new MapLookupMatcher(this));

    public MatcherRegistry(String query, Iterable<MediaItem> items) {
        this.query = query.trim().toLowerCase();
        // One string holds both date forms: 17 May 2024 formats as "2024-05-17 May 2024", so
        // "2024", "may 2024" and "2024-05-17" all match. Items without a date get no entry.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd MMMM yyyy", Locale.getDefault());
        for (MediaItem item : items)
            if (item.getDateTaken() != null) lookupMap.put(item, new Attribute("date", format.format(item.getDateTaken().getTime())));
    }

    /**
     * True at the first matcher that matches; later ones are not asked.
     */
    public boolean matches(MediaItem item) {
        for (Filters.Matcher matcher : matchers)
            if (matcher.matches(item)) return true;
        return false;
    }

    public boolean contains(String text) {
        return text.toLowerCase().contains(query);
    }

    /**
     * Null parts are skipped and each kept part ends in a newline, so a query cannot span two
     * fields: "Sum" and "mer" give "Sum\nmer\n", which does not contain "summer".
     */
    public static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts)
            if (part != null) text.append(part).append('\n');
        return text.toString();
    }
}
