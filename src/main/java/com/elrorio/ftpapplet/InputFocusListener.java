package com.elrorio.ftpapplet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the input dialog's text when its field gets the focus.
 */
class InputFocusListener extends FocusAdapter {
	final InputDialog owner;

	InputFocusListener(InputDialog owner) {
		this.owner = owner;
	}

	/**
	 * Selecting on focus lets the first keystroke replace the whole text.
	 */
	public void focusGained(FocusEvent e) {
		owner.selectText();
	}
}
