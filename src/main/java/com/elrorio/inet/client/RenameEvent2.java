/*
 * An event carrying a rename's old name, new name and path, passed to a TransferListener through
 * accept, which ignores a null listener.
 */
package com.elrorio.inet.client;

public class RenameEvent2 extends Guard {
    private String oldName;
    private String newName;
    private String path;

    public RenameEvent2(Object source, String oldName, String newName, String path) {
        super(source);
        this.oldName = oldName;
        this.newName = newName;
        this.path = path;
    }

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }

    public String getPath() {
        return path;
    }

    public void accept(TransferListener visitor) {
        if (visitor == null) return;
        visitor.visit(this);
    }
}
