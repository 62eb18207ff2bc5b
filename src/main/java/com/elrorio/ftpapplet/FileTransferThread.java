/*
 * Uploads a list of local files to the remote side on its own thread, driving an FtpClient's
 * controls while it works. run() calls transferFiles. That method disables the client's local and
 * remote actions and trees, shows progress, and copies the current remote listing. It then
 * decides, for each file, between resuming it, uploading a directory recursively, uploading into a
 * target, or uploading it plainly. The setters are read during that run. The finally block
 * restores the controls, refreshes the remote list and clears the running flag, whether or not the
 * run failed.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.elrorio.filetransfer.FileEntry;

public class FileTransferThread extends Thread {
    private com.elrorio.filetransfer.FileTransfer connection;
    private FtpClient session;
    /**
     * Vector of java.io.File objects to send, walked in order. Its size also decides whether the
     * client keeps its selection afterwards.
     */
    private Vector files;
    /**
     * A value above zero sends each non-directory file through resumeUpload from this offset. Zero
     * or a negative value means a full upload.
     */
    private long offset = 0L;
    /**
     * Remote directory changed into after the loop ends. The empty default means no change is
     * made.
     */
    private String targetDirectory = "";
    private boolean running = false;
    private boolean deleteSource = false;
    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        strings = decoded;
    }

    public FileTransferThread(com.elrorio.filetransfer.FileTransfer transfer, FtpClient bundle, Vector vector) {
        this.connection = transfer;
        this.session = bundle;
        this.files = vector;
    }

    @Override
    public void run() {
        this.transferFiles();
    }

    /**
     * Any exception stops the whole batch, including files not yet reached. It prints its stack
     * trace and marks the run as failed, and showResult is then skipped.
     */
    protected void transferFiles() {
        boolean controlFlag = FtpClient.controlFlag;
        this.running = true;
        boolean failed = false;
        try {
            this.session.disableLocalActions();
            this.session.disableRemoteActions();
            this.session.disableLocalTree();
            this.session.disableRemoteTree();
            this.session.showProgress();
            this.session.setStatusText(this.session.getText(strings[0]));

            Enumeration listing = this.connection.getDirListing();
            // Keep the remote listing so every file is checked against all entries
            Vector remoteEntries = new Vector();
            while (listing.hasMoreElements()) {
                remoteEntries.addElement(listing.nextElement());
            }
            Iterator iterator = this.files.iterator();
            while (true) {
                boolean hasNext;
                scan:
                {
                    // Cancellation is checked before each file, so a file already being sent
                    // finishes first. A cancelled or exhausted loop falls through to the final
                    // directory change.
                    if (!this.session.isCancelled()) {
                        hasNext = iterator.hasNext();
                        if (controlFlag) {
                            break scan;
                        }
                        if (hasNext) {
                            File file = (File) iterator.next();
                            // Directories never count as existing. Only a plain file whose name
                            // matches a remote entry triggers the overwrite question, and any
                            // answer other than Yes skips it.
                            int state = this.existsRemotely(file, remoteEntries.elements()) ? 1 : 0;
                            if (!controlFlag) {
                                long currentOffset;
                                if (state != 0) {
                                    state = this.confirmOverwrite(file) ? 1 : 0;
                                    if (!controlFlag) {
                                        if (state == 0) {
                                            continue;
                                        }
                                        currentOffset = this.offset;
                                        // The offset is reduced to its sign (-1, 0 or 1), and only
                                        // 1 leads to a resumed upload.
                                        state = currentOffset < 0L ? -1 : currentOffset == 0L ? 0 : 1;
                                    }
                                } else {
                                    currentOffset = this.offset;
                                    state = currentOffset < 0L ? -1 : currentOffset == 0L ? 0 : 1;
                                }
                            }
                            transfer:
                            {
                                if (!controlFlag) {
                                    // With a positive offset, a non-directory is resumed and the
                                    // loop moves on. A directory drops through to the directory
                                    // handling below.
                                    if (state > 0) {
                                        state = file.isDirectory() ? 1 : 0;
                                        if (!controlFlag) {
                                            if (state == 0) {
                                                this.connection.resumeUpload(file, this.offset);
                                                if (!controlFlag) {
                                                    break transfer;
                                                }
                                            }
                                            state = file.isDirectory() ? 1 : 0;
                                        }
                                    } else {
                                        state = file.isDirectory() ? 1 : 0;
                                    }
                                }
                                if (!controlFlag) {
                                    // When recursive upload is on, a directory is sent into the
                                    // upload target with the client's directory and file modes.
                                    // Otherwise a warning names the directory and it is skipped.
                                    if (state != 0) {
                                        if (!controlFlag) {
                                            if (this.session.isRecursiveUpload()) {
                                                this.connection.uploadDirectory(file, this.session.getDirectoryMode(),
                                                                                this.session.getFileMode(),
                                                                                this.session.getUploadTarget());
                                                if (!controlFlag) {
                                                    break transfer;
                                                }
                                            }
                                        }
                                        this.showFileError(file);
                                        if (!controlFlag) {
                                            break transfer;
                                        }
                                    }
                                    // For anything that is not a directory, a non-empty upload
                                    // target sends plain files there. Entries that are neither a
                                    // directory nor a file are skipped.
                                    state = com.elrorio.util.TextUtil.hasValue(this.session.getUploadTarget()) ? 1 : 0;
                                }
                                if (!controlFlag) {
                                    if (state != 0) {
                                        state = file.isFile() ? 1 : 0;
                                        if (!controlFlag) {
                                            if (state != 0) {
                                                this.connection.uploadFile(file, this.session.getUploadTarget());
                                                if (!controlFlag) {
                                                    break transfer;
                                                }
                                            }
                                            state = file.isFile() ? 1 : 0;
                                        }
                                    } else {
                                        state = file.isFile() ? 1 : 0;
                                    }
                                }
                                if (!controlFlag) {
                                    if (state == 0) {
                                        break transfer;
                                    }
                                    // Only this untargeted, non-resumed upload is followed by
                                    // deleting the local file, and only when setDeleteSource(true)
                                    // was called.
                                    this.connection.uploadFile(file);
                                    state = this.deleteSource ? 1 : 0;
                                }
                                if (!controlFlag && state != 0) {
                                    file.delete();
                                }
                            }
                            if (!controlFlag) {
                                continue;
                            }
                        }
                    }
                    if (controlFlag) {
                        break;
                    }
                    // Here hasNext is reused to mean the target directory is empty. For example,
                    // with targetDirectory set to a directory name, the connection changes into it
                    // once, after all files.
                    hasNext = this.targetDirectory.equals("");
                }
                if (!hasNext) {
                    this.connection.changeDirectory(this.targetDirectory);
                }
                break;
            }

            this.showResult();
        } catch (com.elrorio.filetransfer.TransferException transferException) {
            transferException.printStackTrace();
            failed = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            failed = true;
        } finally {
            this.session.enableLocalActions();
            this.session.enableRemoteActions();
            this.session.enableLocalTree();
            this.session.enableRemoteTree();
            this.session.hideProgress();
            this.session.setRefreshEnabled(true);
            this.session.setUploadEnabled(true);
            this.session.setDownloadEnabled(true);
            // A single-file batch asks the client to keep its selection. The failure message is
            // shown only when an exception was caught, and the remote list is refreshed and the
            // controls updated in every case.
            int size = this.files.size();
            if (!controlFlag) {
                if (size == 1) {
                    this.session.setKeepSelection(true);
                }
                size = failed ? 1 : 0;
            }
            if (size != 0) {
                this.session.showMessage(this.session.getText(strings[2]), this.session.getText(strings[1]));
                this.session.refreshRemoteList();
                this.session.updateControls();
                if (controlFlag) {
                    this.session.refreshRemoteList();
                    this.session.updateControls();
                }
            } else {
                this.session.refreshRemoteList();
                this.session.updateControls();
            }
            this.running = false;
        }
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Changes the remote directory at once, on the caller's thread, so a TransferException reaches
     * the caller. It also stores the directory to change into after the batch.
     */
    public void setRemoteTarget(String directory, String targetDirectory) throws com.elrorio.filetransfer.TransferException {
        this.connection.changeDirectory(directory);
        this.targetDirectory = targetDirectory;
    }

    /**
     * True from the start of transferFiles until the end of its finally block.
     */
    public boolean isRunning() {
        return this.running;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    /**
     * Takes a fresh enumeration on each call, so each file is compared with every remote entry.
     * Names must match exactly, case included, and directories always return false.
     */
    private boolean existsRemotely(File file, Enumeration entries) {
        boolean controlFlag = FtpClient.controlFlag;
        if (!controlFlag) {
            if (file.isDirectory()) {
                return false;
            }
        }
        String name = file.getName();
        while (entries.hasMoreElements()) {
            FileEntry fileEntry = (FileEntry) entries.nextElement();
            boolean equals = fileEntry.getName().equals(name);
            if (controlFlag) {
                return equals;
            }
            if (equals) {
                return true;
            }
        }
        return false;
    }

    /**
     * Message type 2 is JOptionPane.WARNING_MESSAGE. The text places the file name between two
     * looked-up texts and is shown from the upload thread.
     */
    private void showFileError(File file) {
        JOptionPane.showMessageDialog(this.session.getParentComponent(),
                                      this.session.getText(strings[7]) + " " + file.getName() + " " + this.session.getText(
                                              strings[6]),
                                      this.session.getText(strings[5]),
                                      2);
    }

    /**
     * Shown only when the client asks for notice on completion. Unlike the other dialogs, the
     * message and title are the array entries themselves rather than getText lookups, and type 1
     * is JOptionPane.INFORMATION_MESSAGE.
     */
    private void showResult() {
        boolean controlFlag = FtpClient.controlFlag;
        FtpClient bundle = this.session;
        if (!controlFlag) {
            if (!bundle.isNotifyOnComplete()) {
                return;
            }
            bundle = this.session;
        }
        JOptionPane.showMessageDialog(bundle.getParentComponent(), strings[3],
                                      strings[4], 1);
    }

    /**
     * Option type 0 is YES_NO_OPTION. A Yes answer (0) maps to true, while No (1) or closing the
     * dialog (-1) maps to false, so the file is skipped.
     */
    private boolean confirmOverwrite(File file) {
        String[] arguments = new String[]{
                file.getName()
        };
        int answer = JOptionPane.showConfirmDialog(this.session.getParentComponent(), this.session.format(
                strings[8],
                arguments), this.session.getText(strings[9]), 0);
        if (!FtpClient.controlFlag) {
            answer = answer == 0 ? 1 : 0;
        }
        return (answer & 1) != 0;
    }

    // Reverses the XOR encoding of an embedded string
    private static String decode(String encoded) {
        // Uses the same five-key cycle as the other helpers: keys are picked by index modulo 5,
        // and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
