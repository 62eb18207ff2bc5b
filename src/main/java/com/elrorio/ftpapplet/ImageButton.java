/*
 * Draws an image-only AWT button. It shows the hover icon while hovered, otherwise the normal icon
 * when enabled and the display copy when disabled. The component size comes from the first icon.
 * Separate mouse and motion listener objects are attached, and they receive this button. Action
 * listeners are added to and removed from a Vector.
 */
package com.elrorio.ftpapplet;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ImageButton extends Canvas
{
  protected Vector listeners = new Vector();
  int width;
  int height;
  boolean pressed = false;
  boolean hovered = false;
  boolean enabled = true;
  ImageIcon normalIcon;
  ImageIcon hoverIcon;
  ImageIcon displayIcon;

  public ImageButton(ImageIcon icon1, ImageIcon icon2)
  {
    super();
    setIcons(icon1, icon2);
    // Relies on setIcons having run, because width and height stay zero until it reads them from
    // the first icon.
    setSize(width, height);
    addMouseListener(new ImageButtonMouseListener(this));
    addMouseMotionListener(new ImageButtonMotionListener(this));
  }

  public void setIcons(ImageIcon icon1, ImageIcon icon2)
  {
    this.normalIcon = icon1;
    this.hoverIcon = icon2;
    // A separate ImageIcon wrapping the normal icon's Image. It is what paint draws for a disabled
    // button that is not hovered.
    this.displayIcon = new ImageIcon(icon1.getImage());
    this.width = icon1.getIconWidth();
    this.height = icon1.getIconHeight();
  }

  public void paint(Graphics graphics)
  {
    boolean enabledOnly = this.enabled, altFlow = FtpClient.altFlow;
    if(!altFlow)
    {
      // Hover is checked first, so a disabled button under the mouse still shows the hover icon.
      if(this.hovered)
      {
        graphics.drawImage(this.hoverIcon.getImage(), 0, 0, this);
        if(!altFlow)
          return;
      }
      enabledOnly = this.enabled;
    }
    // With FtpClient.altFlow set, neither branch runs and nothing is drawn.
    if(!altFlow)
    {
      if(enabledOnly)
      {
        graphics.drawImage(this.normalIcon.getImage(), 0, 0, this);
        if(!altFlow)
          return;
      }
      graphics.drawImage(this.displayIcon.getImage(), 0, 0, this);
    }
  }

  public void setEnabled(boolean flag)
  {
    this.enabled = flag;
    // Repaints at once so the change between the normal and disabled icons shows.
    repaint();
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void addActionListener(ActionListener actionlistener)
  {
    this.listeners.addElement(actionlistener);
  }

  public void removeActionListener(ActionListener actionlistener)
  {
    this.listeners.removeElement(actionlistener);
  }

  public Dimension getPreferredSize()
  {
    // Follows the normal icon only. A larger hover icon drawn at 0,0 shows only within this area.
    return new Dimension(this.normalIcon.getIconWidth(), this.normalIcon.getIconHeight());
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }
}
