/*
 * Builds a modal dialog with a title, subtitle and footer label, an optional icon, and a single
 * KeyedButton for OK. The texts come from static constants built in the static initializer. The
 * layout and the choice of text depend on whether the host container is a JApplet. The dialog
 * listens to its own button and window events, and either the button or closing the window
 * disposes it.
 */
package com.elrorio.ftpapplet;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.style.ColumnLayout;
import app.style.StyleBuilder;

public class InfoDialog extends JDialog implements ActionListener, KeyListener, WindowListener {

    //label components for topPanel
    private JPanel topPanel, buttonPanel;
    private JLabel titleLabel, subtitleLabel, footerLabel, iconLabel;

    private KeyedButton okButton;

    /**
     * All of these constants are assigned once in the static block below and are read by the
     * constructor.
     */
    private static final String titleText;
    private static final String subtitleText;
    private static final String titleTextAlt;
    private static final String subtitleTextAlt;
    private static final String iconResource;
    private static final String[] lookupStrings;

    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        char[] chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 110; break;
                case 1: c ^= 1; break;
                case 2: c ^= 88; break;
                case 3: c ^= 52; break;
                default: c ^= 101;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        iconResource = new String(chars1).intern();
        chars = "".toCharArray();
        len = chars.length;
        chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 110; break;
                case 1: c ^= 1; break;
                case 2: c ^= 88; break;
                case 3: c ^= 52; break;
                default: c ^= 101;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        titleText = new String(chars1).intern();

        chars = "".toCharArray();
        len = chars.length;
        chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 110; break;
                case 1: c ^= 1; break;
                case 2: c ^= 88; break;
                case 3: c ^= 52; break;
                default: c ^= 101;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        titleTextAlt = new String(chars1).intern();

        chars = "".toCharArray();
        len = chars.length;
        chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 110; break;
                case 1: c ^= 1; break;
                case 2: c ^= 88; break;
                case 3: c ^= 52; break;
                default: c ^= 101;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        subtitleTextAlt = new String(chars1).intern();

        chars = "".toCharArray();
        len = chars.length;
        chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 110; break;
                case 1: c ^= 1; break;
                case 2: c ^= 88; break;
                case 3: c ^= 52; break;
                default: c ^= 101;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        subtitleText = new String(chars1).intern();

        // The five lookup strings are built with the same XOR loop. By index they are used as: 0
        // the title font name, 1 the key passed to host.lookup for the button label, 2 the button
        // panel constraint, 3 the footer text, and 4 the top panel constraint.
        String[] strings = new String[5];
        for (int n = 0; n < strings.length; n++) {
            chars = "".toCharArray();
            len = chars.length;
            chars1 = chars;
            for (int i = 0; len > i; i++) {
                char c = chars1[i];
                switch (i % 5) {
                    case 0: c ^= 110; break;
                    case 1: c ^= 1; break;
                    case 2: c ^= 88; break;
                    case 3: c ^= 52; break;
                    default: c ^= 101;
                }
                chars1[i] = c;
                len = chars1.length;
            }
            strings[n] = new String(chars1).intern();
        }
        lookupStrings = strings;
    }

    public InfoDialog(FtpClient host, JFrame parentFrame, String name) {
        // The third argument makes the dialog modal over parentFrame.
        super(parentFrame, name, true);
        // guard is read once here and then steers every branch of the constructor.
        boolean f = FtpClient.guard;

        Container hc = host.getHostContainer();
        // Registering itself as a window listener is what makes windowClosing below dispose the
        // dialog.
        this.addWindowListener(this);
        //create and customize the panels for components
        topPanel = new JPanel();
        buttonPanel = new JPanel();

        int[] topPanelSizes = {};
        int[] rowSizes = {};

        topPanel.setLayout(new ColumnLayout(topPanelSizes, rowSizes));

        // sz is passed as the second value of each label's constraints. It is 4 normally and drops
        // to 2 when hosted in an applet, where no icon is added.
        int sz = 4;
        StyleBuilder levels = new StyleBuilder();

        // isStandalone only affects the icon decision when guard is true.
        boolean isApp = host.isStandalone();

        if (true != f) {
            if (hc instanceof JApplet) {
                //no icon when hosted in an applet
                sz = 2;
                new ColumnLayout(new int[] {25, 0, 25}, rowSizes);

                titleLabel = new JLabel(titleText);
                subtitleLabel = new JLabel(subtitleText);
            } else {
                topPanelSizes = new int[] {
                        25, 0, 10, 0, 25
                    };

                titleLabel = new JLabel(titleTextAlt);
                subtitleLabel = new JLabel(subtitleTextAlt);
            }
            // The font name comes from lookupStrings[0], with bold style at 16 points.
            titleLabel.setFont(new Font(lookupStrings[0], Font.BOLD, 16));
            footerLabel = new JLabel(lookupStrings[3]);

            //create buttons
            okButton = new KeyedButton(this, this, host, host.lookup(lookupStrings[1]));

            //do layout
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            buttonPanel.add(okButton);
        }

        // With guard false, the icon is added only when the container is not a JApplet. With guard
        // true, it is added only when the host is not standalone.
        if (f ? !isApp : !(hc instanceof JApplet)) {
            // An empty iconResource gives a null icon, so the label is added without an image.
            // Otherwise the resource is resolved relative to the InfoDialog class.
            ImageIcon icon = iconResource.isEmpty() ? null : new ImageIcon(InfoDialog.class.getResource(iconResource));
            iconLabel = new JLabel(icon);

            topPanel.add(iconLabel,
                levels.setFirstSecondScale2(2, 2, 1, 5));
        }
        topPanel.add(titleLabel,
            levels.setFirstAndSecond2(2, sz));
        topPanel.add(subtitleLabel,
            levels.setFirstAndSecond2(4, sz));
        topPanel.add(footerLabel,
            levels.setFirstAndSecond2(6, sz));

        // An empty constraint string is swapped for null, so the content pane's layout receives no
        // constraint for the panel.
        this.getContentPane().add(topPanel, lookupStrings[4].isEmpty() ? null : lookupStrings[4]);

        this.getContentPane().add(buttonPanel, lookupStrings[2].isEmpty() ? null : lookupStrings[2]);

        this.setResizable(false);
        this.setSize(300, 200);
        // pack replaces the 300x200 size set just before with the preferred size of the contents.
        this.pack();
    }

    /**
     * Closes the dialog when its button fires.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        // With guard false, events from anything other than a KeyedButton are ignored, and the
        // dialog is hidden before being disposed. With guard true, every event disposes it.
        if (!FtpClient.guard) {
            if (!(src instanceof KeyedButton)) {
                return;
            }
            setVisible(false);
        }

        dispose();
    }

    //do nothing -- required by KeyListener
    public void keyPressed(KeyEvent ke) { }

    public void keyReleased(KeyEvent ke) { }

    public void keyTyped(KeyEvent ke) { }

    public void windowIconified(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    /**
     * Closing from the title bar disposes the dialog, releasing its native resources just as the
     * button does.
     */
    public void windowClosing(WindowEvent e) {
        this.dispose();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}
