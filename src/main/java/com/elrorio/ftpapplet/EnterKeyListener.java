/*
 * Forwards Enter key releases to the file tree dialog's event handler; every other key is ignored.
 */
package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
	final FileTreeDialog handler;

	EnterKeyListener(FileTreeDialog d)
	{
	  this.handler = d;
	}

	@Override
	public void keyReleased(KeyEvent keyEvent)
	{
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
		{
			this.handler.handleEvent(keyEvent);
		}
	}

}
