/*
 * Builds and shows a modal dialog with the host name and fingerprint, all from inside its
 * constructor. Accept appends the fingerprint to the token list of the site the registry's
 * getPolicy returns, then closes the dialog. Reject is handled by a ClearListener. The static
 * helpers removeEntry and refresh set the registry's key event to not verified and close the
 * dialog.
 */
package com.elrorio.ftpapplet;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether an SSH host key not yet known for the site is accepted: Accept keeps it
 * with the site, Reject refuses the connection.
 */
public class ConfirmPanel extends JDialog {
	final ClientRegistry registry;
	final String fingerprint;

	public ConfirmPanel(ClientRegistry registry, String host, String fingerprint) {
		super(ClientRegistry.getParentFrame(registry), "Host key", true);
		// The fields are assigned before setVisible because a modal dialog blocks inside the
		// constructor until it is closed, and the button actions read them meanwhile.
		this.registry = registry;
		this.fingerprint = fingerprint;
		JButton accept = new JButton("Accept");
		JButton reject = new JButton("Reject");
		accept.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) { accept(); } });
		reject.addActionListener(new ClearListener(this));
		getContentPane().setLayout(new GridLayout(0, 1));
		getContentPane().add(new JLabel(host));
		getContentPane().add(new JLabel(fingerprint));
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(accept);
		buttons.add(reject);
		getContentPane().add(buttons);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void accept() {
		SiteNode site = ClientRegistry.getPolicy(registry);
		// A site with no token list gets one set up through tokenize before the add, since add
		// needs a non-null list.
		if (site.getTokens() == null) {
			site.tokenize("");
		}
		site.getTokens().add(fingerprint);
		dispose();
	}

	/** The key is refused. */
	static void removeEntry(ConfirmPanel p) {
		ClientRegistry.getKeyEvent(p.registry).setVerify(false);
	}

	static void refresh(ConfirmPanel p) {
		p.dispose();
	}
}
