/*
 * Signals a failed SFTP login, building its message from two fixed text pieces placed around the
 * host and user names, and keeping both names for callers to read back.
 */
package com.elrorio.inet.sftp;

public class SftpAuthenticationException extends SftpException {

	private String hostname;
	private String username;

	public SftpAuthenticationException(String hostname, String username) {
		// The static block has already filled strings when this runs, because a class is
		// initialized before any instance of it is created.
		super(SftpAuthenticationException.strings[0] + hostname + SftpAuthenticationException.strings[1] + username);
		this.hostname = hostname;
		this.username = username;
	}

	public String getHostname() {
		return hostname;
	}

	public String getUsername() {
		return username;
	}

	private static final String[] strings;

	// Decodes the obfuscated message strings.
	static {
		String[] encoded = {"", ""};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 22;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
