/*
 * Drives the window's upload, download, resume, ASCII and binary, remote folder, view, overwrite
 * and abort jobs end to end, and checks the resulting files on disk on both sides. One server, one
 * launched window and one FTPS connection are set up once in open() and shared by all tests, while
 * dirs() gives each test a fresh local folder and an emptied remote home. Tests run in name order,
 * so z_abortLargeDownload, which leaves a 1 GiB file behind, comes last. Between jobs the tests
 * wait with idle() for worker threads to end, and rows() fills the remote table directly instead
 * of listing.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.SwingSupport.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FtpsTransfer;
import com.elrorio.inet.transfer.FtpsTestServer;

/**
 * The transfer and remote file jobs through the window against an FTPS server on 127.0.0.1 (needs a
 * display). The connection is handed to the controller as the site manager's connect does, and the
 * remote rows are put in the remote table as FileListLoader builds them: FTPS listings stop at their
 * hidden date formats.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferJobsTest {
	/**
	 * Static state shared by every test: the server, the controller taken from the path field's
	 * window, and the local and remote panels, all set in open().
	 */
	static FtpsTestServer server;
	static FtpClient c;
	static FileTablePanel local;
	static FileBrowserPanel remote;
	/**
	 * Set per test by dirs(): dir is a new temporary folder and rdir is the server's home
	 * directory.
	 */
	File dir, rdir;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void open() throws Exception {
		server = new FtpsTestServer(false);
		AppletFrame.launch(new String[0]);
		// Keeps the last showing AppletFrame; if none shows, frame stays null and find throws
		// AssertionError.
		Container frame = null;
		for (Window w : Window.getWindows()) {
			frame = w instanceof AppletFrame && w.isShowing() ? w : frame;
		}
		c = ((PathTextField) find(frame, PathTextField.class)).window;
		local = (FileTablePanel) find(frame, FileTablePanel.class);
		remote = (FileBrowserPanel) find(frame, FileBrowserPanel.class);
		// The connection is made off the event thread and only handed to the controller on it.
		FtpsTransfer t = new FtpsTransfer("127.0.0.1", FtpsTestServer.USER, FtpsTestServer.PASSWORD, server.port);
		t.setKeyStore(server.trust);
		t.connect();
		onEdt(() -> c.setConnection(t));
	}

	@AfterClass
	public static void close() {
		server.stop();
	}

	/**
	 * The remote home emptied (a failed FTPS listing goes back to it) and a new local directory with
	 * a.txt and d1/b.txt.
	 */
	@Before
	public void dirs() throws Exception {
		// Waits for the previous test's worker threads first, so none writes into folders that are
		// about to be deleted or replaced.
		idle();
		// Disposes leftover dialogs, such as the MessageDialog2 that
		// i_deleteNothingSelectedAndEmptyName leaves open.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog) {
				onEdt(() -> w.dispose());
			}
		}
		rdir = server.home;
		for (File f : rdir.listFiles()) {
			// Reverse path order deletes children before their directories; the home directory
			// itself stays.
			Files.walk(f.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
		}
		dir = tmp.newFolder();
		new File(dir, "d1").mkdir();
		write(new File(dir, "a.txt"), "a\nb\n");
		write(new File(dir, "d1/b.txt"), "bb");
		onEdt(() -> c.setLocalDirectory(dir));
		// The tests below assume the local table has finished loading, so setup blocks until it
		// shows three rows.
		waitFor(() -> local.getTableModel().getRowCount() == 3);
	}

	@Test
	public void a_uploadFile() throws Exception {
		onEdt(() -> { select(local.getTable(), "a.txt"); button(LocalPane.class).doClick(); });
		// a.txt holds "a\nb\n", 4 bytes, so length 4 means an unchanged binary copy; the table
		// being enabled again marks the job as finished.
		waitFor(() -> new File(rdir, "a.txt").length() == 4 && local.getTable().isEnabled());
	}

	@Test
	public void b_uploadDirectoryDropped() throws Exception {
		// Stands in for a drag: it offers the file-list flavor, accepts any flavor and returns
		// only d1.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return true;
			}

			public Object getTransferData(DataFlavor f) {
				return List.of(new File(dir, "d1"));
			}
		};
		JTable t = local.getTable();
		// Calling importData on the local table's handler acts as a drop; the assert requires it
		// to be accepted.
		onEdt(() -> assertTrue(t.getTransferHandler().importData(new TransferHandler.TransferSupport(t, files))));
		// d1/b.txt holds "bb", so 2 bytes shows the dropped directory was uploaded with its
		// contents.
		waitFor(() -> new File(rdir, "d1/b.txt").length() == 2);
	}

	@Test
	public void c_downloadFileByEnterAndDirectoryByButton() throws Exception {
		write(new File(rdir, "x.txt"), "xx");
		write(new File(rdir, "sub/y.txt"), "yy");
		// Type 1 marks a directory (as with sub and made), and a directory row carries no size.
		rows(new Object[] { "x.txt", 0, 2L }, new Object[] { "sub", 1, null });
		// Enter on the selected file row starts its download.
		onEdt(() -> { select(table(), "x.txt"); key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER); });
		waitFor(() -> new File(dir, "x.txt").length() == 2);
		// Lets the first download finish so the directory download does not start while it is
		// running.
		idle();
		onEdt(() -> { select(table(), "sub"); button(RemotePane.class).doClick(); });
		waitFor(() -> new File(dir, "sub/y.txt").length() == 2);
	}

	@Test
	public void d_resumeDownloadOfPartialFileByDoubleClick() throws Exception {
		write(new File(rdir, "r.txt"), "0123456789");
		// A 5-byte local copy of a 10-byte remote file stands for an interrupted download.
		write(new File(dir, "r.txt"), "ABCDE");
		rows(new Object[] { "r.txt", 0, 10L });
		onEdt(() -> {
			select(table(), "r.txt");
			// Click count 2 makes this a double-click.
			table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		});
		waitFor(() -> new File(dir, "r.txt").length() == 10);
		// "ABCDE" is kept and only bytes 5 to 9 ("56789") are fetched, so the download resumed at
		// the local length rather than starting over.
		assertEquals("ABCDE56789", read(new File(dir, "r.txt")));
	}

	@Test
	public void e_asciiModeAppliedToDownload() throws Exception {
		write(new File(rdir, "t.txt"), "a\nb\n");
		rows(new Object[] { "t.txt", 0, 4L });
		// In ASCII mode the 4-byte "a\nb\n" arrives as 6 bytes: each of the two line ends gained
		// one byte.
		onEdt(() -> { button(AsciiButton.class).doClick(); select(table(), "t.txt"); c.downloadSelected(); });
		waitFor(() -> new File(dir, "t.txt").length() == 6);
		idle();
		// t.txt is still selected, so switching to binary and downloading again writes the 4
		// original bytes over the 6-byte copy.
		onEdt(() -> { button(BinaryButton.class).doClick(); c.downloadSelected(); });
		waitFor(() -> new File(dir, "t.txt").length() == 4);
	}

	@Test
	public void f_remoteMakeRenameDelete() throws Exception {
		// Creates the remote folder "made" through the input dialog.
		input(() -> toolbarButton("New folder").doClick(), "made");
		assertTrue(new File(rdir, "made").isDirectory());
		write(new File(rdir, "f.txt"), "f");
		rows(new Object[] { "made", 1, null }, new Object[] { "f.txt", 0, 1L });
		onEdt(() -> select(table(), "f.txt"));
		// Renames f.txt to g.txt through the table's popup menu item of type CheckMenuItem.
		input(() -> menuItem(CheckMenuItem.class).doClick(), "g.txt");
		assertTrue(new File(rdir, "g.txt").isFile() && !new File(rdir, "f.txt").exists());
		rows(new Object[] { "made", 1, null }, new Object[] { "g.txt", 0, 1L });
		// setRowSelectionInterval replaces the selection, so only g.txt (row 2) remains; adding
		// rows 0 to 1 brings in the parent row and made.
		onEdt(() -> { select(table(), "made"); select(table(), "g.txt"); table().addRowSelectionInterval(0, 1); });
		// Delete acts on key release; the wait below needs both made and g.txt gone.
		onEdt(() -> key(KeyEvent.KEY_RELEASED, KeyEvent.VK_DELETE));
		waitFor(() -> rdir.list().length == 0 && table().isEnabled());
	}

	@Test
	public void g_viewRemoteFile() throws Exception {
		write(new File(rdir, "v.txt"), "view me");
		rows(new Object[] { "v.txt", 0, 7L });
		onEdt(() -> select(table(), "v.txt"));
		// Posted with invokeLater because View opens a dialog that would block onEdt until it
		// closed.
		SwingUtilities.invokeLater(() -> toolbarButton("View").doClick());
		// Takes the first showing JDialog, which here is the viewer.
		JDialog d = dialog(JDialog.class);
		assertEquals("view me", ((javax.swing.JTextArea) find(d, javax.swing.JTextArea.class)).getText());
		onEdt(() -> d.dispose());
	}

	@Test
	public void h_overwriteAskedThenPartialUploadResumed() throws Exception {
		write(new File(rdir, "a.txt"), "old");
		FileTransfer ftps = c.client;
		// an FTPS listing stops at its hidden date formats: this one names the remote file
		c.client = (FileTransfer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FileTransfer.class },
				(p, m, a) -> m.getName().equals("getDirListing") ? new Vector(List.of(new com.elrorio.filetransfer.FileEntry() {
					{
						setName("a.txt");
					}
				})).elements() : m.invoke(ftps, a));
		try {
			// "No" must leave "old" unchanged. "Yes" resumes the upload at the remote length of 3,
			// appending local bytes 3 onward of "a\nb\n", which is "\n", giving "old\n".
			for (String answer : new String[] { "No", "Yes" }) {
				rows(new Object[] { "a.txt", 0, 3L });
				// A double-click on the local row starts the upload that asks about overwriting.
				onEdt(() -> { select(local.getTable(), "a.txt"); local.getTable().dispatchEvent(
						new MouseEvent(local.getTable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)); });
				JDialog d = dialog(JDialog.class);
				onEdt(() -> button(d, answer).doClick());
				idle();
				assertEquals(answer.equals("No") ? "old" : "old\n", read(new File(rdir, "a.txt")));
			}
		} finally {
			// Restored in finally so later tests use the real connection even if an assertion
			// fails.
			c.client = ftps;
		}
	}

	@Test
	public void i_deleteNothingSelectedAndEmptyName() throws Exception {
		// With no entries, only the parent row is in the table.
		rows();
		// Delete with nothing selected; the final check requires that nothing was removed
		// remotely.
		onEdt(() -> { table().clearSelection(); toolbarButton("Delete").doClick(); });
		idle();
		input(() -> toolbarButton("New folder").doClick(), "");
		// An empty folder name must bring up the error dialog; it is left open for dirs() to
		// dispose.
		dialog(MessageDialog2.class);
		assertEquals(0, rdir.list().length);
	}

	@Test
	public void z_abortLargeDownload() throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(new File(rdir, "big.bin"), "rw")) {
			// setLength produces a 2^30-byte (1,073,741,824) file without writing its contents.
			f.setLength(1L << 30);
		}
		rows(new Object[] { "big.bin", 0, 1L << 30 });
		onEdt(() -> { select(table(), "big.bin"); c.downloadSelected(); });
		File got = new File(dir, "big.bin");
		// Waits for the first bytes on disk so the abort arrives mid-transfer.
		waitFor(() -> got.length() > 0);
		onEdt(() -> toolbarButton("Abort").doClick());
		waitFor(() -> table().isEnabled());
		// A file shorter than 2^30 bytes shows the abort stopped the download.
		assertTrue(got.length() < 1L << 30);
	}

	/** Waits until no transfer, delete or listing thread runs. */
	private static void idle() throws Exception {
		// Any thread of these four classes counts as a running job; the check runs on the event
		// thread through waitFor.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FileListLoader
				|| t instanceof FileTransferThread || t instanceof FileTransferWorker || t instanceof TransferThread));
	}

	/** Puts rows in the remote table as FileListLoader does: the parent row first, then name, type, size. */
	private static void rows(Object[]... entries) throws Exception {
		idle();
		Vector v = new Vector();
		// The parent row has an empty name and type 1 and takes position 0, so entries are
		// numbered from 1.
		v.add(new FileEntry("", 1, 0, 1));
		for (int i = 0; i < entries.length; i++) {
			FileEntry e = new FileEntry((String) entries[i][0], (Integer) entries[i][1], i + 1, 1);
			e.setSize((Long) entries[i][2]);
			v.add(e);
		}
		remote.setRows(v);
		// Waits until the table shows every row, the parent included, before a test selects in it.
		waitFor(() -> table().getRowCount() == v.size());
	}

	private static JTable table() {
		return FileBrowserPanel.getTable(remote);
	}

	private static void key(int id, int code) {
		// Dispatched straight to the table, without going through keyboard focus.
		table().dispatchEvent(new KeyEvent(table(), id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private static void select(JTable t, String name) {
		for (int i = 0; i < t.getRowCount(); i++) {
			// Column 1 of the model holds the name; each match replaces the selection, so the last
			// matching row wins.
			if (name.equals(t.getModel().getValueAt(i, 1).toString())) {
				t.setRowSelectionInterval(i, i);
			}
		}
	}

	private static AbstractButton toolbarButton(String tip) {
		// Searches the whole window for the first ToolbarButton with the given tooltip whose owner
		// is not on the local side.
		for (Component b : all(remote.getTopLevelAncestor())) {
			if (b instanceof ToolbarButton && !ToolbarPanel.isLocal(((ToolbarButton) b).owner)
					&& tip.equals(((ToolbarButton) b).getToolTipText())) {
				return (AbstractButton) b;
			}
		}
		throw new AssertionError(tip);
	}

	private static AbstractButton button(Class type) {
		// Returns the first component of the type in the window containing the local panel.
		return (AbstractButton) find(local.getTopLevelAncestor(), type);
	}

	private static AbstractButton button(Container root, String text) {
		for (Component b : all(root)) {
			if (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText())) {
				return (AbstractButton) b;
			}
		}
		throw new AssertionError(text);
	}

	private static JMenuItem menuItem(Class type) {
		// The menu item is looked up in the remote table's popup menu, not in the window.
		return (JMenuItem) find(table().getComponentPopupMenu(), type);
	}

	/** Runs a job that opens the input dialog, types the text and presses its OK button. */
	private static void input(Runnable job, String text) throws Exception {
		// Posted later because the input dialog is modal and would block the test thread.
		SwingUtilities.invokeLater(job);
		JDialog d = dialog(InputDialog.class);
		onEdt(() -> {
			InputDialog.getTextField((InputDialog) d).setText(text);
			((JButton) find(d, KeyedButton.class)).doClick();
		});
		// The dialog is closed once it is no longer displayable; idle() then waits for the job it
		// started.
		waitFor(() -> !d.isDisplayable());
		idle();
	}




	private static void write(File f, String s) throws Exception {
		// Creates parent folders so nested paths such as sub/y.txt can be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes());
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}


}
