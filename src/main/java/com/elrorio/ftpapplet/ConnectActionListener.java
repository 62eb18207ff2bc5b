/*
 * Runs the confirm dialog owner's finish step when the action fires; if that throws, the failure
 * is shown in a message dialog whose text is the localized error title followed by the exception
 * message.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConnectActionListener implements ActionListener
{
	final ConfirmDialog owner;

	ConnectActionListener(ConfirmDialog d)
	{
	  this.owner = d;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	
		try
		{
			// Any exception from finish is caught here, so the action never propagates it to the
			// event dispatcher.
			ConfirmDialog.ownerOf(this.owner).finish();
		} 	
		catch (Exception e)
		{	
			JOptionPane.showMessageDialog(ConfirmDialog.ownerOf(this.owner), 
			ConfirmDialog.ownerOf(this.owner).client.localize(errorTitle) + " " + e.getMessage());	
		}	
	
	}
	private static final String errorTitle;
	/**
	 * Builds the title key once at class load by XOR-ing each character with a key that repeats
	 * every five positions, then interns it.
	 */
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0, length = chars.length; i < length; i++)
		{			
			chars[i] = (char) (chars[i] ^ 
					((i%5 == 0) ? 46 : (i%5 == 1) ? 100 : (i%5 == 2) ? 32 : (i%5 == 3) ? 33 : 63));
		}
		errorTitle = new String(chars).intern();
	}

}
