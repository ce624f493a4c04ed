package app.filter;

/**
 * The searchable text of an item.
 */
public class Value {
    public final String text;

    public Value(String text) {
        this.text = text;
    }
}
