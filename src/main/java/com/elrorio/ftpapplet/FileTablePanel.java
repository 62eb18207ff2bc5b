/*
 * Shows a local directory listing as a four-column sortable table and turns mouse and key activity
 * into actions on the FTP client. The client supplies localized headers, colours and settings and
 * is told of every selection change, so it can enable or disable its menu actions. A single click
 * updates that action state, a double click opens a directory or uploads a file, and a
 * right-button release shows the shared popup menu. File vectors arrive through setFiles and are
 * laid out later on the Swing event thread by a separate task, which reads them back through the
 * static accessors.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Serves as both the table panel and the mouse listener for the table and its viewport.
 */
public class FileTablePanel extends JPanel implements MouseListener
{
	private ActionPopupMenu popupMenu;

	// currently viewed directory
	private File currentDirectory;	

	private DateCellRenderer sorter;

	private FtpClient controller;
	private JScrollPane scrollPane;
	private JTable table;

	private String sizeHeader, typeHeader, dateHeader, nameHeader;
	private SortableTableModel tableModel;
	private PasteTransferHandler transferHandler = null;	
	/**
	 * Created at construction, unlike the other helpers, which the constructor creates.
	 */
	private SizeTableCellRenderer selectionHandler = new SizeTableCellRenderer();
	private ColumnSorter headerRenderer;
	/**
	 * Last vector given to setFiles; null after clearFiles.
	 */
	private Vector files;
	
	public FileTablePanel(FtpClient controller, Properties config)
	{
		super(new GridLayout(1, 0));		

		this.sorter = new DateCellRenderer();
		this.tableModel = new SortableTableModel();
		this.headerRenderer = new ColumnSorter();		
		
		// components
		this.controller = controller;
		loadColumnNames();
		// Column names are loaded first so the model already has them when the table is built.
		this.table = new ColoredTable(this, this.tableModel);
		// The model's header click listener needs both the table and the header renderer before
		// the header mouse listener is added.
		HeaderClickListener hcl = tableModel.getSorter();
		hcl.setTable(table);
		hcl.setSorter(headerRenderer);
		this.table.getTableHeader().addMouseListener(tableModel.getSorter());		
		this.popupMenu = new ActionPopupMenu("", config, controller, false);		
		
		// config
		this.controller = controller;
		// Must run before the scroll pane is built, because it creates the transfer handler that
		// is also installed on the scroll pane.
		configureTable();
		initHeaderRenderers();
		this.controller.register(this, this.popupMenu);
		this.table.addKeyListener(new TableKeyListener(this));

		// UI
		this.table.setIntercellSpacing(new Dimension(0,0));
		applyTableStyle();
		this.scrollPane = new JScrollPane(this.table);
		this.scrollPane.setTransferHandler(this.transferHandler);
		this.table.setPreferredScrollableViewportSize(new Dimension(200, this.controller.getViewportHeight()));
		// Runs after the table is wrapped in the scroll pane, so getParent returns the viewport;
		// clicks on empty space below the rows then reach this panel too.
		this.table.getParent().setBackground(Color.WHITE);
		this.table.getParent().addMouseListener(this);
		add(this.scrollPane);
	}
	
	public void setFiles(Vector files)
	{	
		this.files = files;
		// The vector is stored at once, but the table is rebuilt later on the event thread, so
		// several quick calls lay out only the vector stored when the task runs.
		SwingUtilities.invokeLater(new LayoutTask(this));
	}	
	
	public void setCurrentDirectory(File currentDir)
	{
		this.currentDirectory = currentDir;
	}

	public File getCurrentDirectory()
	{
		return this.currentDirectory;
	}
	
	public void initHeaderRenderers()
	{
		// Each of the four columns gets the same header renderer; this must be repeated whenever
		// the table rebuilds its columns.
		this.table.getColumnModel().getColumn(0).setHeaderRenderer(this.headerRenderer);
		this.table.getColumnModel().getColumn(1).setHeaderRenderer(this.headerRenderer);
		this.table.getColumnModel().getColumn(2).setHeaderRenderer(this.headerRenderer);
		this.table.getColumnModel().getColumn(3).setHeaderRenderer(this.headerRenderer);		
	}
	
	/**
	 * Splits the panel's preferred width across columns in proportion to the weights; d needs at
	 * least one entry per column. Example: weights 8, 48, 19, 25 sum to 100, so a 400-pixel panel
	 * gives widths 32, 192, 76 and 100.
	 */
	public void setColumnWidths(double d[])
	{		
		Dimension d2 = getPreferredSize();
		double sum = 0;

		for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++)
		{
			sum += d[i];
		}	
	
		for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++)
		{				
			this.table.getColumnModel().getColumn(i).setPreferredWidth( (int) (d2.width * (d[i]/sum)));
		}			
	}			

	public JTable getTable()
	{
		return this.table;
	}
	
	public SortableTableModel getTableModel()
	{
		return this.tableModel;
	}	

	public void mouseClicked(MouseEvent e)
	{	
		// A double click also delivers a click count of 1 first, so the selection state is always
		// updated before the open.
		if (e.getClickCount() == 1)
		{
			handleClick(e);
		} 		
		if (e.getClickCount() == 2)
		{	
			openSelected(e);
		} 			
	}

	public void mouseEntered(MouseEvent e)
	{		
	}

	public void mouseExited(MouseEvent e)
	{	
	}

	public void mousePressed(MouseEvent e)
	{			
		// Press and click both update selection state, so the action state follows the press
		// without waiting for release.
		handleClick(e);
	}

	public void mouseReleased(MouseEvent e)
	{					
		if (SwingUtilities.isRightMouseButton(e))					
		{			
			// Action state is refreshed before the popup appears, so its items match the current
			// row.
			updateSelection();
			showPopupMenu(e);
		}
	}
	
	public void startBackgroundTask()
	{
		try
		{
			new ResourceHolder(this.controller, this).start();
		} 	
		catch (Exception e)
		{	
			// A failure to start the background task is dropped silently and leaves the panel
			// unchanged.
			return;	
		}	
	}

	public void deselectRow(com.elrorio.ftpapplet.FileEntry e)
	{
		// The entry's flags value is used as the row index for both ends of the interval, so only
		// that one row is deselected.
		this.table.getSelectionModel().removeSelectionInterval(e.getFlags(), e.getFlags());
	}
	
	public void clearFiles()
	{
		setFiles(null);
	}
	
	protected Adjustable createScrollBar(int i)
	{		
		return new Scrollbar(i);
	}
	
	private void applyTableStyle()
	{	
		// Every colour is optional: a null from the client keeps the table's default.
		Color c = this.controller.getTableBackground();
		if (c != null) this.table.setBackground(this.controller.getTableBackground());
		c = this.controller.getTableForeground();
		if (c != null) this.table.setForeground(this.controller.getTableForeground());
		c = this.controller.getTableGridColor();
		if (c != null) this.table.setGridColor(c);
		c = this.controller.getSelectionBackground();
		if (c != null) this.table.setSelectionBackground(c);
		c = this.controller.getSelectionForeground();
		if (c != null) this.table.setSelectionForeground(c);
		c = this.controller.getHighlightColor();
		// A highlight colour, when set, overrides the selection background set just above.
		if (c != null) this.table.setSelectionBackground(c);
		// Grid settings are read as booleans; any value other than true, ignoring case, turns the
		// feature off, and a missing setting leaves the default.
		String value = this.controller.getSetting(FileTablePanel.strings[4]);
		if (value != null)
		{
			boolean b = Boolean.valueOf(this.controller.getSetting(FileTablePanel.strings[4])).booleanValue();
			this.table.setShowGrid(b);		
		}
		value = this.controller.getSetting(FileTablePanel.strings[6]);
		if (value != null)
		{
			boolean b = Boolean.valueOf(this.controller.getSetting(FileTablePanel.strings[6])).booleanValue();
			this.table.setShowVerticalLines(b);		
		}
		value = this.controller.getSetting(FileTablePanel.strings[5]);									
		if (value == null) return;
		boolean b = Boolean.valueOf(this.controller.getSetting(FileTablePanel.strings[5])).booleanValue();
		this.table.setShowHorizontalLines(b);								
	}

	private void updateMenuState(boolean b)
	{
		this.controller.setItemActionsEnabled(b);
		this.controller.setTransferActionsEnabled(b);
		this.controller.setEditActionsEnabled(b);
		this.controller.setTransferActionsEnabled(b);
	}

	private void updateSelectionState(boolean b)
	{	
		this.controller.setFileActionsEnabled(b);
	}

	/**
	 * Model columns are 0 type, 1 size, 2 date and 3 name, each title localized from its key.
	 */
	protected void loadColumnNames()
	{	
		this.typeHeader = this.controller.localize(FileTablePanel.strings[3]);
		this.sizeHeader = this.controller.localize(FileTablePanel.strings[1]);
		this.dateHeader = this.controller.localize(FileTablePanel.strings[2]);
		this.nameHeader = this.controller.localize(FileTablePanel.strings[0]);
		this.tableModel.setColumnName(this.typeHeader, 0);		
		this.tableModel.setColumnName(this.sizeHeader, 1);
		this.tableModel.setColumnName(this.dateHeader, 2);
		this.tableModel.setColumnName(this.nameHeader, 3);
	}

	protected void refreshColumns()
	{
		// update headers
		this.typeHeader = this.controller.localize(FileTablePanel.strings[3]);
		this.sizeHeader = this.controller.localize(FileTablePanel.strings[1]);
		this.dateHeader = this.controller.localize(FileTablePanel.strings[2]);
		this.nameHeader = this.controller.localize(FileTablePanel.strings[0]);
		this.tableModel.setColumnName(this.typeHeader, 0);		
		this.tableModel.setColumnName(this.sizeHeader, 1);
		this.tableModel.setColumnName(this.dateHeader, 2);
		this.tableModel.setColumnName(this.nameHeader, 3);

		// A structure change makes the table rebuild its columns, which drops custom widths and
		// header renderers, so both are restored below.
		this.tableModel.fireTableStructureChanged();

		// correct size		
		setColumnWidths(new double[] {8.0, 48.0, 19.0, 25.0});		
			
		// reinstall header renderers
		initHeaderRenderers();
		this.popupMenu.updateText();
	}
	
	private void configureTable()
	{
		// drag and drop
		this.table.setDragEnabled(true);
		this.transferHandler = new PasteTransferHandler(this.controller);
		this.table.setTransferHandler(this.transferHandler);		
				
		// Multiple-interval selection lets the client act on several rows at once.
		this.table.setAutoResizeMode(32);	
		this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// listen for mouse activity		
		this.table.addMouseListener(this);
	}

	private void openSelected(AWTEvent e)
	{
		if (!this.table.isEnabled()) return;
		File f = null;
		int i = this.table.getSelectedRow();

		if (i >= 0)
		{
			// Column 1 holds the whole FileEntry, not just a display value, so the row's name and
			// type are read from it.
			FileEntry row = (FileEntry) this.tableModel.getValueAt(i, 1);
			// directory
			if (row.getType() == 1)
			{
				String dirName = row.getName();								
				// The special parent entry moves one level up; at a filesystem root, where
				// getParent is null, the directory stays the same.
				if (dirName.equals(FileTablePanel.strings[7])) 
				{
					dirName = this.currentDirectory.getParent();					
					if (dirName == null) f = this.currentDirectory;
					else f = new File(dirName);
				}
				else f = new File(this.currentDirectory, row.getName());
				this.controller.setLocalDirectory(f);
			}
			else if (row.getType() == 0)
			{					
				// A file uploads on double click only if the client is connected, transfers are
				// allowed and double-click transfer is on.
				if (!this.controller.isConnected()) return;
				if (!this.controller.isTransferAllowed()) return;
				if (!this.controller.isDoubleClickTransferEnabled()) return;
				this.controller.uploadSelected();
			}				
		}	
	}

	/**
	 * Only the lead selected row is inspected. The parent entry disables the menu actions, a
	 * directory disables the file actions, and a file enables them only when it is the sole
	 * selected row; a file among several leaves that state unchanged.
	 */
	protected void updateSelection()
	{
		int i = this.table.getSelectedRow();
		if (i < 0) return;
			
		FileEntry row = (FileEntry) this.tableModel.getValueAt(i, 1);
		String dirName = row.getName();

		// control menu items state
		if (dirName.equals(FileTablePanel.strings[7])) 
		{
			updateMenuState(false);
		}
		else 
		{
			updateMenuState(true);
		}		
		
		// control selection
		if (row.getType() == 0)
		{
			if (this.table.getSelectedRowCount() == 1)
			{
				updateSelectionState(true);
			}
		}				
		else
		{
			updateSelectionState(false);
		}
	}

	private void handleClick(AWTEvent e)
	{
		if (!this.table.isEnabled()) return;
		notifyChanged();
		int selectedCount = this.table.getSelectedRowCount();
		
		// multiple selection
		if (selectedCount > 1)
		{
			updateMenuState(true);
			updateSelectionState(false);			
		}
		// single selection
		else if (selectedCount == 1)
		{		
			updateSelection();
		}
		else
		{
			// nothing selected
			updateMenuState(false);
			updateSelectionState(false);	 		
		}

	}

	private void showPopupMenu(MouseEvent e)
	{
		boolean b = this.table.isEnabled();
		if (!b) return;
		// Called on release, so the popup appears only where the platform treats the release as
		// the popup trigger.
		b = e.isPopupTrigger();
		if (!b) return;
		b = this.controller.isPopupMenuEnabled();
		if (!b) return;
		this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}	

	private void notifyChanged()
	{
		this.controller.selectionChanged();
	}
	
	/**
	 * Package-level accessors give helper classes such as the layout task and key listener access
	 * to private state.
	 */
	static JTable tableOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.table;
	}
	
	static String messageOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.dateHeader;
	}
	
	static SizeTableCellRenderer selectionHandlerOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.selectionHandler;
	}
	
	static String nameHeaderOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.nameHeader;
	}
	
	static DateCellRenderer sorterOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.sorter;
	}
	
	static FtpClient controllerOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.controller;
	}
	
	static void openSelectedOf(FileTablePanel fileTablePanel, AWTEvent value)
	{
		fileTablePanel.openSelected(value);
	}
	
	static Vector filesOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.files;
	}
	
	static SortableTableModel tableModelOf(FileTablePanel fileTablePanel)
	{
		return fileTablePanel.tableModel;
	}
	
	private static final String[] strings;
	static
	{
		// Fixed keys: 0 to 3 are the name, size, date and type column titles, 4 to 6 the grid,
		// horizontal and vertical line settings, and 7 the parent-entry name.
		java.lang.String[] as = new java.lang.String[8];
		int i = 0;
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		as[i++] = ((String)"").intern();
		strings = as;
	}
}
