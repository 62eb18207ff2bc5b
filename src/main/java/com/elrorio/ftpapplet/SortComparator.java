package com.elrorio.ftpapplet;

import java.util.Comparator;
import java.util.Date;

class SortComparator implements Comparator {

    // MEMBER VARIABLES

    /** Sort direction. */
    protected boolean ascending;

    /** Sort key. */
    protected int sortKey = 0;

    // CONSTRUCTORS

    public SortComparator(boolean ascending, int sortKey) {
        this.ascending = ascending;
        this.sortKey = sortKey;
    }

    // INTERFACE Comparator

    /**
     * Compare two objects according to the supplied direction and sort key.
     *
     * @param a the first object to interpret.
     * @param b the second object to interpret.
     * @return -1, 0 or 1 depending on whether the one element is less than,
     * equal to or greater than the other.
     */
    public int compare(Object a, Object b) {
        int ret;

        // Sort key 2 compares sizes, 3 compares dates, anything else
        // uses the natural ordering.
        if (sortKey == 2) {

            ret = compareSize((FileEntry)a, (FileEntry)b);

        } else if (sortKey == 3) {

            ret = compareDate((FileEntry)a, (FileEntry)b);

        } else {

            ret = ((Comparable)a).compareTo(b);

        }

        if (!ascending) {
            ret = -ret;
        }
        
        return ret;
    }

    /**
     * Compare two objects according to their size.
     * 
     * @param a the first object to compare to.
     * @param b the second object to compare to.
     * @return -1, 0 or 1 depending on whether the one element is less than,
     * equal to or greater than the other.
     */
    private int compareSize(FileEntry a, FileEntry b) {

        Long aValue = a.getSize();
        Long bValue = b.getSize();

        if (aValue == null || bValue == null) {

            return 
                ((aValue == null && bValue == null) ? 0 :
                 (aValue == null ? -1 : 1));

        } else {

            return aValue.compareTo(bValue);

        }
    }

    /**
     * Compare two objects according to their date.
     * 
     * @param a the first object to compare to, which is supposed to contain
     * a date object.
     * @param b the second object to compare to, which is supposed to contain
     * a date object.
     * @return -1, 0 or 1 depending on whether the one element is less than,
     * equal to or greater than the other.
     */
    private int compareDate(FileEntry a, FileEntry b) {

        Date aValue = a.getModified();
        Date bValue = b.getModified();

        if (aValue == null || bValue == null) {

            return 
                ((aValue == null && bValue == null) ? 0 :
                 (aValue == null ? -1 : 1));

        } else {

            return aValue.compareTo(bValue);

        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof SortComparator) {
            boolean ret = ((SortComparator)obj).ascending;

            return (!ascending ? !ret : ret);
        } else {
            return false;
        }
    }
}
