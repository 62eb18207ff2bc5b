package com.elrorio.ftpapplet;

import java.util.Hashtable;

/**
 * The connection parameters the window starts with; it registers itself with the
 * controller, which reads its start parameters from it.
 */
public class FileTransfer {
	final Hashtable settings;

	public FileTransfer(FtpClient client, Hashtable settings) {
		this.settings = settings;
		client.setTransfer(this);
	}
}
