/*
 * Thread that carries out the local side of one transfer. It sends decodedString followed by the
 * path on the local session, then calls finishTransfer. Any exception is passed to the owner's
 * fireTransferFailed instead of ending the thread with an uncaught error.
 */
package com.elrorio.inet.transfer;

public class SyncWorker extends Thread {

    private Settings local;
    private Settings remote;
    private String path;
    private DirectorySync owner;

    public SyncWorker(DirectorySync owner,
    Settings local, Settings remote, String path) {
        this.owner = owner;
        this.local = local;
        this.remote = remote;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            local.sendRequest(decodedString+path);
            local.finishTransfer();
        } catch (Exception e) {
            // Listeners are called on this worker thread, not on the thread that called
            // transferFile.
            owner.fireTransferFailed(local, remote, path, e);
        }
    }

    private static final String decodedString;
    static {
        // Each character is XORed with a key that repeats every five positions, and the result is
        // interned once at class load.
        char[] cbuf = "".toCharArray();
        int cbuflen = cbuf.length;
        for (int inc = 0; inc < cbuflen; ++inc) {
            int key;
            switch (inc % 5) {
              case 0:
                key = 99;
                break;
              case 1:
                key = 85;
                break;
              case 2:
                key = 21;
                break;
              case 3:
                key = 27;
                break;
              default:
                key = 28;
                break;
            }
            cbuf[inc] = (char)(cbuf[inc] ^ key);
        }
        decodedString = new String(cbuf).intern();
    }

}
