/*
 * Modal dialog that lists either the session's path strings (alternate mode) or local filesystem
 * roots in a tree and passes the chosen entry back to the FtpClient. All widgets, nodes and
 * listeners are built in the constructor. The tree, the button bar and the window each get
 * listener objects that hold this dialog. handleEvent treats the keyed button and the tree as
 * "accept" and the cancel button as "close". acceptSelection closes the dialog and then calls
 * either selectPath or selectFile, depending on the mode chosen at construction.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import app.style.StyleBuilder;
import app.style.TableLayout;

public class FileTreeDialog extends JDialog {

    private static final String alternateIconPath = decode("");
    private static final String defaultIconPath = decode("");

    private FtpClient session;
    private boolean useAlternate;

    private JLabel statusLabel;
    private JTree fileTree;
    private ButtonBar buttonPanel;
    private ImageIcon icon;

    /**
     * The true argument makes the dialog modal, so show blocks the caller until the dialog is
     * disposed.
     */
    public FileTreeDialog(FtpClient session, boolean useAlternate, JFrame parent, String title) {
        super(parent, title, true);
        this.session = session;
        this.useAlternate = useAlternate;
        initLayout();
    }

    private void initLayout() {
        this.setBackground(session.getBackgroundColor());
        int[] columnWidths = new int[]{11, 0, 11};
        int[] rowHeights = new int[]{};
        TableLayout layout = new TableLayout(columnWidths, rowHeights);
        StyleBuilder styleBuilder = new StyleBuilder();
        this.getContentPane().setLayout(layout);
        // Lookup entry 2 is the session string key for alternate mode and entry 0 the key for the
        // default mode.
        statusLabel = useAlternate ? new JLabel(session.getString(lookupStrings[2])) : new JLabel(session.getString(lookupStrings[0]));
        statusLabel.setForeground(session.getForegroundColor());
        TreeActionListener actionListener = new TreeActionListener(this);
        CloseWindowListener closeWindowListener = new CloseWindowListener(this);
        EnterKeyListener keyListener = new EnterKeyListener(this);
        buttonPanel = new ButtonBar(session, actionListener, keyListener);
        this.getContentPane().add(buttonPanel, styleBuilder.setFirstSecondLabel2(6, 2, ""));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (useAlternate) {
            // Each path's toString becomes a node label; these nodes are not marked expanded,
            // unlike the file roots below.
            for (Enumeration e = session.getPaths(); e.hasMoreElements();) {
                root.add(new TreeNodeWithFlag(this, e.nextElement().toString()));
            }
        } else {
            List aRoots = Collections.list(session.getRoots());
            // Roots are sorted with the file-name comparator before they are added to the hidden
            // root node.
            Collections.sort(aRoots, new FileNameComparator(this));
            TreeNodeWithFlag firstRoot = null;
            for (Iterator it = aRoots.iterator(); it.hasNext();) {
                firstRoot = new TreeNodeWithFlag(this, (File) it.next());
                // Every root node is marked expanded; after the loop, firstRoot refers to the last
                // one added and is then reused for the extra entry.
                firstRoot.setExpanded(true);
                root.add(firstRoot);
            }
            // A non-empty lookup entry 1 is read as a system property name whose value becomes the
            // file path; an empty entry is used as the path directly.
            firstRoot = new TreeNodeWithFlag(this, new File(lookupStrings[1].isEmpty() ? lookupStrings[1] : System.getProperty(lookupStrings[1])));
            root.add(firstRoot);
        }
        // The model keeps children ordered with the node-name comparator, whatever order they were
        // added in.
        SortedTreeModel sortedTreeModel = new SortedTreeModel(root, new TreeNodeNameComparator());
        fileTree = new ViewTree(this, sortedTreeModel);
        fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        fileTree.setEditable(false);
        // Hiding the empty root shows the roots or paths as top-level rows.
        fileTree.setRootVisible(false);
        // The icon path follows the mode; an empty path leaves the icon null instead of loading a
        // resource.
        icon = useAlternate ? (alternateIconPath.isEmpty() ? null : new ImageIcon(FileTreeDialog.class.getResource(alternateIconPath))) :
                (defaultIconPath.isEmpty() ? null : new ImageIcon(FileTreeDialog.class.getResource(defaultIconPath)));
        fileTree.setCellRenderer(new FileTreeCellRenderer(this));
        this.getContentPane().add(statusLabel, styleBuilder.setFirstAndSecond2(2, 2));
        JScrollPane fileListScrollPane = new JScrollPane(fileTree);
        this.getContentPane().add(fileListScrollPane, styleBuilder.setFirstAndSecond2(4, 2));
        // Packing runs after every component is added, so the dialog sizes to its final contents.
        pack();
        addWindowListener(closeWindowListener);
        fileTree.addKeyListener(keyListener);
        fileTree.addMouseListener(new FileTreeMouseListener(this));
    }

    public void handleEvent(AWTEvent event) {
        Object eventSource = event.getSource();
        // The keyed button and tree events both accept the selection; only the cancel button
        // closes without choosing.
        if (eventSource instanceof KeyedButton) {
            acceptSelection();
        } else if (eventSource instanceof CancelButton) {
            this.dispose();
        } else if (eventSource instanceof JTree) {
            acceptSelection();
        }
    }

    private void acceptSelection() {
        // The dialog closes first; the tree's selection is read afterwards and is still available.
        this.dispose();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) fileTree.getLastSelectedPathComponent();
        // With nothing selected, accepting only closes the dialog and the session is not called.
        if (node == null) {
            return;
        }
        if (useAlternate) {
            // In alternate mode the node's text goes back as a path string; otherwise it is
            // wrapped in a File.
            session.selectPath(node.toString());
        } else {
            session.selectFile(new File(node.toString()));
        }
    }

    @Override
    public void show() {
        super.show();
        // The tree is laid out again once the dialog is visible.
        fileTree.doLayout();
    }

    /**
     * Index 0 and 2 are status-label string keys for the default and alternate modes; index 1
     * gives the extra tree entry's path or property name.
     */
    private static final String[] lookupStrings;

    static {
        lookupStrings = new String[]{decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same scheme as the other decoder but with its own five key values, chosen by index
            // modulo 5.
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
