/*
 * Opens a socket to hostName and port on whichever thread runs it, reporting through one-element
 * arrays shared with the caller: the socket lands in sock[0], or the failure in err[0] with
 * sock[0] left null.
 */
package com.elrorio.inet.codec;

import java.net.Socket;

final class ConnectTask implements Runnable {
    final Socket sock[];
    final String hostName;
    final int port;
    final Exception[] err;

    ConnectTask(Socket sock[], String hostName, int port, Exception err[]) {
        this.sock = sock;
        this.hostName = hostName;
        this.port = port;
        this.err = err;
    }

    public void run() {
        sock[0] = null;
        try {
            sock[0] = new Socket(hostName, port);
        } catch (Exception e) {
            err[0] = e;
            if (sock[0] != null) {
                try {
                    sock[0].close();
                } catch (Exception ce) {
                }
            }
            sock[0] = null;
        }
    }
}
