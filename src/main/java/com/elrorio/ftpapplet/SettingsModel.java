package com.elrorio.ftpapplet;

/**
 * The sites the site manager opens with.
 */
public class SettingsModel extends FileStore {
	public SettingsModel(FileTransfer transfer) {
	}
}
