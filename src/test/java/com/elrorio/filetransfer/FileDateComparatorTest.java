/*
 * Checks that FileDateComparator puts a FileEntry with no modification date before one that has a
 * date.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class FileDateComparatorTest {

    @Test
    public void entriesWithoutADateSortBeforeDatedOnes() {
        FileEntry dated = new FileEntry();
        dated.setModified(new Date(1000));
        FileEntry undated = new FileEntry();
        List list = new ArrayList(Arrays.asList(dated, undated));
        Collections.sort(list, new FileDateComparator());
        assertSame(undated, list.get(0));
    }
}
