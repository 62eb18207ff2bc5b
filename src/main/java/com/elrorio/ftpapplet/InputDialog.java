/*
 * A modal dialog that asks for one line of text, prefilled with the given value, and hands the
 * result to the FtpClient passed in. On construction it registers itself with that client and
 * takes its colours and label text from it. It places a labelled field above a ButtonBar that
 * receives this dialog as listener. Enter in the field, or an action from a KeyedButton, submits.
 * A CancelButton cancels. The applyImmediately flag chooses whether submission calls applyInput or
 * submitInput. Either call receives the starting value, the edited text and the entry.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.style.ConfigBase;
import app.style.StyleBuilder;

public class InputDialog extends JDialog implements ActionListener, KeyListener
{
  private JLabel label;
  private JTextField textField;
  private JPanel panel;
  private ButtonBar buttons;
  private FtpClient owner;
  /**
   * The starting text. Submit passes it as the first argument, beside the current field text.
   */
  private String value;
  private boolean applyImmediately;
  private FileEntry entry;
  /**
   * Key passed to getString for the label. It is built in the static block by XORing each
   * character with a key that cycles every five positions.
   */
  private static final String labelText;

  public InputDialog(FtpClient appSettings, FileEntry fileentry, String s, boolean flag, JFrame frame, String s1)
  {
    super(frame, s1, true);
    int[] ai = {11, 0, 11};
    int[] ai1 = {};
    this.owner = appSettings;
    this.entry = fileentry;
    appSettings.registerDialog(this);
    this.value = s;
    this.applyImmediately = flag;
    this.setBackground(appSettings.getBackgroundColor());
    ConfigBase configbase = new ConfigBase(ai, ai1);
    StyleBuilder styleBuilder2 = new StyleBuilder();
    this.getContentPane().setLayout(configbase);
    this.panel = new JPanel();
    this.label = new JLabel(appSettings.getString(labelText));
    this.label.setForeground(appSettings.getForegroundColor());
    this.textField = new JTextField(s, 20);
    this.textField.setBackground(appSettings.getFieldBackground());
    this.textField.setForeground(appSettings.getFieldForeground());
    // A JTextField fires its ActionListener on Enter, so pressing Enter in the field reaches
    // submit with the field as source.
    this.textField.addActionListener(this);
    this.panel.add(this.label);
    this.panel.add(this.textField);
    this.getContentPane().add(this.panel, styleBuilder2.setFirstAndSecond2(2, 2));
    this.buttons = new ButtonBar(appSettings, this, this);
    this.getContentPane().add(this.buttons, styleBuilder2.setFirstSecondLabel2(4, 2, ""));
    this.pack();
    this.textField.addFocusListener(new InputFocusListener(this));
  }

  public FileEntry getEntry() {
    return entry;
  }

  public void setEntry(FileEntry fileentry)  {
    entry = fileentry;
  }
  public void selectText()  {
    textField.selectAll();
  }
  public void setValue(String value)  {
    // Replaces both the stored starting value and the field text. Reusing the dialog for another
    // entry therefore also resets what is reported as the old value.
    this.value = value;
    textField.setText(value);
    textField.requestFocus();
  }
  public void setApplyImmediately(boolean flag)  {
    applyImmediately = flag;
  }
  public void actionPerformed(ActionEvent actionevent)   {
    this.submit(actionevent);
  }
  /**
   * Reacts to Enter from any component that has this dialog as its KeyListener. submit then
   * decides from the event's source whether to submit, cancel or do nothing.
   */
  public void keyReleased(KeyEvent keyevent)   {
    if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)  {
      this.submit(keyevent);
    }
  }

  public void keyTyped(KeyEvent keyevent)  {
  }

  public void keyPressed(KeyEvent keyevent)  {
  }

  private void submit(AWTEvent awtevent)   {
    boolean altFlow = FtpClient.altFlow;
    Object source = awtevent.getSource();
    // Order of checks: a KeyedButton or JTextField source submits and returns. Only after that is
    // CancelButton tested, so a source of any other type does nothing.
    boolean flag2 = source instanceof KeyedButton;
    if(!altFlow)
    {
      if(!flag2)
        flag2 = source instanceof JTextField;
      if(flag2)
      {
        String s = this.textField.getText();
        // When the flag is true the edit goes to applyInput, otherwise to submitInput. Both
        // receive the same three arguments.
        if(this.applyImmediately)
          this.owner.applyInput(this.value, s, this.entry);
        else
          this.owner.submitInput(this.value, s, this.entry);
        return;
      }
      flag2 = source instanceof CancelButton;
    }
    // With FtpClient.altFlow set, flag2 still holds the KeyedButton test, so a KeyedButton source
    // cancels instead of submitting.
    if(flag2)
      this.owner.cancelInput();
  }

  /**
   * Static accessor that lets helper classes reach the private text field.
   */
  static JTextField getTextField(InputDialog inputdialog)  {
    return inputdialog.textField;
  }

  // decodes the XOR-encoded label key
  static
  {
    char[] chars = "".toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
      case 0:
        key = 99;
        break;
      case 1:
        key = 74;
        break;
      case 2:
        key = 80;
        break;
      case 3:
        key = 98;
        break;
      default:
        key = 69;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    labelText = (new String(chars)).intern();
  }
}
