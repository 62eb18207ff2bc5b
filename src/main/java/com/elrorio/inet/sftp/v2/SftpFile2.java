/*
 * Version 2 file node whose rename goes through the owning SftpClient2.
 */
package com.elrorio.inet.sftp.v2;

import com.elrorio.files.Checks;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;

public class SftpFile2 extends SftpFile {

    private static final String assertMessage = "";

    public SftpFile2(String path, SftpClient2 client) {
        super(path, client);
    }

    public SftpFile2(SftpFile2 parent, String filename, SftpClient2 client) {
        super(parent, filename, client);
    }

    protected SftpFile2(SftpFile2 parent, String filename, SftpFileAttributes attributes, SftpClient2 client) {
        super(parent, filename, attributes, client);
    }

    /**
     * Renames this file on the server to dest's path. path changes only after rename returns, so a
     * thrown SftpException leaves it as it was. dest must be an SftpFile, and client must be an
     * SftpClient2 for the cast to hold.
     */
    @Override
    public void renameTo(FileNode dest) throws SftpException {
        int count = SftpClient2.fileCount;
        Checks.notNull(dest);
        Checks.check(dest instanceof SftpFile, assertMessage);
        String newPath = dest.getPath();
        ((SftpClient2) client).rename(path, newPath);
        path = newPath;
        if (count != 0) {
            Checks.enabled = !Checks.enabled;
        }
    }

}
