/*
 * Gives an ImageButton push-button behaviour. A press strictly inside its width and height while
 * it is enabled marks it pressed and hovered. On release the hover is cleared. If the button was
 * pressed and the point is still inside, an ActionEvent with a fixed command string goes to each
 * registered listener in order. Finally pressed is cleared.
 */
package com.elrorio.ftpapplet;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImageButtonMouseListener extends MouseAdapter
{
    
    final ImageButton button;
    /**
     * Command string built once at class load by XORing each character with a key chosen by its
     * position modulo 5.
     */
    private static final String command;
    static{
    	char ac[] = "".toCharArray();
    	
		for(int i = 0, j = ac.length; i < j; i++){
			char c1 = ac[i];
			char c2;
			switch(i % 5){
			case 0 :
				c2 = 'G';
				break;

			case 1 :
				c2 = '9';
				break;

			case 2 :
				c2 = 'Z';
				break;

			case 3 :
				c2 = 'C';
				break;

			default:
				c2 = '\n';
				break;
			}
			ac[i] = (char)(c1 ^ c2);
		}

		command = (new String(ac)).intern();
    }

    public ImageButtonMouseListener(ImageButton imagebuttontemp)
    {
        super();
        button = imagebuttontemp;
    }
    public void mousePressed(MouseEvent e)
    {
        boolean flag = FtpClient.flag;

        // With flag false, x must be below width, y below height, and both above 0; for width 20,
        // a press at x 20 or x 0 is ignored.
        Point point = e.getPoint();
        int x = point.x;
        int limit = button.width;
        if(!flag)
        {
            if(x >= limit) return;
            x = point.y;
            limit = button.height;
        }
        if(x >= limit) return;
        x = point.x;
        if(!flag)
        {
            if(x <= 0) return;
            x = point.y;
        }
        if(!flag)
        {
            if(x <= 0) return;
            x = button.enabled ? 1 : 0;
        }
        if(x != 1) return;
        button.pressed = true;
        button.hovered = true;    
        button.repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
        boolean flag = FtpClient.flag;
        Point point = e.getPoint();
        if(!flag)
        {
            if(button.hovered)
            {
                button.hovered = false;
                button.repaint();
            }
        }else button.repaint();
        ActionEvent actionevent = new ActionEvent(e.getComponent(), 0, command);
        // Listeners are called only if the press started on this button and the release point is
        // still inside it.
        if(button.pressed && button.contains(point))
        for(int i = 0; i < button.listeners.size(); i++)
        {
            ActionListener actionlistener = (ActionListener)button.listeners.elementAt(i);
            actionlistener.actionPerformed(actionevent);
            if(flag)return;
        }
        // Cleared so that a later release without a new press fires nothing.
        button.pressed = false;

    }
}
