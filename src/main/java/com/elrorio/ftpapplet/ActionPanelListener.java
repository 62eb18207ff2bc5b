/*
 * Refreshes its owning action panel whenever an action fires, by updating its state, redrawing its
 * view, then notifying listeners of the change.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionPanelListener implements ActionListener {
	final ActionPanel parent;


	ActionPanelListener(ActionPanel parent) {
		this.parent = parent;
	}


	/**
	 * The three calls run in this order each time, so the view is redrawn from the newly updated
	 * state before others hear of the change.
	 */
	public void actionPerformed(ActionEvent e) {
		ActionPanel.updateState(parent);
		ActionPanel.refreshView(parent);
		ActionPanel.notifyChanged(parent);
	}
}
