package com.elrorio.ftpapplet;

/**
 * Puts the listed files into the local table, the twin of DefaultsLoader.
 */
class LayoutTask implements Runnable {
	final FileTablePanel owner;

	LayoutTask(FileTablePanel owner) {
		this.owner = owner;
	}

	public void run() {
		FileTablePanel.tableModelOf(owner).setRows(FileTablePanel.filesOf(owner));
		// Four column shares that sum to 100 (8 + 48 + 19 + 25).
		owner.setColumnWidths(new double[] { 8.0, 48.0, 19.0, 25.0 });
		owner.initHeaderRenderers();
	}
}
