/*
 * Sets the button bar's enabled buttons from the selected SiteNode. Selecting the root enables
 * only the fourth button, and selecting a connected node enables only the second. Any other node
 * enables all four.
 */
package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ButtonBarTreeListener implements TreeSelectionListener {
    final ButtonBar bar;

    ButtonBarTreeListener(ButtonBar buttonbartemp) {
        bar = buttonbartemp;
    }

    public void valueChanged(TreeSelectionEvent treeselectionevent) {
        boolean flag = FtpClient.flag;
          
        // The last path component is cast to SiteNode, so a tree holding other node types would
        // throw ClassCastException here.
        SiteNode sitenode = (SiteNode) treeselectionevent.getPath().getLastPathComponent();
        boolean flag1 =sitenode.isRoot();
    
        if (!flag) {
            if (flag1) {
                ButtonBar.getFirstButton(bar).setEnabled(false);
                ButtonBar.getSecondButton(bar).setEnabled(false);
                ButtonBar.getThirdButton(bar).setEnabled(false);
                ButtonBar.getFourthButton(bar).setEnabled(true);
                if(!flag){return;}
            }
            // flag1 is reused: after the root test it holds whether the selected node is
            // connected.
            flag1 =sitenode.isConnected();
        }
        if(flag1) {
            ButtonBar.getFirstButton(bar).setEnabled(false);
            ButtonBar.getFourthButton(bar).setEnabled(false);
            ButtonBar.getThirdButton(bar).setEnabled(false);
            ButtonBar.getSecondButton(bar).setEnabled(true);
            if(!flag){return;}
        }
        ButtonBar.getFirstButton(bar).setEnabled(true);
        ButtonBar.getSecondButton(bar).setEnabled(true);
        ButtonBar.getThirdButton(bar).setEnabled(true);
        ButtonBar.getFourthButton(bar).setEnabled(true);
    }
}
