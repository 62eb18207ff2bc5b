package com.elrorio.ftpapplet;

import java.util.Hashtable;

/**
 * The connection parameters the window starts with; it registers itself with the
 * controller, which reads its start parameters from it. The start gives only the local
 * path, so the site values are unset: the site manager fills them in.
 */
public class FileTransfer implements FileFilter2 {
	final Hashtable settings;

	/**
	 * Registers itself before returning. The table is kept as given, so later changes to it show
	 * through getParameter.
	 */
	public FileTransfer(FtpClient client, Hashtable settings) {
		this.settings = settings;
		client.setTransfer(this);
	}

	/**
	 * Gives an empty text, where getUsername gives null.
	 */
	public String getUser() { return ""; }
	public String getUserSuffix() { return ""; }
	public String getUsername() { return null; }
	public String getPassword() { return null; }
	public String getHost() { return null; }
	public int getPort() { return 0; }
	public String getProtocol() { return null; }
	public String getDirectory() { return null; }
	public String getRemoteDir() { return null; }
	public String getCertPath() { return null; }
	public String getServer() { return null; }
	public String getRemoteName() { return null; }
	/**
	 * Passive unless a site says otherwise.
	 */
	public boolean isPassive() { return true; }
	public boolean isProxyEnabled() { return false; }
	public String getProxyHost() { return null; }
	public int getProxyPort() { return 0; }
	public String getProxyUser() { return null; }
	public String getProxyPassword() { return null; }
	public String getProxyType() { return null; }
	public String getKeyFile() { return null; }
	public String getKeyPassphrase() { return null; }
	public String getAuthEnabled() { return null; }
	public String getSslEnabled() { return null; }
	public String getCertificate() { return null; }
	public String getCertificatePassword() { return null; }
	public boolean isKeepConnection() { return false; }
	public String getPattern() { return null; }
}
