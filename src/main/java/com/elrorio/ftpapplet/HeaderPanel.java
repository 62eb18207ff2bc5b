/*
 * Builds a header row that holds the given path field with an icon button beside it, on the
 * settings' panel background. The logo is loaded once per class from a resource path. That path is
 * built in the static initializer by XORing each character with a key that cycles every five
 * positions. If the path is empty, logo stays null.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.style.ConfigBase;
import app.style.StyleBuilder;

public class HeaderPanel extends JPanel
{
    private PathTextField owner;
    static final byte[] emptyBytes;
    private static final String iconPath;
    static final ImageIcon logo;

    // decodes the XOR-encoded icon resource path
    static {
        char[] arr = "".toCharArray();
        for (int i = 0; i < arr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 91;
                    break;
            }
            arr[i] = (char) (arr[i] ^ key);
        }
        iconPath = (new String(arr)).intern();
        emptyBytes = new byte[]{};
        // The resource is looked up relative to HeaderPanel's class, so the path must name a
        // resource on that classpath.
        logo = iconPath.isEmpty() ? null : new ImageIcon(HeaderPanel.class.getResource(iconPath));
    }

    public HeaderPanel(PathTextField pathTextField, Color color, FtpClient appsettings)
    {
        this.owner = pathTextField;
        // Must run after owner is assigned, because initLayout adds owner to this panel and also
        // hands it to the button.
        initLayout(color);
        // Only the panel's own background comes from the settings. The button keeps the colour
        // passed to initLayout.
        setBackground(appsettings.getPanelBackground());
    }

    private void initLayout(Color color)
    {
        IconActionButton button = new IconActionButton(owner, HeaderPanel.logo, HeaderPanel.logo);
        button.setBackground(color);
        int columns[] = { 0, 5, 0};
        int rows[] = {0};
        ConfigBase configbase = new ConfigBase(columns, rows);
        StyleBuilder build = new StyleBuilder();
        configbase.setCellFill(1, 1);
        setLayout(configbase);
        add(owner, build.setFirstAndSecond2(1, 1));
        add(button, build.setFirstAndSecond2(1, 3));
    }
}
