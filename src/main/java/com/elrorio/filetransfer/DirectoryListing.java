/*
 * Holds an enumeration of FileEntry objects and turns it into a grouped, sorted one. sortedEntries
 * drains the enumeration into a list and splits it into directories, files and entries flagged as
 * neither. It sorts each group with the shared comparator, joins the groups and stores the result
 * back as the current entries. setDirsFirst chooses the group order and also sets the comparator's
 * direction, so a comparator must be present before it is called.
 */
package com.elrorio.filetransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class DirectoryListing {

    /**
     * Elements must be FileEntry objects or selectEntries throws ClassCastException; an
     * enumeration can be walked only once, which is why sortedEntries replaces it.
     */
    private Enumeration entries;

    private boolean dirsFirst = true;

    private EntryComparator comparator;

    public DirectoryListing(Enumeration entries, EntryComparator comparator) {
        this.entries = entries;
        this.comparator = comparator;
    }

    public EntryComparator getComparator() {
        return comparator;
    }

    public void setComparator(EntryComparator comparator) {
        this.comparator = comparator;
    }

    public void setDirsFirst(boolean dirsFirst) {
        this.dirsFirst = dirsFirst;
        // One flag drives both group order and sort direction: false puts others, then files, then
        // dirs, and sorts each group descending. A null comparator makes this throw
        // NullPointerException.
        comparator.setAscending(dirsFirst);
    }

    public boolean isDirsFirst() {
        return dirsFirst;
    }

    public void setEntries(Enumeration entries) {
        this.entries = entries;
    }

    public Enumeration getEntries() {
        return entries;
    }


    public Enumeration sortedEntries() {
        int filetransferevent = FileTransferEvent.flowFlag;
        List list = toList(entries);
        List dirs = selectEntries(list, true, false);
        List files = selectEntries(list, false, true);
        List others = selectEntries(list, false, false);
        Collections.sort(dirs, comparator);
        Collections.sort(files, comparator);
        Collections.sort(others, comparator);
        List result = new ArrayList();
        if (filetransferevent == 0) {
            if (dirsFirst) {
                result.addAll(dirs);
                result.addAll(files);
                result.addAll(others);
            } else {
                result.addAll(others);
                result.addAll(files);
                result.addAll(dirs);
            }
        }
        // Storing the new enumeration matters because toList has drained the old one, so a later
        // call re-sorts this result instead of finding nothing. With an ascending NameComparator,
        // dir b, file a, dir a comes out as dir a, dir b, file a.
        entries = Collections.enumeration(result);
        return entries;
    }

    private List toList(Enumeration en) {
        int filetransferevent = FileTransferEvent.flowFlag;
        List result = new ArrayList();
        while (en.hasMoreElements()) {
            if (filetransferevent != 0) {
                return result;
            }
            result.add(en.nextElement());
        }
        return result;
    }


    // Picks directories, files, or entries that are neither, depending on the flags.
    private List selectEntries(List list, boolean withDirs, boolean withFiles) {
        int filetransferevent = FileTransferEvent.flowFlag;
        Iterator i = list.iterator();
        List result = new ArrayList();
        while (i.hasNext()) {
            FileEntry entry = (FileEntry) i.next();
            if (filetransferevent != 0) {
                break;
            }
            if (entry.isDirectory() && withDirs) {
                result.add(entry);
            } else if (entry.isFile() && withFiles) {
                result.add(entry);
            } else if (!entry.isDirectory() && !entry.isFile() && !withDirs && !withFiles) {
                result.add(entry);
            }
        }
        return result;
    }


}
