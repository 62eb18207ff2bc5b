/*
 * Opens a chooser that accepts only directories, shown over the panel's parent, and writes the
 * chosen directory's absolute path into the panel's certificate field.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class FileBrowseListener implements ActionListener
{
  final PropertiesPanel owner;

  FileBrowseListener(PropertiesPanel panel1)
  {
    this.owner = panel1;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Zero is JFileChooser.APPROVE_OPTION, so cancelling or a dialog error leaves the field
    // unchanged.
    if(0 == chooser.showOpenDialog(this.owner.getParent()))
    {
      File file = chooser.getSelectedFile();
      PropertiesPanel.getCertField(this.owner).setText(file.getAbsolutePath());
    }
  }

}
