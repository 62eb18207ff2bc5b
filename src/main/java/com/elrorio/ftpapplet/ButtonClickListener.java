package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * TriangleIcon's demo: each click shows the triangle turned the other way.
 */
class ButtonClickListener implements ActionListener {
	/**
	 * Starts at UP, so the first click shows DOWN; each later click reverses it.
	 */
	private int direction = TriangleIcon.UP;

	public void actionPerformed(ActionEvent e) {
		direction = direction == TriangleIcon.UP ? TriangleIcon.DOWN : TriangleIcon.UP;
		((JButton) e.getSource()).setIcon(new TriangleIcon(direction));
	}
}
