/*
 * A text field holding a directory path. It registers itself with the FtpClient as either the
 * remote or the local path field, depending on fileMode. When executed, it passes its text to the
 * client to change the matching directory. On focus it selects the whole path, and when focus
 * leaves it clears the selection.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JTextField;

/**
 * this class represents a text field on the screen that holds a path for
 * the FTP File Transfer Applet.
 */
public class PathTextField extends JTextField
    implements Command, FocusListener {
  protected FtpClient window; // reference to main FTP applet window
  private boolean fileMode; // false for a local path, true for a remote path

  /**
   * Same as the width-taking constructor below, with a default of 20 columns.
   */
  public PathTextField(FtpClient window, ActionListener al, boolean fileMode) {
    super(20);

    this.window = window;
    this.fileMode = fileMode;
    addActionListener(al);
    addFocusListener(this);

	// Both branches apply the same field colors; only the client slot this field is registered in
	// differs.
	if (fileMode) {
		window.setRemotePathField(this);
		setBackground(window.getFieldBackground());
		setForeground(window.getFieldForeground());
	} else {
		window.setLocalPathField(this);
		setBackground(window.getFieldBackground());
		setForeground(window.getFieldForeground());
	}
  }

  public PathTextField(FtpClient window, ActionListener al, int width, boolean fileMode) {
    super(width);

    this.window = window;
    this.fileMode = fileMode;
    addActionListener(al);
    addFocusListener(this);

	if (fileMode) {
		window.setRemotePathField(this);
		setBackground(window.getFieldBackground());
		setForeground(window.getFieldForeground());
	} else {
		window.setLocalPathField(this);
		setBackground(window.getFieldBackground());
		setForeground(window.getFieldForeground());
	}
  }

  public void execute() {
    // A local path is wrapped in a File before it goes to the client, while a remote path is
    // passed as the raw string.
    if (!fileMode) {
      File dir;

      dir = new File(getText());
      window.changeLocalDirectory(dir);
    } else {
      window.changeRemoteDirectory(getText());
    }
  }

  public void focusGained(FocusEvent e) {
    // With everything selected, typing replaces the old path outright.
    selectAll();
  }

  public void focusLost(FocusEvent e) {
    // Selecting the range 0 to 0 also moves the caret to the start of the text.
    select(0, 0);
  }

  public boolean getFileMode() {
    return fileMode;
  }
}
