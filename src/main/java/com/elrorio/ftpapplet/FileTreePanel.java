/*
 * Shows the site manager's tree over a FolderTreeModel whose root node is labelled with the
 * store's directory and whose children are the stored sites. The constructor only builds the tree;
 * build() must be called before the panel is shown, because it adds the editor, the listeners, the
 * buttons and the first selection. The attach methods connect the dialog's buttons, the callback
 * that clears the editor and the editor itself. New and Delete change the tree model and the store
 * together and then write the sites file.
 */
package com.elrorio.ftpapplet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The site manager's tree of sites: the root is the store's directory, each leaf a site;
 * names are edited in place; new and delete buttons below.
 */
public class FileTreePanel extends JPanel implements ActionListener {
	private FileStore store;
	private SiteNode root;
	private FolderTreeModel model;
	private JTree tree;
	private JButton newButton = new JButton("New");
	private JButton deleteButton = new JButton("Delete");
	private Vector buttons = new Vector();
	private Callback callback;
	private PropertiesPanel editor;

	public FileTreePanel(FileStore store) {
		super(new BorderLayout());
		this.store = store;
		// Flagged as the root so that the double-click handler and the selection listeners can
		// tell it apart from a site.
		root = new SiteNode(store.getCurrentPath());
		root.setRoot(true);
		model = new FolderTreeModel(store, root);
		tree = new JTree(model);
		// Added before build's listener, and JTree notifies selection listeners starting with the
		// one added last, so the listener that enables Delete runs before this one.
		tree.addTreeSelectionListener(new RootSelectionListener(this));
	}

	public void build() {
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		tree.setCellRenderer(renderer);
		// The editor gets the same renderer the tree draws with, so a cell being edited keeps its
		// look.
		tree.setCellEditor(new TreeNodeEditor(this, tree, renderer));
		tree.setEditable(true);
		tree.addTreeSelectionListener(new TreeSelectionListener() { public void valueChanged(javax.swing.event.TreeSelectionEvent e) { deleteButton.setEnabled(true); } });
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click on a site presses the first attached button; a double-click on
				// the root, or one made before any button is attached, does nothing.
				if (e.getClickCount() == 2 && !buttons.isEmpty() && !((SiteNode) tree.getLastSelectedPathComponent()).isRoot()) {
					((JButton) buttons.get(0)).doClick();
				}
			}
		});
		JPanel bar = new JPanel();
		bar.add(newButton);
		bar.add(deleteButton);
		newButton.addActionListener(this);
		deleteButton.addActionListener(this);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		add(bar, BorderLayout.SOUTH);
		SiteNode selected = store.getSelected();
		// The panel opens on the site marked as last connected to, or on the root; a site's path
		// must start at the root because sites are its direct children.
		tree.setSelectionPath(selected == null ? new TreePath(root) : new TreePath(new Object[]{root, selected}));
	}

	public void attach(TreeSelectionListener l) {
		tree.addTreeSelectionListener(l);
	}

	/** The dialog's buttons; a double-click on a site presses the first (connect). */
	public void attach(JButton b) {
		buttons.add(b);
	}

	public void attach(Callback c) {
		callback = c;
	}

	public void attach(PropertiesPanel editor) {
		this.editor = editor;
		// The tree model is given the same editor.
		model.setDialog(editor);
	}

	/** Keeps a saved site and shows it selected. */
	public void attach(SiteNode node) throws IOException {
		// A new site is appended at index getChildCount(), so the tree order matches the store
		// order; store.store then finds the site already in the list and only writes the file.
		if (!store.getChildren().contains(node)) {
			store.getChildren().add(node);
			model.insertNodeInto(node, root, root.getChildCount());
		}
		store.store(node);
		model.nodeChanged(node);
		tree.setSelectionPath(new TreePath(new Object[]{root, node}));
	}

	/** New: a site named after the count, given the editor's cleared fields; Delete: the selected site. */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == newButton) {
				// The name counts the stored sites: with three sites the new one is "Site 4". Then
				// the callback clears the editor's fields and the editor saves them into the new
				// node.
				SiteNode node = model.addChild("Site " + (store.getChildren().size() + 1));
				callback.execute();
				editor.setNode(node);
				editor.save();
				tree.setSelectionPath(new TreePath(new Object[]{root, node}));
				store.refresh();
			} else {
				SiteNode node = (SiteNode) tree.getLastSelectedPathComponent();
				// The site leaves both the model's list and the tree nodes before the file is
				// rewritten, and the selection goes back to the root.
				model.removeChild(node);
				model.removeNodeFromParent(node);
				store.refresh();
				tree.setSelectionPath(new TreePath(root));
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/** The root holds no settings: nothing to delete. */
	static void handleRootSelected(FileTreePanel p) {
		p.deleteButton.setEnabled(false);
	}
}
