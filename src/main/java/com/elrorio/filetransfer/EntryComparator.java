/*
 * Base for sort-order comparators: subclasses implement compare and honour the shared ascending
 * flag. Two instances count as equal when their directions match.
 */
package com.elrorio.filetransfer;

import java.util.Comparator;

abstract class EntryComparator implements Comparator {

    /**
     * Defaults to ascending; subclasses read it directly to flip the sign of their result.
     */
    protected boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isAscending() {
        return ascending;
    }

    public abstract int compare(Object one, Object two);

    /**
     * Only the direction is compared, so any two comparators with the same flag are equal, even
     * when they are of different subclasses.
     */
    public boolean equals(Object obj) {
        if (!(((EntryComparator) obj).isAscending() == isAscending())) {
            return false;
        }
        return true;
    }
}
