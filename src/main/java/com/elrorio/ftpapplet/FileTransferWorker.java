/*
 * Copies each entry of a list of file entries through a transfer object while the FTP client's
 * buttons, lists and menu bar are locked, then unlocks them and refreshes the lists. run does this
 * on the worker's own thread; transferFiles runs the same loop on the caller's thread and keeps a
 * running flag. Directories, hidden entries and plain files each take a different transfer call,
 * and a positive offset changes the call used for plain files. setFiles and setOffset must be
 * called before the transfer starts, because the loop reads both values as it goes.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Vector;

public class FileTransferWorker extends Thread {
    private com.elrorio.filetransfer.FileTransfer transfer;
    private FtpClient client;
    /**
     * Read by index and cast to FileEntry; an element of any other type ends the loop with a
     * ClassCastException.
     */
    private Vector files;
    /**
     * Zero by default; when positive, every plain file is sent through transfer.a(name, offset)
     * instead of transfer.c(name), and the same value is used for every file in the list.
     */
    private long offset = 0L;
    // Directory handed back to the transfer once the worker has finished
    private File restoreDirectory = null;
    /**
     * True only while transferFiles is working; run never sets it.
     */
    private boolean running = false;

    public FileTransferWorker(com.elrorio.filetransfer.FileTransfer transfer, FtpClient client, Vector files) {
        this.transfer = transfer;
        this.client = client;
        this.files = files;
    }

    /**
     * Runs the transfer on this thread, with the cleanup written out twice: once in the Throwable
     * handler before rethrowing, and once after the try for normal exit or a TransferException.
     * Inside the Throwable handler failed is still false, so the error dialog there depends only
     * on controlFlag.
     */
    @Override
    public void run() {
        // Read once so that a change to the static flag during the transfer does not alter this
        // run. When it is true, the per-entry work, the unlocking and the list refresh are all
        // skipped, and the error dialog is shown.
        boolean controlFlag = FtpClient.controlFlag;
        boolean failed = false;
        try {
            this.client.disableLocalButtons();
            this.client.disableRemoteButtons();
            this.client.disableLocalList();
            this.client.disableRemoteList();
            this.client.disableMenuBar();
            this.client.setStatus(this.client.getString(strings[4]));
            // Cancellation is checked before each entry, so the current entry finishes and the
            // remaining ones are left untouched; the cleanup below still runs.
            for (int index = 0; index < this.files.size(); index++) {
                if (!controlFlag && this.client.isCancelled()) {
                    break;
                }
                com.elrorio.filetransfer.FileEntry fileInfo = (com.elrorio.filetransfer.FileEntry) this.files.elementAt(index);
                // The same variable first holds whether the entry is a directory and then whether
                // it is hidden, so an entry is tested for hidden only after it has been found not
                // to be a directory.
                boolean check = fileInfo.isDirectory();
                if (!controlFlag) {
                    if (check) {
                        // A directory is handed off as a whole with the client's target path and
                        // options; the continue keeps it from also being handled as a file.
                        this.transfer.a(fileInfo.getName(), this.client.getTargetPath(), this.client.getTransferOptions());
                        if (!controlFlag) {
                            continue;
                        }
                    }
                    check = fileInfo.isHidden();
                }
                if (!controlFlag) {
                    if (check) {
                        // Hidden entries are only logged, with the name appended to a fixed
                        // prefix, and are not transferred.
                        this.client.log(strings[2] + fileInfo.getName());
                        if (!controlFlag) {
                            continue;
                        }
                    }
                    if (!controlFlag) {
                        // Example with entries dir "a", hidden ".b" and plain "c": with offset 0
                        // the calls are a("a", target, options), log(prefix + ".b"), c("c"); with
                        // offset 100 the last call becomes a("c", 100).
                        if (this.offset > 0L) {
                            this.transfer.a(fileInfo.getName(), this.offset);
                            if (!controlFlag) {
                                continue;
                            }
                        }
                        this.transfer.c(fileInfo.getName());
                    }
                }
            }
        } catch (com.elrorio.filetransfer.TransferException ex) {
            // Stops the loop and marks the run as failed; the cleanup after the try then shows the
            // error dialog.
            failed = true;
        } catch (Throwable t) {
            if (!controlFlag) {
                if (this.restoreDirectory != null)
                    this.transfer.a(this.restoreDirectory);
                this.client.enableLocalButtons();
                this.client.enableRemoteButtons();
                this.client.enableLocalList();
                this.client.enableRemoteList();
                this.client.enableMenuBar();
                this.client.setLocalEnabled(true);
                this.client.setRemoteEnabled(true);
                this.client.setTransferEnabled(true);
            }
            // Selection is enabled again only when the list held exactly one entry.
            if (!controlFlag && this.files.size() == 1) {
                this.client.setSelectionEnabled(true);
            }
            if (!controlFlag) {
                this.client.refreshLists();
            }
            // When failed, the dialog is suppressed only if a last error exists and its text
            // matches the stored fourth string; with no last error the dialog is always shown.
            if (controlFlag || failed) {
                if (this.client.getLastError() != null) {
                    if (controlFlag || this.client.getLastError().toString() != strings[3])
                        this.client.showError(this.client.getString(strings[1]), this.client.getString(strings[0]));
                } else {
                    this.client.showError(this.client.getString(strings[1]), this.client.getString(strings[0]));
                }
            }
            // Rethrown after the client has been restored, so the thread still ends with the
            // original exception.
            throw t;
        }
        if (!controlFlag) {
            if (this.restoreDirectory != null)
                this.transfer.a(this.restoreDirectory);
            this.client.enableLocalButtons();
            this.client.enableRemoteButtons();
            this.client.enableLocalList();
            this.client.enableRemoteList();
            this.client.enableMenuBar();
            this.client.setLocalEnabled(true);
            this.client.setRemoteEnabled(true);
            this.client.setTransferEnabled(true);
        }
        if (!controlFlag && this.files.size() == 1) {
            this.client.setSelectionEnabled(true);
        }
        if (!controlFlag)
            this.client.refreshLists();
        if (controlFlag || failed) {
            if (this.client.getLastError() != null) {
                if (controlFlag || this.client.getLastError().toString() != strings[3])
                    this.client.showError(this.client.getString(strings[1]), this.client.getString(strings[0]));
            } else {
                this.client.showError(this.client.getString(strings[1]), this.client.getString(strings[0]));
            }
        }
    }

    /**
     * Does the same per-entry work as run but on the calling thread, with cleanup in a finally
     * block, so the client is restored however the loop exits. Unlike run it sets no status text
     * and bases the error dialog only on the failed flag.
     */
    protected void transferFiles() {
        boolean controlFlag = FtpClient.controlFlag;
        boolean failed = false;
        // Set before the controls are locked, so isRunning reports true for the whole transfer.
        this.running = true;
        try {
            this.client.disableLocalButtons();
            this.client.disableRemoteButtons();
            this.client.disableLocalList();
            this.client.disableRemoteList();
            this.client.disableMenuBar();
            for (int index = 0; index < this.files.size(); index++) {
                if (!controlFlag && this.client.isCancelled())
                    break;
                com.elrorio.filetransfer.FileEntry fileInfo = (com.elrorio.filetransfer.FileEntry) this.files.elementAt(index);
                boolean check = fileInfo.isDirectory();
                if (!controlFlag) {
                    if (check) {
                        this.transfer.a(fileInfo.getName(), this.client.getTargetPath(), this.client.getTransferOptions());
                        if (!controlFlag) {
                            continue;
                        }
                    }
                    check = fileInfo.isHidden();
                }
                if (!controlFlag) {
                    if (check) {
                        this.client.log(strings[2] + fileInfo.getName());
                        if (!controlFlag) {
                            continue;
                        }
                    }
                    if (!controlFlag) {
                        if (this.offset > 0L) {
                            // Writes the transfer object's class name to standard output before
                            // each resumed file.
                            System.out.println(this.transfer.getClass().toString());
                            this.transfer.a(fileInfo.getName(), this.offset);
                            if (!controlFlag) {
                                continue;
                            }
                        }
                        this.transfer.c(fileInfo.getName());
                    }
                }
            }
        } catch (com.elrorio.filetransfer.TransferException ex) {
            failed = true;
        } finally {
            if (!controlFlag) {
                if (this.restoreDirectory != null)
                    this.transfer.a(this.restoreDirectory);
                this.client.enableLocalButtons();
                this.client.enableRemoteButtons();
                this.client.enableLocalList();
                this.client.enableRemoteList();
                this.client.enableMenuBar();
                this.client.setLocalEnabled(true);
                this.client.setRemoteEnabled(true);
                this.client.setTransferEnabled(true);
            }
            // Unlike in run, the lists are refreshed whatever controlFlag holds.
            this.client.refreshLists();
            if (!controlFlag) {
                if (failed)
                    this.client.showError(this.client.getString(strings[1]), this.client.getString(strings[0]));
                // Cleared only on the non-control path, so with controlFlag set isRunning stays
                // true after the method returns.
                this.running = false;
            }
        }
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Passes directory to the transfer straight away, and stores restoreDirectory so that it can
     * be passed to the same transfer method once the loop ends, whether the loop completes, breaks
     * or fails. The file list itself is not changed here.
     */
    public void setFiles(File directory, File restoreDirectory) {
        this.transfer.a(directory);
        this.restoreDirectory = restoreDirectory;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Five lookup strings built once when the class loads: index 4 is the status key, 2 the log
     * prefix, 0 and 1 the error dialog keys, and 3 the error text that silences the dialog in run.
     */
    private static final String[] strings;

    static {
        String decoded[] = new String[5];
        char chars[] = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            // Each character is XORed with one of five key characters, chosen by its position
            // modulo 5, so positions 0, 5, 10 and so on share a key. The same key cycle is used
            // for all five strings.
            switch (i % 5) {
            case 0:
                ch ^= '*';
                break;

            case 1:
                ch ^= ')';
                break;

            case 2:
                ch ^= 'I';
                break;

            case 3:
                ch ^= 'B';
                break;

            default:
                ch ^= 'N';
                break;
            }
            chars[i] = ch;
        }

        // Each result is interned before it is stored in the table.
        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            switch (i % 5) {
            case 0:
                ch ^= '*';
                break;

            case 1:
                ch ^= ')';
                break;

            case 2:
                ch ^= 'I';
                break;

            case 3:
                ch ^= 'B';
                break;

            default:
                ch ^= 'N';
                break;
            }
            chars[i] = ch;
        }

        decoded[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            switch (i % 5) {
            case 0:
                ch ^= '*';
                break;

            case 1:
                ch ^= ')';
                break;

            case 2:
                ch ^= 'I';
                break;

            case 3:
                ch ^= 'B';
                break;

            default:
                ch ^= 'N';
                break;
            }
            chars[i] = ch;
        }

        decoded[2] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            switch (i % 5) {
            case 0:
                ch ^= '*';
                break;

            case 1:
                ch ^= ')';
                break;

            case 2:
                ch ^= 'I';
                break;

            case 3:
                ch ^= 'B';
                break;

            default:
                ch ^= 'N';
                break;
            }
            chars[i] = ch;
        }

        decoded[3] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            switch (i % 5) {
            case 0:
                ch ^= '*';
                break;

            case 1:
                ch ^= ')';
                break;

            case 2:
                ch ^= 'I';
                break;

            case 3:
                ch ^= 'B';
                break;

            default:
                ch ^= 'N';
                break;
            }
            chars[i] = ch;
        }

        decoded[4] = (new String(chars)).intern();
        strings = decoded;
    }
}
