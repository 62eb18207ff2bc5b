package com.elrorio.ftpapplet;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * The remote table, the twin of FileTablePanel; it stays empty until a connection
 * lists a remote directory into it. Callers that name it ChartPanel are pointed here.
 */
public class FileBrowserPanel extends JPanel {
	private FtpClient client;
	private JTable table;
	private SortableTableModel tableModel;
	private ColumnSorter headerRenderer;
	private ActionPopupMenu popupMenu;
	private SizeTableCellRenderer sizeRenderer = new SizeTableCellRenderer();
	private DateCellRenderer dateRenderer = new DateCellRenderer();
	private Vector rows;

	public FileBrowserPanel(FtpClient client, Properties config) {
		super(new GridLayout(1, 0));
		this.client = client;
		tableModel = new SortableTableModel();
		headerRenderer = new ColumnSorter();
		table = new FileTable(this, tableModel);
		// The model's sorter handles header clicks, sorting this table and drawing the headers
		// with headerRenderer.
		HeaderClickListener hcl = tableModel.getSorter();
		hcl.setTable(table);
		hcl.setSorter(headerRenderer);
		table.getTableHeader().addMouseListener(hcl);
		popupMenu = new ActionPopupMenu("", config, client, true);
		client.register(this, popupMenu);
		table.addKeyListener(new KeyHandler(this));
		// double-click opens like Enter; the popup menu on the platform's trigger
		table.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				if (e.getClickCount() == 2) {
					openSelected(FileBrowserPanel.this);
				}
			}
		});
		// Without the popup menu, double-click and keys still work.
		if (client.isPopupMenuEnabled()) {
			table.setComponentPopupMenu(popupMenu);
		}
		table.setPreferredScrollableViewportSize(new Dimension(200, client.getViewportHeight()));
		// Header renderers are set on the initial columns before the table is shown.
		refresh();
		add(new JScrollPane(table));
	}

	/** The listed remote directory (FileListLoader), shown in the remote path field. */
	public void setPath(String path) {
		client.setDisplayedDir(path);
	}

	/** Shows a remote listing (FileEntry rows). */
	public void setRows(Vector rows) {
		this.rows = rows;
		// May be called off the event thread; the table itself is updated later on it by
		// DefaultsLoader.
		SwingUtilities.invokeLater(new DefaultsLoader(this));
	}

	/**
	 * Widths are the weights' shares of the panel's preferred width: {1, 3} at 400 gives 100 and
	 * 300. d needs one entry per column or indexing fails; weights summing to 0 give NaN, which
	 * casts to 0.
	 */
	public void setMargins(double[] d) {
		double sum = 0;
		for (int i = 0; i < d.length; i++) {
			sum += d[i];
		}
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth((int) (getPreferredSize().width * (d[i] / sum)));
		}
	}

	/** Puts the header renderers back after the columns were rebuilt. */
	public void refresh() {
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
		}
	}

	public void refreshText() {
		popupMenu.updateText();
	}

	static SortableTableModel getRenderer(FileBrowserPanel p) {
		return p.tableModel;
	}

	static Vector getData(FileBrowserPanel p) {
		return p.rows;
	}

	static JTable getTable(FileBrowserPanel p) {
		return p.table;
	}

	static FtpClient getClient(FileBrowserPanel p) {
		return p.client;
	}

	static String getFirstColumnId(FileBrowserPanel p) {
		return p.tableModel.getColumnName(2);
	}

	static TableCellRenderer getFirstColumnRenderer(FileBrowserPanel p) {
		return p.sizeRenderer;
	}

	static String getSecondColumnId(FileBrowserPanel p) {
		return p.tableModel.getColumnName(3);
	}

	static TableCellRenderer getSecondColumnRenderer(FileBrowserPanel p) {
		return p.dateRenderer;
	}

	/** Enter: a directory is opened, a file downloaded. */
	static void openSelected(FileBrowserPanel p) {
		int i = p.table.getSelectedRow();
		// No selected row: nothing happens.
		if (i < 0) {
			return;
		}
		// Column 1 holds the FileEntry. Type 1 is opened as a directory, and any other type is
		// downloaded.
		FileEntry row = (FileEntry) p.tableModel.getValueAt(i, 1);
		if (row.getType() == 1) {
			p.client.changeRemoteDirectory(row.getName());
		} else {
			p.client.downloadSelected();
		}
	}
}
