package com.elrorio.filetransfer;

import java.util.Date;

public class FileDateComparator extends EntryComparator {

    public int compare(Object one, Object two) {
        FileEntry fileOne = (FileEntry) one;
        FileEntry fileTwo = (FileEntry) two;

        Date dateOne = fileOne.getModified();
        Date dateTwo = fileTwo.getModified();

        return ascending ? (dateOne == null || dateTwo == null) ? (dateOne == null ? (dateTwo == null ? 0 : -1) : 1) :
                dateOne.compareTo(dateTwo) :
                (dateOne == null || dateTwo == null) ? (dateOne == null ? (dateTwo == null ? 0 : 1) : -1) :
                        -dateOne.compareTo(dateTwo);
    }
}
