/*
 * Runs one connection attempt on its own thread. It builds a FileTransfer from the current site
 * node, applies proxy, listener and debug settings, connects, and changes to the site's remote
 * directory. Only then does it hand the transfer to the controller. An exception at any step goes
 * to showError, and that attempt's transfer is never passed to setConnection.
 */
package com.elrorio.ftpapplet;

import java.io.File;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.filetransfer.FtpsTransfer;
import com.elrorio.filetransfer.SftpTransfer;
import com.elrorio.filetransfer.WebDavFileTransfer;
import com.elrorio.inet.ssh.util.SshHostKeys;
import com.elrorio.inet.ssh.util.SshParameters;

/**
 * Connects to the site chosen in the site manager: the transfer is picked by the site's
 * protocol key (the ones PropertiesPanel saves, checked in its order: SFTP first), then the
 * remote directory is listed. Errors end in the controller's error message.
 */
public class ConnectionWorker extends Thread {
	final FtpClient client;

	public ConnectionWorker(FtpClient client) {
		this.client = client;
	}

	public void run() {
		SiteNode site = client.getCurrentNode();
		String protocol = site.getProtocol();
		String[] keys = PropertiesPanel.getProtocolKeys();
		try {
			FileTransfer t;
			// equals returns false for a null protocol rather than throwing. So a site with no
			// protocol, like any unmatched one, falls through to plain FTP.
			if (keys[0].equals(protocol)) {
				SshParameters p = new SshParameters(site.getHost(), site.getPort(), site.getUser(), site.getPassword());
				if (site.isKeyAuth()) {
					p.setPrivateKey(new File(site.getKeyFile()), site.getKeyPassphrase());
				}
				ClientRegistry registry = new ClientRegistry();
				registry.setHost(client);
				registry.setPolicy(site);
				SshHostKeys hostKeys = new SshHostKeys();
				// Host keys are checked through the registry, which was given the controller and
				// the site just above.
				hostKeys.setVerifyHostKeyListener(registry);
				p.setHostKeys(hostKeys, true);
				t = new SftpTransfer(p);
			} else if (keys[1].equals(protocol)) {
				t = new FtpsTransfer(site.getHost(), site.getUser(), site.getPassword(), site.getPort());
			} else if (keys[2].equals(protocol)) {
				t = new WebDavFileTransfer(site.getHost(), site.getPassword(), site.getUser());
			} else {
				t = new FtpTransfer(site.getHost(), site.getUser(), site.getPassword(), site.getPort());
			}
			if (site.isProxyEnabled()) {
				t.setProxyHost(site.getProxyHost(), site.getProxyPort());
				t.setProxyType(site.getProxyType());
				t.setProxyAuthentication(site.getProxyUser(), site.getProxyPassword());
			}
			// The listener and debug stream are set before connect, so they are already in place
			// while it runs.
			t.addTransferListener(new FtpAppletAdapter());
			t.setDebugStream(new LogPrintStream(client, System.out));
			t.setDebug(true);
			t.connect();
			// A null or empty remote directory skips setDir and leaves the directory as connect
			// left it.
			if (site.getRemoteDir() != null && site.getRemoteDir().length() > 0) {
				t.setDir(site.getRemoteDir());
			}
			if (site.isLocalDirEnabled()) {
				client.setLocalDirectory(new File(site.getLocalDir()));
			}
			// setConnection comes last, after getDir succeeds, so a failure in any earlier step
			// never installs the transfer.
			client.setDisplayedDir(t.getDir());
			client.setConnection(t);
		} catch (Exception e) {
			// The exception's message may be null, and it is passed on as is.
			client.showError("Connect", e.getMessage());
		}
	}
}
