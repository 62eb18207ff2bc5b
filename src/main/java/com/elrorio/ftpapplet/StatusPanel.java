/*
 * Shows a white status strip with two red labels side by side: one says online or offline, and the
 * other shows a fixed status text. The online choice is made once, in the constructor, from
 * applet.isOnline(); nothing in this class changes either label later. All three texts are built
 * by the static initializer before any panel exists, so the field initializers can read them.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import lib.layout.table.GridTableLayout;
import app.style.StyleBuilder;

public class StatusPanel extends JPanel
{
    /**
     * Kept from the constructor argument; package-private, so other classes in the package can
     * reach it.
     */
    FtpClient applet;
    /**
     * Reads texts during instance setup, which works because the static block has already
     * finished. texts[2] is the offline text and texts[1] the online one.
     */
    private String offlineText = texts[2];
    private String onlineText = texts[1];

    /**
     * Index 0 is the status label text, index 1 the online text and index 2 the offline text.
     */
    private static final String[] texts;

    static
    {
        // Each of the three strings is built the same way: every character is XORed with a key
        // chosen by its index mod 5, cycling 59, 109, 63, 43, 110 (index 4 has mod 4 and gets key
        // 110), then interned and stored in values.
        String[] values = new String[3];
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 59;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 63;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 110;
                        }
                        else
                        {
                            key = 43;
                        }
                    }
                }
                else
                {
                    key = 109;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 59;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 63;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 110;
                        }
                        else
                        {
                            key = 43;
                        }
                    }
                }
                else
                {
                    key = 109;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 59;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 63;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 110;
                        }
                        else
                        {
                            key = 43;
                        }
                    }
                }
                else
                {
                    key = 109;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[2] = (new String(chars)).intern();
        // Publishing the array only after all three entries are set means any reader sees a
        // complete table.
        texts = values;
    }

    public StatusPanel(FtpClient applet)
    {
        JLabel onlineLabel = null;
        JLabel statusLabel = null;

        Color bgcolor_white = new Color(255, 255, 255);
        Color textcolor_black = new Color(0, 0, 0);
        Color textcolor_red = new Color(255, 0, 0);

        this.applet = applet;

        int[] rowsize = new int[]
            { 0 };

        int[] colsize = new int[]
            { 0, 0 };

        GridTableLayout lm = new GridTableLayout(rowsize, colsize);
        StyleBuilder b = new StyleBuilder();

        setLayout(lm);

        // Online state is sampled once; a later change in the applet's state does not update this
        // label.
        if (applet.isOnline())
        {
            onlineLabel = new JLabel(this.onlineText);
        }
        else
        {
            onlineLabel = new JLabel(this.offlineText);
        }

        statusLabel = new JLabel(texts[0]);

        // The white background and red foreground are fixed here; they do not come from the
        // applet's color getters as in the dialogs.
        setBackground(bgcolor_white);
        onlineLabel.setForeground(textcolor_red);
        statusLabel.setForeground(textcolor_red);

        // Both labels go into the single row built above, one in each of its two cells.
        add(onlineLabel, b.setFirstSecondLabel2(1, 1, ""));
        add(statusLabel, b.setFirstSecondLabel2(2, 1, ""));
    }
}
