/*
 * Builds a panel holding a KeyedButton and a CancelButton. Both buttons are wired to the same
 * action and key listeners, and each is labelled with a text that the FtpClient looks up using
 * keys from a static array. That array is filled once, when the class loads. The constructor
 * initialises the client and loads its texts before it asks for the two labels, then places both
 * buttons with a ColumnLayout.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import app.ui.style.ColumnLayout;
import app.style.StyleBuilder;

public class ButtonBar extends JPanel {
    private KeyedButton upperPanel;
    private CancelButton lowerPanel;

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    public ButtonBar(FtpClient bundle, ActionListener actionListener, KeyListener keyListener) {
        int[] sizes = new int[]{
                -3, 5, -1
        };
        bundle.initialize();
        bundle.loadTexts();
        // The upperPanel field holds the KeyedButton labelled from strings[1], and lowerPanel
        // holds the CancelButton labelled from strings[0].
        this.upperPanel = new KeyedButton(actionListener, keyListener, bundle, bundle.getText(strings[1]));
        this.lowerPanel = new CancelButton(actionListener, keyListener, bundle, bundle.getText(strings[0]));
        ColumnLayout layout = new ColumnLayout(sizes, new int[]{0});
        StyleBuilder builder = new StyleBuilder();
        this.setLayout(layout);
        this.add(this.upperPanel,
                builder.setFirstAndSecond2(1, 1));
        this.add(this.lowerPanel,
                builder.setFirstAndSecond2(1, 3));
    }

    // Reverses the XOR encoding of an embedded string
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so
        // characters 0 and 5 share a key. The result is interned, so equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
