/*
 * Builds a popup menu of command items labelled from a Properties lookup keyed by a static key
 * table, with a constructor flag deciding whether a disconnect item is offered. Each item gets
 * this menu as its action listener, so actionPerformed runs the clicked item as a Command. The
 * setEnabled-style methods let the owner switch single items on or off. updateText relabels the
 * items through the FtpClient's getString with the same keys and the same branching as buildItems.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPopupMenu;

public class ActionPopupMenu 
    extends 
        JPopupMenu implements ActionListener  
{
    private FtpClient settings;

    private Properties labels;

    private ConditionalAction conditionalAction;

    private PopupSecondMenuItem secondAction;

    private CheckMenuItem checkAction;

    private ToggleAction toggleAction;

    private ActionItem actionItem;

    private ExtraActionMenuItem actionItem2;

    private DisconnectButton disconnectButton;

    private ExtraCommandMenuItem commandButton2;

    /**
     * Set by the constructor before buildItems runs, and also passed to the first five items it
     * creates.
     */
    private boolean showDisconnect = false;

    /**
     * Key table built once at class load; for example, index 3 labels the conditional item, index
     * 4 the disconnect item and index 2 the second extra command item.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with one of five keys chosen by its position modulo 5.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public ActionPopupMenu(String title, Properties properties, 
    FtpClient appSettings, boolean disconnectAllowed) {
        super(title);
        labels = properties;
        settings = appSettings;
        showDisconnect = disconnectAllowed;

        buildItems();
    }


    private void buildItems() {
        // Static flag read from FtpClient; the branches below only add the optional items when it
        // is false.
        boolean flag = FtpClient.flag;

        conditionalAction =
            new ConditionalAction(this, settings, labels.getProperty(strings[3]), showDisconnect);

        secondAction =
            new PopupSecondMenuItem(this, settings, labels.getProperty(strings[1]), showDisconnect);

        checkAction =
            new CheckMenuItem(this, settings, labels.getProperty(strings[7]), showDisconnect);

        toggleAction =
            new ToggleAction(this, settings, labels.getProperty(strings[5]), showDisconnect);

        actionItem =
            new ActionItem(this, settings,labels.getProperty(strings[6]), showDisconnect);
        // The order of these add calls is the order in which the items appear in the popup.
        add(conditionalAction);
        add(secondAction);
        add(checkAction);
        add(toggleAction);
        add(actionItem);

        if(!flag)
        {
            // With disconnect allowed, only the disconnect item is created and the method returns
            // here. Otherwise the two extra items are created, and commandButton2 is added below.
            if(showDisconnect)
            {
                disconnectButton =new DisconnectButton(this, settings, labels.getProperty(strings[4]));
                add(disconnectButton);    
                if(!flag)return;
            }
            actionItem2 =new ExtraActionMenuItem(this, settings, labels.getProperty(strings[0]));

            add(actionItem2);

            commandButton2 =new ExtraCommandMenuItem(this, settings, labels.getProperty(strings[2]));
        }

        add(commandButton2);
    }


    public void actionPerformed(ActionEvent e) {
        ( (Command) e.getSource()).execute();
    }


    /**
     * Each setter forwards to a single item; the ones for the disconnect item and the two extra
     * items need buildItems to have taken the branch that creates that item.
     */
    public void setConditionalEnabled(boolean enabled) {
        conditionalAction.setEnabled(enabled);
    }


    public void setToggleEnabled(boolean enabled) {
        toggleAction.setEnabled(enabled);
    }


    public void setCheckEnabled(boolean enabled) {
        checkAction.setEnabled(enabled);
    }

    public void setSecondEnabled(boolean enabled) {
        secondAction.setEnabled(enabled);
    }


    public void setActionItemEnabled(boolean enabled) {
        actionItem.setEnabled(enabled);
    }


    public void setActionItem2Enabled(boolean enabled) {
        actionItem2.setEnabled(enabled);
    }


    public void setDisconnectEnabled(boolean enabled) {
        disconnectButton.setEnabled(enabled);
    }


    public void setCommandButton2Enabled(boolean enabled) {
        commandButton2.setEnabled(enabled);
    }


    /**
     * Must follow the same branches as buildItems, so that it only relabels items that branch
     * created.
     */
    protected void updateText() {
        boolean flag = FtpClient.flag;
        conditionalAction.setText(settings.getString(strings[3]));

        secondAction.setText(settings.getString(strings[1]));

        checkAction.setText(settings.getString(strings[7]));

        toggleAction.setText(settings.getString(strings[5]));

        actionItem.setText(settings.getString(strings[6]));

        if(!flag) {
            // Returns after relabelling the disconnect item, matching the early return in
            // buildItems for the same case.
            if(showDisconnect) {
                disconnectButton.setText(settings.getString(strings[4]));
                if(!flag)return; 
            }

            actionItem2.setText(settings.getString(strings[0]));
        }

        commandButton2.setText(settings.getString(strings[2]));
    }
}
