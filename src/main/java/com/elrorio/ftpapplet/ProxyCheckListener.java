package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyCheckListener implements ActionListener {
	final PropertiesPanel parent;


	ProxyCheckListener(PropertiesPanel parent) {
		this.parent = parent;
	}


	/**
	 * The check box is read once for each control, so both end up with the same enabled state
	 * after every click.
	 */
	public void actionPerformed(ActionEvent e) {
		PropertiesPanel.getLocalDirField(parent).setEnabled(PropertiesPanel.getLocalDirCheckBox(parent).isSelected());
		PropertiesPanel.getLocalDirButton(parent).setEnabled(PropertiesPanel.getLocalDirCheckBox(parent).isSelected());
	}
}
