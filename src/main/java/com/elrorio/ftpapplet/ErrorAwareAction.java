/*
 * Handles an action by calling apply() on the frame reached through ConfirmDialog.getFrame(owner).
 * If apply throws any Exception, a message dialog on that same frame shows a looked-up error label
 * followed by the exception's message. The label's key is computed once, when the class loads.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ErrorAwareAction implements ActionListener {
    final ConfirmDialog owner;
    private static final String errorLabel;

    static {
        errorLabel = decode("");
    }


    ErrorAwareAction(ConfirmDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            ConfirmDialog.getFrame(owner).apply();
        } catch (Exception e) {
            // getFrame is called again for the dialog parent and for the client that supplies the
            // label text. A null exception message is printed as "null" by string concatenation.
            JOptionPane.showMessageDialog(ConfirmDialog.getFrame(owner),
                                          ConfirmDialog.getFrame(owner).client.getText(errorLabel) + " " + e.getMessage());
        }
    }

    // Reverses the XOR encoding of an embedded string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
