package com.elrorio.inet.file;

/**
 * Filter used to select which entries are included in a file listing.
 */
public interface FileFilter2 {
    /**
     * Returns whether or not the given file should be included in the listing.
     * 
     * @param file file to check
     *            
     * @return a boolean indicating if the file should be included in the
     *         listing.
     */
    public boolean accept(FileNode file);

    /**
     * Returns whether or not the file name represents a file that should be
     * included in the listing.
     * 
     * @param filename
     * @return a boolean indicating if the file should be included in the
     *         listing.
     */
    public boolean accept(String filename);
}
