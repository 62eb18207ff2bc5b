/*
 * Holds the metadata of one listing entry. Name, size, path, type flags and modified date have
 * protected setters, so only this package or subclasses fill them, while enabled and visible start
 * true and can be changed by any caller.
 */
package com.elrorio.filetransfer;

import java.util.Date;

public class FileEntry {

    /**
     * Kept apart from the file flag; DirectoryListing groups entries with both flags false as
     * neither.
     */
    private boolean directory;

    private String name;

    private long size;

    private boolean file;

    private String path;

    private boolean enabled = true;

    private boolean visible = true;

    private Date modified;


    public boolean isDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isFile() {
        return file;
    }

    public String getPath() {
        return path;
    }


    /**
     * Any name beginning with a dot counts, e.g. ".profile"; a name never set is null and throws
     * NullPointerException here.
     */
    public boolean isHidden() {
        return name.startsWith(".");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected void setDirectory(boolean directory) {
        this.directory = directory;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setSize(long size) {
        this.size = size;
    }

    protected void setFile(boolean file) {
        this.file = file;
    }

    protected void setPath(String path) {
        this.path = path;
    }

    protected void setModified(Date modified) {
        this.modified = modified;
    }

    public Date getModified() {
        return modified;
    }

}
