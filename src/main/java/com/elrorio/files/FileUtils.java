package com.elrorio.files;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/** Static helpers for relative paths and recursive listings; Vectors hold absolute path Strings. */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Path of {@code f} relative to {@code base}, with '/' between names; "" when they are the same.
     * When {@code f} is not below {@code base}: null, or an IOException if {@code strict}.
     */
    public static String getRelativePath(File base, File f, boolean strict) throws IOException {
        // Null means f is not below base; an equal path gives "", not null.
        String relative = relative(base, f);
        if (relative == null && strict) {
            throw new IOException(f + " is not below " + base);
        }
        return relative;
    }

    /** Path of the directory holding {@code f}, relative to {@code base}; "" when it is {@code base}. */
    public static String getRelativeParent(File base, File f) {
        // getAbsoluteFile comes first so that a bare name still has a parent, the working
        // directory; the result is null only at a root.
        File parent = f.getAbsoluteFile().getParentFile();
        // Also null when the parent is not below base; there is no strict mode here.
        return parent == null ? null : relative(base, parent);
    }

    public static String getRelativeDir(File base, File f) {
        return getRelativeParent(base, f);
    }

    /** All directories below {@code dir}, parents before children. */
    public static Vector collectDirectories(File dir) {
        Vector result = new Vector();
        collect(dir, result, true);
        return result;
    }

    public static Vector listDirs(File dir) {
        return collectDirectories(dir);
    }

    /** All plain files below {@code dir}. */
    public static Vector listFiles(File dir) {
        Vector result = new Vector();
        collect(dir, result, false);
        return result;
    }

    private static void collect(File dir, Vector result, boolean dirs) {
        // listFiles returns null for a non-directory or an I/O error, so such an entry adds
        // nothing.
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            // Entries come in listFiles order, which is not sorted.
            if (entries[i].isDirectory()) {
                if (dirs) {
                    // Added before recursing, so every parent comes before its children.
                    result.addElement(entries[i].getAbsolutePath());
                }
                collect(entries[i], result, dirs);
            } else if (!dirs) {
                result.addElement(entries[i].getAbsolutePath());
            }
        }
    }

    private static String relative(File base, File f) {
        // normalize removes "." and "..", so base/x/../y compares as base/y; symbolic links are
        // not resolved.
        java.nio.file.Path b = base.getAbsoluteFile().toPath().normalize();
        java.nio.file.Path p = f.getAbsoluteFile().toPath().normalize();
        // Path.startsWith compares whole name elements, so /a/bc does not count as below /a/b.
        if (!p.startsWith(b)) {
            return null;
        }
        // Example: base /data and f /data/x/y.txt give "x/y.txt", with separators turned into '/'.
        return b.relativize(p).toString().replace(File.separatorChar, '/');
    }
}
