/*
 * When run, gives the browser panel's data to its renderer, sets four margin values and then
 * refreshes the panel.
 */
package com.elrorio.ftpapplet;

class DefaultsLoader implements Runnable
{
    // MEMBER VARIABLES

    final FileBrowserPanel owner;

    // CONSTRUCTORS

    DefaultsLoader(FileBrowserPanel owner) {
        this.owner = owner;
    }

    // INTERFACE Runnable

    public void run() {
        FileBrowserPanel.getRenderer(owner).setRows(FileBrowserPanel.getData(owner));
        double[] a = new double[] {
            8.0, 48.0, 19.0, 25.0 };
        owner.setMargins(a);
        // The refresh comes last so that it sees the new rows and margins.
        owner.refresh();
    }
}
