package com.elrorio.ftpapplet;

import javax.swing.TransferHandler;

/**
 * Drag and drop handler of the tables; dropped files are for the transfers.
 */
class PasteTransferHandler extends TransferHandler {
	final FtpClient client;

	PasteTransferHandler(FtpClient client) {
		this.client = client;
	}
}
