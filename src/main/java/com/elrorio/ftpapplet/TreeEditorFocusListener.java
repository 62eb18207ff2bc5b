package com.elrorio.ftpapplet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Ends the in-place edit of a site name when its text field loses the focus.
 */
class TreeEditorFocusListener extends FocusAdapter {
	final TreeNodeEditor editor;

	TreeEditorFocusListener(TreeNodeEditor editor) {
		this.editor = editor;
	}

	public void focusLost(FocusEvent e) {
		// Losing the focus keeps the typed name rather than dropping the edit.
		editor.stopCellEditing();
	}
}
