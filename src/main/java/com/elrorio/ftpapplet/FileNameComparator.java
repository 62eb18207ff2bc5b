/*
 * Orders two Files by their abstract path names, or two Strings lexicographically.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator
{
    // MEMBER VARIABLES

    final FileTreeDialog owner;

    // CONSTRUCTORS

    FileNameComparator(FileTreeDialog owner) {
        this.owner = owner;
    }

    // INTERFACE Comparator

    public int compare(Object o1, Object o2) {
        if (o1 instanceof File && o2 instanceof File) {
            return ((File)o1).compareTo((File)o2);
        } else if (o1 instanceof String && o2 instanceof String) {
            return ((String)o1).compareTo((String)o2);
        } else {
            // Mixed or other types, including null, compare as equal, so a stable sort keeps such
            // pairs in their original order.
            return 0;
        }
    }
}
