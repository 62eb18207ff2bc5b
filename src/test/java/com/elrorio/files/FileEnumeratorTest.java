/*
 * Tests FileEnumerator on real temporary trees. It checks '|'-separated wildcard alternatives,
 * recursion into subfolders, the option to return directories whatever the pattern, directory
 * links, and unlistable roots. By these tests, the third constructor argument turns on recursion
 * and the fourth adds directories.
 */
package com.elrorio.files;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileEnumeratorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Set<String> names(FileEnumerator e) {
        // Names go into a TreeSet, so the order of enumeration does not matter. Equal names from
        // different folders would collapse into one entry.
        Set<String> s = new TreeSet<String>();
        while (e.hasMoreElements()) s.add(((File) e.nextElement()).getName());
        return s;
    }

    @Test
    public void enumeratesMatchingFilesRecursively() throws Exception {
        File root = tmp.getRoot();
        new File(root, "sub/deeper").mkdirs();
        for (String n : new String[] {"a.txt", "b.log", "bb.log", "c.dat", "sub/d.txt", "sub/deeper/e.txt", "sub/f.bin"})
            new File(root, n).createNewFile();
        // "?.log" matches b.log but not bb.log, since '?' stands for exactly one character.
        // Recursion adds d.txt and e.txt.
        assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "b.log", "d.txt", "e.txt")),
                names(new FileEnumerator(root.getPath(), "*.txt|?.log", true, false, false)));
        assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "b.log")),
                names(new FileEnumerator(root.getPath(), "*.txt|?.log", false, false, false)));
        // With the fourth argument true, the directory sub is returned even though it does not
        // match "*.dat".
        assertEquals(new TreeSet<String>(Arrays.asList("sub", "c.dat")),
                names(new FileEnumerator(root.getPath(), "*.dat", false, true, false)));
        assertEquals(new TreeSet<String>(Arrays.asList("sub", "deeper", "f.bin")),
                names(new FileEnumerator(root.getPath(), "*.bin", true, true, false)));
    }

    @Test
    public void directoryLinksAreWalkedWhereTheyStandAndNotInCircles() throws Exception {
        File root = tmp.newFolder("root");
        File other = tmp.newFolder("other");
        new File(other, "o.txt").createNewFile();
        new File(root, "a").mkdir();
        new File(root, "z.txt").createNewFile();
        java.nio.file.Files.createSymbolicLink(new File(root, "a/elsewhere").toPath(), other.toPath());
        java.nio.file.Files.createSymbolicLink(new File(root, "a/up").toPath(), root.toPath());
        // a/elsewhere links to another folder and is walked, and its file is reported under the
        // link's path. a/up points back to root and would loop, so the set must hold z.txt just
        // once, under root.
        FileEnumerator e = new FileEnumerator(root.getPath(), "*.txt", true, false, false);
        Set<String> paths = new TreeSet<String>();
        while (e.hasMoreElements()) paths.add(((File) e.nextElement()).getPath());
        assertEquals(new TreeSet<String>(Arrays.asList(root + "/a/elsewhere/o.txt", root + "/z.txt")), paths);
    }

    @Test
    public void aRootThatCannotBeListedEnumeratesNothing() throws Exception {
        // A plain file cannot be listed as a folder, so the enumerator is empty from the start.
        assertFalse(new FileEnumerator(tmp.newFile("plain.txt").getPath(), "*", true, true, false).hasMoreElements());
    }

    @Test
    public void wildcardRules() {
        FileEnumerator e = new FileEnumerator(tmp.getRoot().getPath(), "", false, false, false);
        // "*" matches the empty string. '|' separates alternatives, and each alternative must
        // match the whole name on its own.
        assertTrue(e.matches("*", ""));
        assertTrue(e.matches("x|ab*", "ab"));
        assertTrue(e.matches("a*b*c", "aXXbYc"));
        assertFalse(e.matches("a*b*c", "aXXbYcd"));
        assertTrue(e.matches("??.x", "ab.x"));
        assertFalse(e.matches("??.x", "a.x"));
        assertTrue(e.matches("x|y|z", "z"));
        assertFalse(e.matches("x|y|z", "xy"));
        // an alternative's '*' must not reach into the next alternative
        assertFalse(e.matches("ab*c|zz", "abzz"));
    }
}
