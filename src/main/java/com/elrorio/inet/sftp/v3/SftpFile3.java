/*
 * Version 3 file node that adds link handling to SftpFile2, delegating both link operations to the
 * owning SftpClient3.
 */
package com.elrorio.inet.sftp.v3;

import com.elrorio.files.Checks;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v2.SftpFile2;

public class SftpFile3 extends SftpFile2 {

    public SftpFile3(String path, SftpClient3 client) {
        super(path, client);
    }

    public SftpFile3(SftpFile3 parent, String filename, SftpClient3 client) {
        super(parent, filename, client);
    }

    protected SftpFile3(SftpFile3 parent, String filename, SftpFileAttributes attributes, SftpClient3 client) {
        super(parent, filename, attributes, client);
    }

    /**
     * Reads the link at path via readLink and wraps the result with the client's getFile, which
     * SftpClient3 makes an SftpFile3.
     */
    @Override
    public FileNode getLinkTarget() throws SftpException {
        String targetPath = ((SftpClient3) client).readLink(path);
        return client.getFile(targetPath);
    }

    /**
     * With checkFlag false, returns early when this file already exists; otherwise it requests a
     * symlink from path to linkName. initAbsolutePath runs unless it returned early.
     */
    public void createNewLink(String linkName) throws SftpException {
        boolean b = SftpClient3.checkFlag;

        Checks.notNull(linkName);

        SftpFile3 sftpFile3 = this;
        if (!b) {
            if (sftpFile3.exists()) {
                return;
            }
            ((SftpClient3) client).symlink(path, linkName);
            sftpFile3 = this;
        }
        sftpFile3.initAbsolutePath();
    }
}
