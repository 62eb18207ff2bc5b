/*
 * Lets files dropped on a table be uploaded through the FtpClient.
 */
package com.elrorio.ftpapplet;

import java.awt.datatransfer.DataFlavor;
import java.util.List;
import java.util.Vector;

import javax.swing.TransferHandler;

/**
 * Drag and drop handler of the local table: files dropped on it are uploaded.
 */
class PasteTransferHandler extends TransferHandler {
	final FtpClient client;

	PasteTransferHandler(FtpClient client) {
		this.client = client;
	}

	public boolean canImport(TransferSupport support) {
		// Drops are offered only while the client is connected and the data carries a file list.
		return client.isConnected() && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	public boolean importData(TransferSupport support) {
		try {
			// Any exception from reading the dropped list or from the upload makes the import
			// return false instead of propagating.
			client.upload(new Vector((List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
