/*
 * Drives the local side of the running AppletFrame window, launched once for the whole class, with
 * every test working on the same static frame, path field, table panel and controller. Tests run
 * in name order, so h_exit, which closes the window, comes last. Most tests build a fresh sample
 * folder, show it, act through the event thread with onEdt, and poll with waitFor because the
 * listing is refilled after the action returns. Actions that open modal dialogs are queued with
 * invokeLater so the test thread stays free to find the dialog and press its buttons. names()
 * reads the entry names from column 1 of the local table model.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.SwingSupport.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/** The window's local jobs, through AppletFrame and its controller (needs a display). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppletFrameTest {
	/**
	 * Static because the frame is opened once in open() and reused by every test.
	 */
	static AppletFrame frame;
	static PathTextField field;
	static FileTablePanel panel;
	static FtpClient controller;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void open() throws Exception {
		AppletFrame.launch(new String[0]);
		frame = (AppletFrame) find(Window.getWindows(), AppletFrame.class);
		field = (PathTextField) find(frame, PathTextField.class);
		panel = (FileTablePanel) find(frame, FileTablePanel.class);
		// The controller is the FtpClient held in the path field's window field; tests call its
		// actions directly.
		controller = field.window;
		assertTrue(frame.isShowing());
	}

	@Test
	public void a_listsDirectoryAndChangesIt() throws Exception {
		// The first listing is the working directory, expected to contain pom.xml, with its
		// absolute path in the field.
		waitFor(() -> names().contains("pom.xml"));
		assertEquals(new File("").getAbsolutePath(), field.getText());
		File dir = sample();
		onEdt(() -> { field.setText(dir.getPath()); field.postActionEvent(); });
		// Expected rows: the "" row first, which the later double-click uses to go up, then the
		// folder d1, then a.txt and big.bin; .hidden is not listed.
		waitFor(() -> names().equals(List.of("", "d1", "a.txt", "big.bin")));

		// d1 is empty, so after opening it only the "" row remains.
		onEdt(() -> { select("d1"); doubleClick(); });
		waitFor(() -> field.getText().equals(new File(dir, "d1").getPath()) && names().equals(List.of("")));
		onEdt(() -> { select(""); doubleClick(); });
		waitFor(() -> field.getText().equals(dir.getPath()) && names().size() == 4);
	}

	@Test
	public void b_goToFolderFromTree() throws Exception {
		File dir = sample();
		// goToLocalPath opens a modal FileTreeDialog, so it is queued and the test waits for the
		// dialog.
		SwingUtilities.invokeLater(() -> controller.goToLocalPath());
		JDialog d = dialog(FileTreeDialog.class);
		JTree tree = (JTree) find(d, JTree.class);
		onEdt(() -> {
			TreeModel m = tree.getModel();
			List<Object> path = new ArrayList<>(List.of(m.getRoot()));
			List<File> files = new ArrayList<>();
			// Builds the folder's ancestor chain from the filesystem root down, e.g. /tmp/x/y
			// gives [/, /tmp, /tmp/x, /tmp/x/y].
			for (File f = dir; f != null; f = f.getParentFile()) {
				files.add(0, f);
			}
			// Descends one tree level per file, appending the child whose user object equals that
			// file, so the tree path mirrors the chain below the model's root.
			for (File f : files) {
				Object parent = path.get(path.size() - 1);
				for (int i = 0; i < m.getChildCount(parent); i++) {
					Object c = m.getChild(parent, i);
					if (f.equals(((TreeNodeWithFlag) c).getUserObject())) {
						path.add(c);
					}
				}
			}
			tree.setSelectionPath(new TreePath(path.toArray()));
			((JButton) find(d, KeyedButton.class)).doClick();
		});
		waitFor(() -> field.getText().equals(dir.getPath()) && names().size() == 4);
	}

	@Test
	public void c_refreshMakeDirectoryRename() throws Exception {
		File dir = show(sample());
		// Created on disk outside the window, so it appears only after Refresh.
		new File(dir, "new.txt").createNewFile();
		onEdt(() -> button(ToolbarPanel.class, "Refresh").doClick());
		waitFor(() -> names().contains("new.txt"));

		input(() -> controller.localMakeDirectory(), "made");
		waitFor(() -> names().contains("made"));
		assertTrue(new File(dir, "made").isDirectory());
		// An empty name creates nothing: the count stays at 6, the four sample rows plus new.txt
		// and made.
		input(() -> controller.localMakeDirectory(), "");
		waitFor(() -> names().size() == 6);

		onEdt(() -> select("a.txt"));
		// Rename acts on the selected row and asks for the new name in the input dialog.
		input(() -> button(ToolbarPanel.class, "Rename").doClick(), "b.txt");
		waitFor(() -> names().contains("b.txt") && !names().contains("a.txt"));
		assertTrue(new File(dir, "b.txt").isFile());
	}

	@Test
	public void d_deleteAfterConfirmation() throws Exception {
		File dir = show(sample());
		// Row 0, the "" row, is added to the selection with a.txt; the final check shows the shown
		// folder itself survives the delete.
		onEdt(() -> { select("a.txt"); panel.getTable().addRowSelectionInterval(0, 0); });
		SwingUtilities.invokeLater(() -> button(ToolbarPanel.class, "Delete").doClick());
		// Answering No leaves a.txt on disk; the second Delete answered Yes removes it.
		JDialog confirmNo = dialog(JDialog.class);
		onEdt(() -> button(confirmNo, "No").doClick());
		assertTrue(new File(dir, "a.txt").exists());

		SwingUtilities.invokeLater(() -> button(ToolbarPanel.class, "Delete").doClick());
		JDialog confirmYes = dialog(JDialog.class);
		onEdt(() -> button(confirmYes, "Yes").doClick());
		waitFor(() -> !names().contains("a.txt"));
		assertFalse(new File(dir, "a.txt").exists());
		assertTrue(dir.isDirectory());
	}

	@Test
	public void e_sortByHeader() throws Exception {
		show(sample());
		JTable t = panel.getTable();
		for (int click = 0; click < 2; click++) {
			onEdt(() -> {
				// Clicks column 2's header 2 pixels inside its corner with a click count of 1;
				// each click flips the sort.
				Rectangle r = t.getTableHeader().getHeaderRect(2);
				t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED,
						0, 0, r.x + 2, r.y + 2, 1, false));
			});
			List<String> n = names();
			// the first click sorts ascending, the smaller file first; the second turns it
			assertEquals(click == 1, n.indexOf("big.bin") < n.indexOf("a.txt"));
		}
	}

	@Test
	public void f_viewShowsLocalFileText() throws Exception {
		show(sample());
		onEdt(() -> select("a.txt"));
		SwingUtilities.invokeLater(() -> button(ToolbarPanel.class, "View").doClick());
		JDialog d = dialog(JDialog.class);
		// a.txt was written as "abc" by sample(), and the view dialog's text area must show
		// exactly that.
		assertEquals("abc", ((JTextArea) find(d, JTextArea.class)).getText());
		onEdt(() -> d.dispose());
	}

	@Test
	public void f_uploadAndRemoteNewFolderDoNothingUnconnected() throws Exception {
		show(sample());
		onEdt(() -> { select("a.txt"); ((AbstractButton) find(frame, LocalPane.class)).doClick(); });
		// The remote toolbar is the ToolbarPanel for which isLocal is false; without a connection
		// its New folder button must not show an InputDialog.
		Component bar = all(frame).stream().filter(c -> c instanceof ToolbarPanel && !ToolbarPanel.isLocal((ToolbarPanel) c)).findFirst().get();
		SwingUtilities.invokeLater(() -> button(bar, "New folder").doClick());
		onEdt(() -> assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof InputDialog && w.isShowing())));
	}

	@Test
	public void g_help() throws Exception {
		SwingUtilities.invokeLater(() -> button(frame, "Help").doClick());
		JDialog d = dialog(InfoDialog.class);
		onEdt(() -> ((JButton) find(d, KeyedButton.class)).doClick());
		// Passes once the confirm button has disposed the dialog.
		waitFor(() -> !d.isDisplayable());
	}

	// hosted in an applet, the dialog has its texts and no icon
	@Test
	public void g_helpInApplet() throws Exception {
		FtpClient host = new FtpClient();
		host.setContainer(new JApplet());
		onEdt(() -> {
			InfoDialog d = new InfoDialog(host, frame, "About");
			// Hosted in a JApplet, the dialog is expected to hold exactly three labels.
			assertEquals(3, all(d).stream().filter(c -> c instanceof JLabel).count());
			d.dispose();
		});
	}

	@Test
	public void h_exit() throws Exception {
		// A one-element array lets the anonymous SecurityManager hand the exit status back to the
		// test.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// The empty check allows every other permission, including the reset to null in the
			// finally block.
			public void checkPermission(Permission p) {
			}

			// Storing the status and throwing keeps System.exit from ending the JVM; the first
			// menu's third item must exit with status 1 and dispose the frame.
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException();
			}
		});
		try {
			onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(2).doClick());
		} catch (InvocationTargetException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(1, status[0]);
		assertFalse(frame.isDisplayable());
	}

	/**
	 * Builds an empty folder d1, a.txt of 3 bytes, big.bin of 5000 zero chars and .hidden; the
	 * listing leaves .hidden out, giving four rows, and the sort test relies on big.bin being
	 * larger than a.txt.
	 */
	private File sample() throws Exception {
		File dir = tmp.newFolder();
		new File(dir, "d1").mkdir();
		try (FileWriter w = new FileWriter(new File(dir, "a.txt"))) {
			w.write("abc");
		}
		try (FileWriter w = new FileWriter(new File(dir, "big.bin"))) {
			w.write(new char[5000]);
		}
		new File(dir, ".hidden").createNewFile();
		return dir;
	}

	/** Shows the folder and waits for its own listing: the rows are new objects, not the last folder's. */
	private File show(File dir) throws Exception {
		Object[] last = new Object[1];
		// Row 1's object is captured before the switch; waiting until row 1 is a different object
		// keeps a listing of an earlier sample folder, with the same four names, from passing the
		// check.
		onEdt(() -> { last[0] = row(1); controller.setLocalDirectory(dir); });
		waitFor(() -> names().size() == 4 && row(1) != last[0]);
		return dir;
	}

	private static Object row(int i) {
		// Column 1 holds the FileEntry; null when the table has no row i.
		return panel.getTableModel().getRowCount() > i ? panel.getTableModel().getValueAt(i, 1) : null;
	}

	/** Runs a job that opens the input dialog, types the text and presses its OK button. */
	private void input(Runnable job, String text) throws Exception {
		// Queued so the modal dialog does not block the test; the method returns only after the
		// dialog is disposed.
		SwingUtilities.invokeLater(job);
		JDialog d = dialog(InputDialog.class);
		onEdt(() -> {
			InputDialog.getTextField((InputDialog) d).setText(text);
			((JButton) find(d, KeyedButton.class)).doClick();
		});
		waitFor(() -> !d.isDisplayable());
	}

	private static void select(String name) {
		int i = names().indexOf(name);
		panel.getTable().setRowSelectionInterval(i, i);
	}

	private static void doubleClick() {
		// A click count of 2 at (1,1) is the table's double-click, acting on the selected row.
		panel.getTable().dispatchEvent(new MouseEvent(panel.getTable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
	}

	private static List<String> names() {
		List<String> n = new ArrayList<>();
		SortableTableModel m = panel.getTableModel();
		for (int i = 0; i < m.getRowCount(); i++) {
			n.add(((FileEntry) m.getValueAt(i, 1)).getName());
		}
		return n;
	}

	/**
	 * A Class root is first resolved to that component in the frame; only showing buttons match,
	 * so an invisible button with the same text is passed over, and no match throws AssertionError
	 * with the text.
	 */
	private static AbstractButton button(Object root, String text) {
		if (root instanceof Class) {
			root = find(frame, (Class) root);
		}
		for (Component c : all((Component) root)) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError(text);
	}





}
