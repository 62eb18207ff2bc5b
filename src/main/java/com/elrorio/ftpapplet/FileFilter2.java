package com.elrorio.ftpapplet;

/**
 * A site as the start parameters give it (SiteNode(FileFilter2)), with the pattern the remote
 * listing filters names by.
 */
public interface FileFilter2 {
	String getUsername();
	String getHost();
	String getProtocol();
	String getDirectory();
	int getPort();
	String getServer();
	String getRemoteName();
	boolean isPassive();
	String getProxyHost();
	int getProxyPort();
	String getProxyUser();
	String getProxyPassword();
	String getProxyType();
	/**
	 * Both of these flags are texts, not booleans; FileTransfer returns null for them until a site
	 * supplies values.
	 */
	String getAuthEnabled();
	String getSslEnabled();
	String getCertificate();
	String getCertificatePassword();
	boolean isKeepConnection();
	String getPattern();
}
