package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.SwingSupport.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.elrorio.filetransfer.FtpsTransfer;
import com.elrorio.inet.transfer.FtpsTestServer;

/**
 * The window's first AppletFrame (the other window tests take the first one too): the site manager and the connection jobs from the running window (needs a display). Every
 * site's protocol is the hidden (empty) key, which PropertiesPanel and ConnectionWorker take as
 * SFTP's: connects go to SFTP, which stops after the login.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SiteDialogTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static FtpClient controller;
	static AppletFrame frame;
	static SshServer sftp;

	@BeforeClass
	public static void open() throws Exception {
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(0);
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sftp.setPasswordAuthenticator((u, p, s) -> "user".equals(u) && "secret".equals(p));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.start();
		for (int i = 0; frame == null; i++) {
			for (Window w : Window.getWindows()) {
				frame = frame == null && w instanceof AppletFrame && w.isShowing() ? (AppletFrame) w : frame;
			}
			if (i == 0 && frame == null) {
				AppletFrame.launch(new String[0]);
			}
		}
		controller = ((PathTextField) find(frame, PathTextField.class)).window;
	}

	@AfterClass
	public static void close() throws Exception {
		sftp.stop(true);
	}

	@Test
	public void a_createsEditsSavesAndReopensASite() throws Exception {
		SiteDialog d = openManager();
		JTree tree = (JTree) find(d, JTree.class);
		File dir = tmp.newFolder("sites");
		onEdt(() -> tree.getModel().valueForPathChanged(new TreePath(tree.getModel().getRoot()), dir.getPath()));
		click(d, "New");
		onEdt(() -> { fields(d).get(0).setText("127.0.0.1"); fields(d).get(1).setText("2222"); });
		click(d, "Save");
		File file = new File(dir, "sites.properties");
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("0.host=127.0.0.1"));
		onEdt(() -> tree.getModel().valueForPathChanged(tree.getSelectionPath(), "Home"));
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("0.label=Home"));
		click(d, "Cancel");

		SiteDialog again = openManager();
		JTree t2 = (JTree) find(again, JTree.class);
		TreeModel m = t2.getModel();
		assertEquals(dir.getPath(), m.getRoot().toString());
		assertEquals("Home", m.getChild(m.getRoot(), 0).toString());
		onEdt(() -> t2.setSelectionPath(new TreePath(new Object[] {m.getRoot(), m.getChild(m.getRoot(), 0)})));
		assertEquals("127.0.0.1", fields(again).get(0).getText());
		assertEquals("2222", fields(again).get(1).getText());
		click(again, "Cancel");
	}

	// the host key is asked and kept with the site; the login passes, then a hidden value stops SFTP
	@Test
	public void b_connectsAsksHostKeyAndShowsWhereSftpStops() throws Exception {
		SiteDialog d = openManager();
		JTree tree = (JTree) find(d, JTree.class);
		onEdt(() -> tree.setSelectionRow(1));
		onEdt(() -> { List<JTextField> f = fields(d); f.get(1).setText("" + sftp.getPort());
			f.get(2).setText("user"); f.get(3).setText("secret"); });
		click(d, "Connect");
		ConfirmPanel ask = (ConfirmPanel) waitWindow(ConfirmPanel.class);
		assertEquals("127.0.0.1", ((JLabel) find(ask, JLabel.class)).getText());
		click(ask, "Accept");
		assertEquals(null, error());
		assertEquals(Collections.singletonList(""), controller.getCurrentNode().getTokens());
		assertFalse(controller.isConnected());
	}

	// an empty host field ends in the transfer's message
	@Test
	public void c_emptyHost() throws Exception {
		SiteDialog d = openManager();
		onEdt(() -> fields(d).get(0).setText(""));
		click(d, "Connect");
		assertEquals("No target host", error());
	}

	// FTPS, connected as ConnectionWorker hands it over: a listing with files stops at the hidden date
	// formats; an empty directory lists (the parent row), its path cut by the hidden separator;
	// a double-click on the parent row, refresh, disconnect
	@Test
	public void d_remoteTableChangeDirectoryRefreshAndDisconnect() throws Exception {
		FtpsTestServer server = new FtpsTestServer(false);
		new File(server.home, "sub").mkdir();
		FtpsTransfer t = new FtpsTransfer("127.0.0.1", FtpsTestServer.USER, FtpsTestServer.PASSWORD, server.port);
		t.setKeyStore(server.trust);
		t.connect();
		onEdt(() -> { controller.setDisplayedDir("/"); controller.setConnection(t); });
		assertTrue(error().startsWith("Unparseable date"));
		PathTextField remote = (PathTextField) all(frame).stream().filter(c -> c instanceof PathTextField
				&& ((PathTextField) c).getFileMode()).findFirst().get();
		FileBrowserPanel browser = (FileBrowserPanel) find(frame, FileBrowserPanel.class);
		JTable table = FileBrowserPanel.getTable(browser);
		onEdt(() -> { remote.setText("sub"); remote.postActionEvent(); });
		waitFor(() -> table.getRowCount() == 1 && remote.getText().equals("/su"));
		onEdt(() -> table.setRowSelectionInterval(0, 0));
		onEdt(() -> controller.remoteRefresh());
		waitFor(() -> table.getRowCount() == 1 && table.getSelectedRowCount() == 0);
		onEdt(() -> { table.setRowSelectionInterval(0, 0); FileBrowserPanel.openSelected(browser); });
		// the parent row's name is hidden: "CWD " takes the server home, whose listing fails, and the
		// way back to the cut path fails too
		assertEquals("550 No such directory.", error());
		onEdt(() -> controller.disconnect());
		waitFor(() -> table.getRowCount() == 0 && !controller.isConnected());
		server.stop();
	}

	// a panel without the protocol choice saves the site with the protocol it starts with
	@Test
	public void e_panelWithoutProtocolChoiceSaves() throws Exception {
		FtpClient c = new FtpClient();
		new FileTransfer(c, new Hashtable());
		onEdt(() -> {
			PropertiesPanel p = new PropertiesPanel(c);
			p.setRegistry(new SettingsModel(c.getTransfer()));
			fields(p).get(0).setText("127.0.0.1");
			p.save();
			assertEquals("127.0.0.1", p.node.getHost());
			assertEquals("", p.node.getProtocol());
		});
	}

	private static SiteDialog openManager() throws Exception {
		SwingUtilities.invokeLater(() -> controller.connect());
		return (SiteDialog) waitWindow(SiteDialog.class);
	}

	/** The message of the error dialog that comes up next, which is then closed. */
	private static String error() throws Exception {
		MessageDialog2 m = (MessageDialog2) waitWindow(MessageDialog2.class);
		String text = ((JLabel) find(m, JLabel.class)).getText();
		System.out.println("ERROR DIALOG " + m.getTitle() + ": " + text);
		onEdt(() -> m.dispose());
		return text;
	}

	private static List<JTextField> fields(Container c) {
		List<JTextField> f = new ArrayList<>();
		for (Component x : all(find(c, PropertiesPanel.class))) {
			if (x instanceof JTextField) {
				f.add((JTextField) x);
			}
		}
		return f;
	}

	private static AbstractButton button(Container c, String text) {
		for (Component x : all(c)) {
			if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
				return (AbstractButton) x;
			}
		}
		throw new AssertionError(text);
	}

	private static Window waitWindow(Class type) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					Thread.sleep(100);
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type);
	}



	/** Later, as a click that may open a modal dialog must not hold the test. */
	private static void click(Container c, String text) throws Exception {
		SwingUtilities.invokeLater(() -> button(c, text).doClick());
		onEdt(() -> { });
	}

	private static void waitFor(BooleanSupplier ok) throws Exception {
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(ok.getAsBoolean());
	}

}
