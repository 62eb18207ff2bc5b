/*
 * Guard node that carries a label and hands itself to a TransferListener through accept.
 */
package com.elrorio.inet.client;

public class NamedNode extends Guard {
    private String label;

    public NamedNode(Object source, String label) {
        super(source);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void accept(TransferListener visitor) {
        // When Guard.mode is 0 a null visitor is skipped; in any other mode visit is called
        // unconditionally.
        if (Guard.mode == 0) {
            if (visitor == null) return;
        }
        visitor.visit(this);
    }
}
