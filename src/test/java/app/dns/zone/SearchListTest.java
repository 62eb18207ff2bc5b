/*
 * Checks that a SearchList built from an empty enumeration renders the same as one built with
 * MODE_OFF for the same path and zero value.
 */
package app.dns.zone;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class SearchListTest {

    @Test
    public void modeOffWithNoEntriesSetRendersAsAnEmptyList() {
        SearchList emptyList = new SearchList("/", 0, new Vector().elements());
        assertEquals(emptyList.render(), new SearchList("/", 0, SearchList.MODE_OFF).render());
    }
}
