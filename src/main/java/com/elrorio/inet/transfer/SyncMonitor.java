package com.elrorio.inet.transfer;

// the receiving side of a site-to-site copy, the twin of SyncWorker
public class SyncMonitor extends Thread {

    private Settings local;
    private Settings remote;
    private String path;
    private DirectorySync owner;

    public SyncMonitor(DirectorySync owner,
    Settings local, Settings remote, String path) {
        this.owner = owner;
        this.local = local;
        this.remote = remote;
        this.path = path;
    }

    /**
     * The request and the finish run on this thread; any failure of either goes to the owner,
     * since run cannot throw it to the caller of start.
     */
    @Override
    public void run() {
        try {
            remote.sendRequest("STOR " + path);
            remote.finishTransfer();
        } catch (Exception e) {
            owner.fireTransferFailed(local, remote, path, e);
        }
    }
}
