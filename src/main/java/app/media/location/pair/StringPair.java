/*
 * Two public mutable strings, set together by the constructor.
 */
package app.media.location.pair;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
