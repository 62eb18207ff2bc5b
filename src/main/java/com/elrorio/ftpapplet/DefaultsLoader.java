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
            (double)8.0, (double)48.0, (double)19.0, (double)25.0 };
        owner.setMargins(a);
        owner.refresh();
    }
}
