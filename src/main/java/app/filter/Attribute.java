package app.filter;

/**
 * A named property of an item that a search can match, such as its date.
 */
public class Attribute {
    public final String name;
    public final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
