package com.elrorio.ftpapplet;

/**
 * The sites the site manager opens with.
 */
public class SettingsModel extends FileStore {
	final FileTransfer transfer;

	public SettingsModel(FileTransfer transfer) {
		this.transfer = transfer;
	}
}
