/*
 * Holds one listing entry: its name, kind, permission and flag bits, an optional size, a
 * modification date and an icon, each behind a plain accessor. Entries order by name alone,
 * ignoring case. For example, "a.txt" sorts before "B.txt" whatever their types or sizes.
 */
package com.elrorio.ftpapplet;

import java.util.Date;

import javax.swing.ImageIcon;

public class FileEntry implements Comparable
{
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_DIRECTORY = 2;
    private int type = TYPE_UNKNOWN;
    private String name = "";
    /**
     * Boxed, so it can be null while no size is known. It stays null until setSize is called.
     */
    private Long size;
    private Date modified;
    private int permissions = 0;
    private int flags = 0;
    private ImageIcon icon;

    public FileEntry(String name, int type, int permissions, int flags)
    {
        this.type = type;
        this.name = name;
        this.permissions = permissions;
        this.flags = flags;
    }

    public void setName(String str) {
        name = str;
    }
    public String getName() {
        return name;
    }
    public void setType(int i) {
        type = i;
    }
    public int getType() {
        return type;
    }
    public void setPermissions(int i) {
        permissions = i;
    }
    public int getPermissions() {
        return permissions;
    }
    public int getFlags() {
        return flags;
    }
    public String toString() {
        return name;
    }
    public Long getSize() {
        return size;
    }
    public void setSize(Long l) {
        size = l;
    }
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }
    public ImageIcon getIcon() {
        return icon;
    }
    public void setModified(Date date) {
        modified = date;
    }

    public Date getModified() {
        return modified;
    }

    public int compareTo(Object o) {
        // A non-FileEntry argument throws ClassCastException, and a null argument throws
        // NullPointerException at the toString call.
        FileEntry f = (FileEntry) o;
        // toString returns name, so names that differ only in case, such as "Readme" and "README",
        // compare as 0.
        return this.toString().compareToIgnoreCase(f.toString());
    }
}
