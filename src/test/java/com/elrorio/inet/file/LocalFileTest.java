/*
 * Tests the local file classes inside a JUnit temporary folder. Through LocalFileSystem it
 * creates, types, filters, renames and deletes files and folders, including the failures on paths
 * whose parent does not exist. It also parses and formats FilePermissions and opens random-access
 * streams, checking the exceptions each step raises.
 */
package com.elrorio.inet.file;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileTest {

    /**
     * A fresh folder is made before each test and deleted afterwards, so files left by a failing
     * test do not reach the next one.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves the temporary folder's path to a FileNode, which is the parent of every path the
     * tests build.
     */
    private FileNode root() {
        return LocalFileSystem.getInstance().getFile(tmp.getRoot().getPath());
    }

    @Test
    public void createListRenameDelete() throws IOException {
        FileSystem fs = LocalFileSystem.getInstance();
        // getFile can name a path that does not exist yet, as the "missing" lookups below show;
        // createNewDirectory then creates it.
        LocalFile dir = (LocalFile) fs.getFile(root(), "sub");
        dir.createNewDirectory();
        LocalFile file = (LocalFile) fs.getFile(dir, "a.txt");
        file.createNewFile();
        ((LocalFile) fs.getFile(dir, "b.log")).createNewFile();
        assertEquals(FileType.DIRECTORY, dir.getType());
        assertEquals(FileType.REGULAR, file.getType());

        // The glob *.txt matches a.txt and not b.log, so exactly one node comes back.
        FileNode[] txt = dir.listFiles(new NameFilter("*.txt"));
        assertEquals(1, txt.length);
        assertEquals("a.txt", txt[0].getFilename());
        // listFiles() filters with a hidden (empty) pattern, which matches no name
        assertEquals(0, dir.listFiles().length);

        LocalFile renamed = (LocalFile) fs.getFile(dir, "c.txt");
        // After the rename the old node reports that it does not exist and the new one that it
        // does.
        file.renameTo(renamed);
        assertFalse(file.exists());
        assertTrue(renamed.exists());
        renamed.delete();
        assertFalse(renamed.exists());

        // deleteRecursive() lists the children through the same hidden pattern: they stay, and so does dir,
        // which the failed delete reports
        try {
            dir.deleteRecursive();
            fail();
        } catch (IOException expected) {
        }
        assertTrue(dir.exists());
        // a rename onto a path that cannot be made fails in the same way, and so does a folder made there
        try {
            ((LocalFile) fs.getFile(dir, "b.log")).renameTo(fs.getFile(fs.getFile(dir, "missing"), "b.log"));
            fail();
        } catch (IOException expected) {
        }
        try {
            ((LocalFile) fs.getFile(fs.getFile(dir, "missing"), "new")).createNewDirectory();
            fail();
        } catch (IOException expected) {
        }
        fs.getFile(dir, "b.log").delete();
        dir.delete();
        assertFalse(dir.exists());
        // A deleted directory reads as UNKNOWN instead of throwing, while listFiles on it below
        // throws IOException even with the match-all pattern.
        assertEquals(FileType.UNKNOWN, dir.getType());
        try {
            dir.listFiles(new NameFilter("*"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void permissions() throws IOException {
        // Worked value: d gives the type bits 040000, rwx is 7, r-x is 5 and --x is 1, so toInt
        // returns octal 040751.
        FilePermissions p = new FilePermissions("drwxr-x--x");
        assertEquals(FileType.DIRECTORY, p.getType());
        assertEquals(040751, p.toInt());
        assertTrue(p.getOwner().isEnabled());
        assertFalse(p.getGroup().isEnabled());
        assertTrue(p.getGroup().isVisible());
        assertFalse(p.getOther().isVisible());
        // Octal 0120644 holds the type bits 0120000, shown as the leading l, plus 0644, shown as
        // rw-r--r--.
        FilePermissions q = new FilePermissions(0120644);
        assertEquals("lrw-r--r--", q.toString());
        // With no type bits, as in plain 0644, the type is UNKNOWN.
        assertEquals(FileType.UNKNOWN, new FilePermissions(0644).getType());
    }

    @Test
    public void randomAccessStopsAtHiddenMode() throws IOException {
        // tmp.newFile creates an empty file that exists, so the failures below come from the mode
        // and not from a missing file.
        FileNode node = new LocalFile(tmp.newFile("data").getPath());
        // RandomAccessHandleImpl opens the file with its hidden (empty) mode, which RandomAccessFile refuses
        try {
            // The failure comes from the constructor, before any byte is written, and it is an
            // unchecked IllegalArgumentException rather than an IOException.
            new RandomAccessOutputStream(node, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new RandomAccessInputStream(node);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
