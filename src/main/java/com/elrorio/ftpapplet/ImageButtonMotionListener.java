package com.elrorio.ftpapplet;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows an ImageButton pressed while the mouse is dragged over it, and released
 * once it is dragged off.
 */
public class ImageButtonMotionListener extends MouseMotionAdapter
{
    final ImageButton button;

    public ImageButtonMotionListener(ImageButton button)
    {
        this.button = button;
    }

    public void mouseDragged(MouseEvent e)
    {
        boolean inside = button.contains(e.getPoint());
        // Only a drag that began with the button pressed changes it, and it repaints only when the
        // pointer crosses the edge.
        if (button.pressed && inside != button.hovered)
        {
            button.hovered = inside;
            button.repaint();
        }
    }
}
