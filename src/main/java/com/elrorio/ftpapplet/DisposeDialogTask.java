package com.elrorio.ftpapplet;

/**
 * Disposes the client's current dialog and clears the reference to it.
 */

class DisposeDialogTask implements Runnable {
	final FtpClient window;
	DisposeDialogTask(FtpClient window) {
		this.window = window;
	}
	public void run() {
		FtpClient.getDialogHandler(window).getDialog().dispose();
		FtpClient.setDialogHandler(window, null);
	}
}
