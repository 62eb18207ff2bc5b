package com.elrorio.ftpapplet;

import javax.swing.JPanel;

/**
 * A panel whose buttons call it through ActionHandler and ActionPanelListener; nothing in the
 * window creates it.
 */
class ActionPanel extends JPanel {
	static void handleAction(ActionPanel p) {
	}

	static void updateState(ActionPanel p) {
	}

	static void refreshView(ActionPanel p) {
	}

	static void notifyChanged(ActionPanel p) {
	}
}
