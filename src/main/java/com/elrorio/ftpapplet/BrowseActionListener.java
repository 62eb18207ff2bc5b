/*
 * Lets the user pick a key file: a chooser limited to files opens over the properties panel's
 * parent, and an approved choice writes its absolute path into that panel's key file field.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseActionListener implements ActionListener
{
	final PropertiesPanel dialog;

	BrowseActionListener(PropertiesPanel d)
	{
	  this.dialog = d;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = chooser.showOpenDialog(this.dialog.getParent()); 			
		// Cancel or error leaves the field unchanged.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{				 				
			File file = chooser.getSelectedFile();
			PropertiesPanel.getKeyFileField(this.dialog).setText(file.getAbsolutePath());
		}										
	
	}

}
