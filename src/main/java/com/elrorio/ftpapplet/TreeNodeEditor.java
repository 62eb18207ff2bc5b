/*
 * A tree cell editor that, each time editing starts, looks inside DefaultTreeCellEditor's
 * EditorContainer for its text field. It attaches a new TreeEditorFocusListener, built with this
 * editor, to that field. A returned component of any other shape is passed back unchanged.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeEditor extends DefaultTreeCellEditor
{
    final FileTreePanel owner;

    public TreeNodeEditor(FileTreePanel treepanel, JTree jtree, DefaultTreeCellRenderer defaulttreecellrenderer)
    {
        super(jtree, defaulttreecellrenderer);
        this.owner = treepanel;
    }

    public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i)
    {
        boolean altFlow = FtpClient.altFlow;
        Component component = super.getTreeCellEditorComponent(jtree, obj, flag, flag1, flag2, i);
        if(!altFlow)
        {
            if(component instanceof javax.swing.tree.DefaultTreeCellEditor.EditorContainer)
            {
                // Only the container's first child is checked. A null child, or one that is not a
                // DefaultTextField, gets no listener.
                Component child = ((javax.swing.tree.DefaultTreeCellEditor.EditorContainer)component).getComponent(0);
                if(child != null && (child instanceof javax.swing.tree.DefaultTreeCellEditor.DefaultTextField))
                    ((javax.swing.tree.DefaultTreeCellEditor.DefaultTextField)child).addFocusListener(new TreeEditorFocusListener(this));
            }
            return component;
        } else
        {
            return component;
        }
    }
}
