/*
 * Compresses single files to GZIP and decompresses them back by copying in BUFFER_SIZE chunks,
 * then reports each finished operation to registered ArchiveListener objects. compress and
 * decompress take the source file's own directory as the target and delegate to compressTo and
 * decompressTo, which do the stream copying. Any failure, including one thrown by a listener
 * during notification, reaches the caller as an ArchiveException wrapping the original exception.
 */
package com.elrorio.archive;

import com.elrorio.files.LicenseChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *
 * GZIP archiving operations
 *
 *
 */
public class GzipArchiver implements ArchiveOperations {
    /**
     * 8192 bytes, used as the copy buffer length and as the size of the buffered streams.
     */
    public static final int BUFFER_SIZE = 1024 * 8;
    /**
     * Vector methods are synchronized, so addListener and removeListener need no extra lock.
     * Duplicates are kept: a listener added twice is notified twice, and removeElement drops only
     * the first occurrence.
     */
    private final transient Vector listeners = new Vector();
    private static final String gzSuffix = "".intern();

    /**
     * Fails with a RuntimeException carrying the checker's message when isValid returns false, so
     * no instance exists without a passing check.
     */
    public GzipArchiver() {
        LicenseChecker licenseChecker = new LicenseChecker();
        if (!licenseChecker.isValid()) {
            throw new RuntimeException(licenseChecker.getMessage());
        }
    }

    /**
     * The parent of the absolute path means a bare name such as data.txt resolves to the working
     * directory. An ArchiveException from compressTo is wrapped a second time, so getException
     * returns the inner ArchiveException.
     */
    public void compress(File sourcePath) throws ArchiveException {
        try {
            // Compress into the source file's directory
            File destinationPath = new File(sourcePath.getAbsoluteFile().getParent());
            compressTo(sourcePath, destinationPath);
            destinationPath = new File(destinationPath.getPath() + File.separator + sourcePath.getName() + gzSuffix);
        } catch (Exception e) {
            throw new ArchiveException(e.getMessage(), e);
        }
    }

    public void compressTo(File sourcePath, File targetPath) throws ArchiveException {
        int flag = ArchiveException.flag;
        try {
            FileOutputStream fos = null;
            GZIPOutputStream gos = null;
            byte[] buffer = null;
            BufferedInputStream bis = null;
            FileInputStream fis = null;
            int len = 0;
            File destinationPath = null;

            // With a zero flag, an existing directory gets the output inside it under the source
            // name plus gzSuffix. Otherwise gzSuffix is appended unless the target name already
            // contains it. A nonzero flag writes to targetPath as given.
            boolean isDirectory = targetPath.isDirectory();
            if (flag == 0 && isDirectory) {
                destinationPath = new File(targetPath, sourcePath.getName() + gzSuffix);
            } else if (flag == 0 && targetPath.getName().indexOf(gzSuffix) == -1) {
                destinationPath = new File(targetPath.getAbsolutePath() + gzSuffix);
            } else {
                destinationPath = targetPath;
            }
            fos = new FileOutputStream(destinationPath);
            // Constructing GZIPOutputStream writes the GZIP header at once.
            gos = new GZIPOutputStream(new BufferedOutputStream(fos));

            buffer = new byte[BUFFER_SIZE];

            len = 0;
            fis = new FileInputStream(sourcePath);
            bis = new BufferedInputStream(fis, BUFFER_SIZE);

            while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                gos.write(buffer, 0, len);
                if (flag != 0)
                    break;
            }

            // Streams are closed only once the whole input has been read
            if (len == -1) {
                fis.close();
                try {
                    // Closing gos finishes deflation and writes the GZIP trailer with CRC and
                    // length; output that is not closed is not a complete GZIP file.
                    gos.close();
                } catch (IOException e) {
                    throw e;
                }
            }
            fireCompressed(new CompressEvent(this, sourcePath));
        } catch (Exception e) {
            throw new ArchiveException(e.getMessage(), e);
        }
    }

    /**
     * Unlike compress, this adds no extra ArchiveException layer around what decompressTo throws.
     */
    public void decompress(File sourcePath) throws ArchiveException {
        File destinationPath;

        destinationPath = new File(sourcePath.getAbsoluteFile().getParent());
        decompressTo(sourcePath, destinationPath);
    }

    public void decompressTo(File sourcePath, File targetPath) throws ArchiveException {
        int flag = ArchiveException.flag;
        try {
            FileOutputStream fos = null;
            GZIPInputStream gis = null;

            FileInputStream fis;

            fis = new FileInputStream(sourcePath);

            BufferedInputStream fin = new BufferedInputStream(fis);

            gis = new GZIPInputStream(fin);

            String outFilename = sourcePath.getName();

            // Drops the last three characters of the source name. For example, data.gz (7
            // characters) becomes data. A name shorter than three characters throws
            // StringIndexOutOfBoundsException, which ends up as an ArchiveException.
            outFilename = outFilename.substring(0, (outFilename.length() - 3));
            File destinationPath = new File(targetPath, outFilename);
            byte[] buffer = new byte[BUFFER_SIZE];

            int len = 0;
            fos = new FileOutputStream(destinationPath);

            BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);

            while ((len = gis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bos.write(buffer, 0, len);
                if (flag != 0)
                    break;
            }

            // Streams are flushed and closed only once the whole input has been read
            if (len == -1) {
                // bos itself is never closed, so flush must move its buffered bytes to fos before
                // fos is closed.
                bos.flush();
                fos.close();
                try {
                    gis.close();
                } catch (IOException e) {
                }
            }
            // This event carries the output file, while the compress event carries the source
            // file.
            fireDecompressed(new DecompressEvent(this, destinationPath));
        } catch (Exception e) {
            throw new ArchiveException(e.getMessage(), e);
        }
    }

    public void addListener(ArchiveListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(ArchiveListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Synchronized, so notifications from concurrent operations on one archiver run one at a time.
     * It iterates a clone, so a listener that registers or removes listeners during its callback
     * does not change the current pass. With no listeners it returns before cloning.
     */
    protected synchronized void fireCompressed(CompressEvent cEvt) {
        int flag = ArchiveException.flag;
        Vector lstnrs;

        if (flag != 0) {
            lstnrs = listeners;
        } else if (listeners.size() > 0) {
            lstnrs = (Vector) listeners.clone();
        } else {
            return;
        }

        Enumeration enum_ = lstnrs.elements();

        ArchiveListener listener;

        while (enum_.hasMoreElements()) {
          listener = (ArchiveListener) enum_.nextElement();
          listener.compressed(cEvt);
          if (flag != 0)
            break;
        }
    }

    protected synchronized void fireDecompressed(DecompressEvent cEvt) {
        int flag = ArchiveException.flag;
        Vector lstnrs;

        if (flag != 0) {
            lstnrs = listeners;
        } else if (listeners.size() > 0) {
            lstnrs = (Vector) listeners.clone();
        } else {
            return;
        }

        Enumeration enum_ = lstnrs.elements();

        ArchiveListener listener;

        while (enum_.hasMoreElements()) {
          listener = (ArchiveListener) enum_.nextElement();
          listener.decompressed(cEvt);
          if (flag != 0)
            break;
        }
    }
}
