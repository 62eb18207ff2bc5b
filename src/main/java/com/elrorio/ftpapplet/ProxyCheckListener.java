package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyCheckListener implements ActionListener {
	final SiteEditorPanel parent;


	ProxyCheckListener(SiteEditorPanel parent) {
		this.parent = parent;
	}


	public void actionPerformed(ActionEvent e) {
		SiteEditorPanel.getProxyField(parent).setEnabled(SiteEditorPanel.getProxyCheckBox(parent).isSelected());
		SiteEditorPanel.getProxyBrowseButton(parent).setEnabled(SiteEditorPanel.getProxyCheckBox(parent).isSelected());
	}
}
