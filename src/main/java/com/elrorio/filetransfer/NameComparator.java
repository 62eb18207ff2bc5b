/*
 * Orders FileEntry objects by name ignoring case, flipping the sign when ascending is false; with
 * the flag at zero two null names compare equal, while a single null name throws
 * NullPointerException.
 */
package com.elrorio.filetransfer;

public class NameComparator extends EntryComparator {

    @Override
    public int compare(Object left, Object right) {
        int filetransferevent = FileTransferEvent.flowFlag;
        FileEntry fe1 = (FileEntry) left;
        FileEntry fe2 = (FileEntry) right;
        String name1 = fe1.getName();
        String name2 = fe2.getName();

        int result;
        if (filetransferevent == 0 && name1 == null && name2 == null) {
            result = 0;
        } else {
            result = name1.compareToIgnoreCase(name2);
        }

        if (filetransferevent != 0) {
            return this.ascending ? 1 : 0;
        }
        if (!this.ascending) {
            // E.g. "apple" against "Banana" is negative ascending and positive descending.
            result = -result;
        }

        return (result);
    }

}
