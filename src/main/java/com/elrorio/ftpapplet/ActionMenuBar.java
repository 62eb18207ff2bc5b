/*
 * Builds a menu bar with a File menu holding three command items and a Help menu holding one, each
 * labelled from a Properties lookup keyed by entries of a static key table. Every item is created
 * with this bar as its action listener. A click therefore comes back to actionPerformed, which
 * runs the item as a Command. updateText later relabels the same menus and items through the
 * FtpClient's getString, using the same keys.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class ActionMenuBar 
    extends 
        JMenuBar implements ActionListener  
{
    private FtpClient settings;

    private Properties labels;

    private ActionMenuItem firstItem;

    private SecondMenuItem secondItem;

    private ExitButton exitItem;

    private FourthMenuItem fourthItem;

    private JMenu fileMenu;
    private JMenu helpMenu;

    /**
     * Key table built once at class load: index 5 labels the File menu, indexes 0, 3 and 4 its
     * items, index 2 the Help menu and index 1 its item.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with a key picked by its position modulo 5, so the five keys
            // repeat every five characters.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public ActionMenuBar(FtpClient settings1, Properties properties) {
        settings = settings1;
        labels = properties;

        // Runs after both fields are assigned, because buildMenus reads labels and hands settings
        // to every item.
        buildMenus();
    }


    private void buildMenus() {
        fileMenu = new JMenu(labels.getProperty(strings[5]));
        fileMenu.setMnemonic(KeyEvent.VK_F);

        firstItem =
            new ActionMenuItem(this, settings, labels.getProperty(strings[0]));

        firstItem.setMnemonic(KeyEvent.VK_S);
        fileMenu.add(firstItem);

        secondItem =
            new SecondMenuItem(this, settings,labels.getProperty(strings[3]));

        secondItem.setMnemonic(KeyEvent.VK_G);
        fileMenu.add(secondItem);

        exitItem = new ExitButton(this, settings, labels.getProperty(strings[4]));
        exitItem.setMnemonic(KeyEvent.VK_E);
        fileMenu.add(exitItem);

        add(fileMenu);

        helpMenu = new JMenu(labels.getProperty(strings[2]));

        helpMenu.setMnemonic(KeyEvent.VK_H);
        fourthItem =
            new FourthMenuItem(this, settings, labels.getProperty(strings[1]));

        fourthItem.setMnemonic(KeyEvent.VK_A);

        helpMenu.add(fourthItem);

        add(helpMenu);
    }

    /**
     * The source must implement Command, or the cast throws ClassCastException; the items built
     * here all get this bar as their listener.
     */
    public void actionPerformed(ActionEvent e) {
            ( (Command) e.getSource()).execute();
    }


    /**
     * Must run after construction, since the menus and items are created in buildMenus; it reads
     * text from settings rather than from the Properties used at build time.
     */
    protected void updateText() {
        fileMenu.setText(settings.getString(strings[5]));
        firstItem.setText(settings.getString(strings[0]));
        secondItem.setText(settings.getString(strings[3]));
        exitItem.setText(settings.getString(strings[4]));
        helpMenu.setText(settings.getString(strings[2]));
        fourthItem.setText(settings.getString(strings[1]));
    }
}
