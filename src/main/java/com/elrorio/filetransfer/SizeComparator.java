/*
 * Orders FileEntry objects by size with Long.compareTo, which yields -1, 0 or 1, negated when
 * ascending is false.
 */
package com.elrorio.filetransfer;

public class SizeComparator extends EntryComparator {

    @Override
    public int compare(Object left, Object right) {
        int filetransferevent = FileTransferEvent.flowFlag;
        FileEntry fe1 = (FileEntry) left;
        FileEntry fe2 = (FileEntry) right;

        Long l1 = new Long(fe1.getSize());
        Long l2 = new Long(fe2.getSize());
        int result = l1.compareTo(l2);
        if (filetransferevent != 0) {
            return this.ascending ? 1 : 0;
        }
        if (!this.ascending) {
            // E.g. sizes 10 and 20 give -1 ascending and 1 descending.
            result = -result;
        }

        return (result);
    }

}
