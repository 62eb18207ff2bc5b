package com.elrorio.ftpapplet;

/**
 * Model of the key store screen; its buttons call it through OwnerActionListener and
 * RefreshListener. Nothing in the window opens that screen.
 */
class KeyStoreModel {
	void handleAction() {
	}

	void refresh() {
	}
}
