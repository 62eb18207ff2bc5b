/*
 * Draws a hollow equilateral triangle, pointing up or down, inside a square icon. Two edges are
 * drawn in a dark color and one in a light color, giving a bevelled look. The light color switches
 * to a pressed color while an owning button is armed. The geometry is computed once in the
 * constructor and reused on every paint. main opens a frame holding a single button.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * An icon in the shape of a triangle
 * Implements javax.swing.Icon
 */
public class TriangleIcon implements Icon, Serializable {

    private static final double SIN_60 = 0.8660254037844386;// SIN_60=Math.sin(Math.PI/3.0);
    private double size = 16.0; //size of triangle
    private Color highlightColor = UIManager.getColor(strings[2]);
    private Color pressedColor = UIManager.getColor(strings[0]);
    private Color shadowColor = Color.white;

    public static final int UP = 0;
    public static final int DOWN = 1;
    /**
     * The constructor stores any direction other than UP as DOWN.
     */
    private int direction = UP;
    private int offsetY; //vertical start offset
    private int triangleHeight; //triangle height
    private int width; //width equals height
    private int centerX; //X of triangle center



    public TriangleIcon(int direction) {
        this(10.0, direction);
    }

    public TriangleIcon(double size, int direction) {
		// Accepts sizes from 8.0 up to Integer.MAX_VALUE, so the int casts below stay in range;
		// other sizes throw. Example: size 10 gives width 10, triangleHeight (int)8.66 = 8,
		// offsetY (int)0.67 = 0, and centerX 5.
		if (!(size < 8.0 || size > 2147483647.0)) {
            this.size = size;
            width = (int)size;
            triangleHeight = (int)(SIN_60*size);
            // Centers the triangle vertically by taking half of the square's leftover height. With
            // size 16: (16 - 13.86) / 2 = 1.07, which becomes 1.
            offsetY = (int)((size-(SIN_60*size))/2.0);
            centerX = (int)(size/2.0);
        } else {
            throw new IllegalArgumentException(strings[1]);
        }
        if (direction == UP) {
            this.direction = UP;
        } else {
            this.direction = DOWN;
        }
    }

    public void paintIcon(Component c, Graphics g, int locx, int locy) {
        Color light = highlightColor;
        Color dark = shadowColor;
        // Shifts the top edge down by the centering offset, so every later y value is measured
        // from it.
        locy = locy + offsetY;
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton)c;
            ButtonModel model = b.getModel();
            // Only the light edges change while the button is armed; the dark edges keep
            // shadowColor.
            if (model.isArmed()) {
                light = pressedColor;
            }
        }
        // These values name the triangle's corners. For UP, the apex is at (tipx, topy) and the
        // base runs along tipy. For DOWN, the base runs along topy and the apex is at (tipx,
        // tipy).
        int tipx = locx + centerX;
        int tipy = locy + triangleHeight;
        int toplx = locx;
        int topy = locy;
        int toprx = locx + width;
        if (direction == UP) {
            // UP: the base and right edge are drawn dark, and the left edge light.
            g.setColor(dark);
            g.drawLine(toplx, tipy, toprx, tipy);
            g.drawLine(toprx, tipy, tipx, topy);
            g.setColor(light);
            g.drawLine(tipx, topy, toplx, tipy);
        } else {
            // DOWN: the top edge and left edge are drawn light, and the right edge dark.
            g.setColor(light);
            g.drawLine(toplx, topy, toprx, topy);
            g.drawLine(toplx, topy, tipx, tipy);
            g.setColor(dark);
            g.drawLine(tipx, tipy, toprx, topy);
        }
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        // Returns the width again so the icon stays square; the shorter triangle is padded by
        // offsetY.
        return width;
    }

    public static void main(String[] args) throws Exception {
        JFrame f = new JFrame();
        JButton b = new JButton(strings[3]);
        f.setSize(200, 200);
        f.setContentPane(new JPanel());
        f.getContentPane().add(b);
        b.addActionListener(new ButtonClickListener());
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }

    // decodes a stored string by XOR with a repeating five-value key
    private static String decode(String encoded) {
        // Works on a copy of the characters. Index 7 uses the key from case 2, because 7 % 5 = 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * The instance field initializers above read this array. It is declared later but is filled
     * during static initialization, which finishes before any constructor runs.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

}
