package com.elrorio.ftpapplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * The site manager's sites, kept in the file sites.properties of a directory (the tree's root
 * label; the directory the window starts in until the root is renamed to another one).
 */
public class FileStore implements ViewModel {
	/**
	 * Shared by every store. A new store opens in the directory the last setCurrentPath chose on
	 * any store, or in the working directory before that.
	 */
	private static String lastPath = new File("").getAbsolutePath();
	private String path;
	private Vector children = new Vector();
	private boolean loaded;

	/**
	 * A failed read is only printed. The store then stays unloaded, so refresh will not write over
	 * the file.
	 */
	public FileStore() {
		try {
			setCurrentPath(lastPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Vector getChildren() {
		return children;
	}

	public String getCurrentPath() {
		return path;
	}

	/** Loads the sites kept in the directory. */
	public void setCurrentPath(String dir) throws IOException {
		path = lastPath = dir;
		children.clear();
		// loaded stays false until the whole file is read. An IOException, or a
		// NumberFormatException from a missing or bad port, leaves it false, and refresh then
		// refuses to write.
		loaded = false;
		File file = new File(dir, "sites.properties");
		// No file yet: the empty list counts as loaded and may be written.
		if (!file.exists()) {
			loaded = true;
			return;
		}
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		// Sites are numbered from 0 with no gaps. Reading stops at the first missing label, so
		// with labels 0, 1 and 3 only two sites load.
		for (int i = 0; p.getProperty(i + ".label") != null; i++) {
			SiteNode n = new SiteNode(p.getProperty(i + ".label"));
			n.setHost(p.getProperty(i + ".host"));
			// port and proxyPort must be present and numeric for every site; refresh always writes
			// both.
			n.setPort(Integer.parseInt(p.getProperty(i + ".port")));
			n.setUser(p.getProperty(i + ".user"));
			n.setPassword(p.getProperty(i + ".password"));
			n.setProtocol(p.getProperty(i + ".protocol"));
			n.setRemoteDir(p.getProperty(i + ".remoteDir"));
			// A missing key, or any text other than true in any case, reads as false.
			n.setPassive(Boolean.valueOf(p.getProperty(i + ".passive")));
			n.setAnonymous(Boolean.valueOf(p.getProperty(i + ".anonymous")));
			n.setProxyEnabled(Boolean.valueOf(p.getProperty(i + ".proxy")));
			n.setProxyType(p.getProperty(i + ".proxyType"));
			n.setProxyHost(p.getProperty(i + ".proxyHost"));
			n.setProxyPort(Integer.parseInt(p.getProperty(i + ".proxyPort")));
			n.setProxyUser(p.getProperty(i + ".proxyUser"));
			n.setProxyPassword(p.getProperty(i + ".proxyPassword"));
			n.setKeyAuth(Boolean.valueOf(p.getProperty(i + ".keyAuth")));
			n.setPasswordAuth(Boolean.valueOf(p.getProperty(i + ".passwordAuth")));
			n.setKeyFile(p.getProperty(i + ".keyFile"));
			n.setKeyPassphrase(p.getProperty(i + ".keyPassphrase"));
			n.setKey(p.getProperty(i + ".key"));
			n.tokenize(p.getProperty(i + ".hostKeys"));
			n.setSelected(Boolean.valueOf(p.getProperty(i + ".selected")));
			children.add(n);
		}
		loaded = true;
	}

	/** Writes the sites to the directory's file. */
	public void refresh() throws IOException {
		if (!loaded) {
			throw new IOException("The sites file was not read; it is left as it is.");
		}
		Properties p = new Properties();
		// The file is rewritten whole from the list, in list order. This renumbers the keys from
		// 0, and sites no longer listed drop out of the file.
		for (int i = 0; i < children.size(); i++) {
			SiteNode n = (SiteNode) children.get(i);
			put(p, i + ".label", n.getLabel());
			put(p, i + ".host", n.getHost());
			put(p, i + ".port", Integer.toString(n.getPort()));
			put(p, i + ".user", n.getUser());
			put(p, i + ".password", n.getPassword());
			put(p, i + ".protocol", n.getProtocol());
			put(p, i + ".remoteDir", n.getRemoteDir());
			put(p, i + ".passive", String.valueOf(n.isPassive()));
			put(p, i + ".anonymous", String.valueOf(n.isAnonymous()));
			put(p, i + ".proxy", String.valueOf(n.isProxyEnabled()));
			put(p, i + ".proxyType", n.getProxyType());
			put(p, i + ".proxyHost", n.getProxyHost());
			put(p, i + ".proxyPort", Integer.toString(n.getProxyPort()));
			put(p, i + ".proxyUser", n.getProxyUser());
			put(p, i + ".proxyPassword", n.getProxyPassword());
			put(p, i + ".keyAuth", String.valueOf(n.isKeyAuth()));
			put(p, i + ".passwordAuth", String.valueOf(n.isPasswordAuth()));
			put(p, i + ".keyFile", n.getKeyFile());
			put(p, i + ".keyPassphrase", n.getKeyPassphrase());
			put(p, i + ".key", n.getKey());
			put(p, i + ".hostKeys", n.getTokens() == null ? "" : n.joinTokens());
			put(p, i + ".selected", String.valueOf(n.isSelected()));
		}
		FileOutputStream out = new FileOutputStream(new File(path, "sites.properties"));
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * Null values are left out, and setCurrentPath reads them back as null.
	 */
	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}

	/** A name a site or the root can take: not empty and not another site's. */
	public boolean exists(String name) {
		for (int i = 0; i < children.size(); i++) {
			if (((SiteNode) children.get(i)).getLabel().equals(name)) {
				return false;
			}
		}
		// Names are compared exactly, so case matters. The empty name is refused even when there
		// are no sites.
		return name.length() > 0;
	}

	/** Puts the renamed site at its place. */
	public void insertNamed(SiteNode node, int index, String name) {
		node.setLabel(name);
		children.set(index, node);
	}

	/** Keeps a site, adding it when it is new, and writes the file. */
	public void store(SiteNode node) throws IOException {
		// Adds the node at the end only when it is not yet listed, then writes every site, not
		// just this one.
		if (!children.contains(node)) {
			children.add(node);
		}
		refresh();
	}

	/** Marks the site last connected to, the one the manager opens with. */
	public void select(SiteNode node) {
		for (int i = 0; i < children.size(); i++) {
			((SiteNode) children.get(i)).setSelected(children.get(i) == node);
		}
		try {
			refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean hasSelection() {
		return getSelected() != null;
	}

	public SiteNode getSelected() {
		for (int i = 0; i < children.size(); i++) {
			if (((SiteNode) children.get(i)).isSelected()) {
				return (SiteNode) children.get(i);
			}
		}
		return null;
	}

	/** The site keyed to a host and port (PropertiesPanel.save), whose host keys a new one takes over. */
	public SiteNode findByName(String key) {
		for (int i = 0; i < children.size(); i++) {
			if (key.equals(((SiteNode) children.get(i)).getKey())) {
				return (SiteNode) children.get(i);
			}
		}
		return null;
	}
}
