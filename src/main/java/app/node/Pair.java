package app.node;

import java.util.Map;

/**
 * A name paired with either a map of entries or a text.
 */
public class Pair {
    String name;
    Map entries;
    String text;

    public void setEntries(Map entries) {
        // The map is stored as given, so later changes to it show here.
        this.entries = entries;
    }

    public void setText(String text) {
        this.text = text;
    }
}
