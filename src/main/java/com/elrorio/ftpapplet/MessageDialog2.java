/*
 * Shows a modal message box: a label with the given text above one button whose caption comes from
 * the applet's text lookup, with colors taken from the applet. The constructor builds the layout
 * and packs it. A button click arrives at actionPerformed and an Enter release arrives at
 * keyReleased. Both go through handleEvent, which disposes the dialog when the event came from a
 * KeyedButton.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import lib.layout.table.GridTableLayout;
import app.style.StyleBuilder;

public class MessageDialog2 extends JDialog implements ActionListener, KeyListener
{
    private FtpClient applet;
    
    private KeyedButton okButton;
    private JLabel messageLabel;
    
    /**
     * Key passed to applet.getText for the button caption, built once when the class loads.
     */
    private static final String labelKey;

    static
    {
        // Each character is XORed with a key chosen by its index mod 5, cycling 50, 83, 7, 2, 44;
        // index 7, for example, has mod 2 and gets key 7. The result is interned so every use
        // shares one instance.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 50;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 7;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 44;
                        }
                        else
                        {
                            key = 2;
                        }
                    }
                }
                else
                {
                    key = 83;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }
        labelKey = (new String(chars)).intern();
    }

    public MessageDialog2(FtpClient applet, JFrame parent, String title, String msg)
    {
        // The true argument makes the dialog modal, so showing it blocks the caller until
        // handleEvent disposes it.
        super(parent, title, true);
        
        this.applet = applet;
        
        int[] rows = { 11,0,11 };
        int[] columns = { };
        
        setBackground(applet.getDialogBackground());
        
        GridTableLayout lm = new GridTableLayout(rows, columns);
        StyleBuilder b = new StyleBuilder();
        
        getContentPane().setLayout(lm);
        
        okButton = new KeyedButton(this, this, applet, applet.getText(labelKey));
        okButton.setBackground(applet.getButtonBackground());
        okButton.setForeground(applet.getButtonForeground());
        messageLabel = new JLabel(msg);
        messageLabel.setForeground(applet.getLabelForeground());
        
        getContentPane().add(messageLabel, b.setFirstAndSecond2(2, 2));
        getContentPane().add(okButton, b.setFirstSecondLabel2(4, 2, ""));
        
        // Runs after both components are added, so the window is sized to fit the label and the
        // button.
        pack();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        handleEvent(e);
    }
    
    /**
     * Only the type of the source is checked, so an event from any KeyedButton closes the dialog,
     * while events from other sources are ignored.
     */
    private void handleEvent(AWTEvent e)
    {
        Object source = e.getSource();
        if (source instanceof KeyedButton)
        {
            dispose();
        }
    }
    
    public void keyPressed(KeyEvent e)
    {
        
    }
    public void keyReleased(KeyEvent e)
    {
        // Acting on release rather than on press or typing closes the dialog once per Enter
        // stroke; keyPressed and keyTyped do nothing.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            handleEvent(e);
        }
    }
    
    public void keyTyped(KeyEvent e)
    {
        
    }
}
