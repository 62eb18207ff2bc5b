/*
 * Builds a row of three buttons for a SiteDialog. Connect and Save are wired to listener objects
 * given this panel, and Cancel closes the owner dialog.
 */
package com.elrorio.ftpapplet;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The site manager's buttons: connect (saves the site and connects), save, cancel.
 */
public class ConfirmDialog extends JPanel {
	final SiteDialog owner;
	public JButton okButton;
	public JButton saveButton;
	public JButton cancelButton;

	public ConfirmDialog(SiteDialog owner) {
		this.owner = owner;
		okButton = new JButton("Connect");
		saveButton = new JButton("Save");
		cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ConnectActionListener(this));
		saveButton.addActionListener(new ErrorAwareAction(this));
		// Cancel disposes the owner directly, with nothing saved.
		cancelButton.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) { owner.dispose(); } });
		add(okButton);
		add(saveButton);
		add(cancelButton);
	}

	/**
	 * ownerOf and getFrame both return the same owner. The listeners built with this panel reach
	 * the SiteDialog through them.
	 */
	static SiteDialog ownerOf(ConfirmDialog d) {
		return d.owner;
	}

	static SiteDialog getFrame(ConfirmDialog d) {
		return d.owner;
	}
}
