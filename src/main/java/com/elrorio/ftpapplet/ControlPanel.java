/*
 * Builds a single-cell panel holding a read-only, scrolled text area, and hands that area to the
 * controller through setLogArea.
 */
package com.elrorio.ftpapplet;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The log area below the tables.
 */
public class ControlPanel extends JPanel {
	private JTextArea log;

	public ControlPanel(FtpClient settings, int rows, int columns) {
		super(new GridLayout(1, 0));
		log = new JTextArea(rows, columns);
		log.setEditable(false);
		settings.setLogArea(log);
		add(new JScrollPane(log));
	}
}
