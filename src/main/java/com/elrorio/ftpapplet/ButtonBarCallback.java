/*
 * When executed, disables the first three buttons of the given ButtonBar and leaves its fourth
 * button as it is.
 */
package com.elrorio.ftpapplet;

class ButtonBarCallback implements Callback {
    final ButtonBar bar;

    ButtonBarCallback(ButtonBar buttonbartemp) {
        bar = buttonbartemp;
    }

    public void execute() {
        ButtonBar.getFirstButton(bar).setEnabled(false);
        ButtonBar.getSecondButton(bar).setEnabled(false);
        ButtonBar.getThirdButton(bar).setEnabled(false);
    }
}
