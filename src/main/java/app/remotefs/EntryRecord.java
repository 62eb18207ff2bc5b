package app.remotefs;

import java.util.Hashtable;

/**
 * One numbered record read by {@link XmlEntryHandler}: its values by key.
 */
class EntryRecord extends Hashtable {

    /**
     * A new record starts with no values.
     */
    EntryRecord(ElementContext context, int index) {
    }
}
