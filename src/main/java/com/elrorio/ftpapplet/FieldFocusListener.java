/*
 * When a text field loses focus, sets the panel's anonymous check box from that field's text. Text
 * equal to the stored comparison string selects the box, and any other text clears it. The
 * comparison string is built once, in the static initializer, by XORing each character with a key
 * that cycles every five positions.
 */
package com.elrorio.ftpapplet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class FieldFocusListener extends FocusAdapter
{
  final PropertiesPanel owner;
  private static final String emptyText;

  FieldFocusListener(PropertiesPanel panel)
  {
    this.owner = panel;
  }

  public void focusLost(FocusEvent focusevent)
  {
    boolean altFlow = FtpClient.altFlow;
    JTextField textfield = (JTextField)focusevent.getSource();
    if(!altFlow)
    {
      // The comparison uses equals, so case and surrounding spaces must match exactly for the box
      // to be selected.
      if(!textfield.getText().equals(emptyText))
      {
        PropertiesPanel.getAnonymousCheckBox(owner).setSelected(false);
        if(!altFlow)
          return;
      }
      PropertiesPanel.getAnonymousCheckBox(owner).setSelected(true);
    }
    // With FtpClient.altFlow set, both branches above are skipped, so the box is always cleared
    // whatever the field holds.
    if(!altFlow)
      return;
    PropertiesPanel.getAnonymousCheckBox(owner).setSelected(false);
  }

  // decodes the XOR-encoded comparison text
  static
  {
    char[] chars = "".toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
      case 0:
        key = 29;
        break;
      case 1:
        key = 2;
        break;
      case 2:
        key = 13;
        break;
      case 3:
        key = 90;
        break;
      default:
        key = 45;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    emptyText = (new String(chars)).intern();
  }
}
