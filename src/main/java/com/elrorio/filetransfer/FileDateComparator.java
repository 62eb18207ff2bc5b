/*
 * Orders FileEntry objects by modification date, honouring the inherited ascending flag.
 */
package com.elrorio.filetransfer;

import java.util.Date;

public class FileDateComparator extends EntryComparator {

    public int compare(Object one, Object two) {
        FileEntry fileOne = (FileEntry) one;
        FileEntry fileTwo = (FileEntry) two;

        Date dateOne = fileOne.getModified();
        Date dateTwo = fileTwo.getModified();

        // A null date sorts first: null against a date gives -1 (1 when descending), and two nulls
        // give 0.
        int ret = (dateOne == null || dateTwo == null) ? (dateOne == dateTwo ? 0 : (dateOne == null ? -1 : 1)) :
                dateOne.compareTo(dateTwo);
        return ascending ? ret : -ret;
    }
}
