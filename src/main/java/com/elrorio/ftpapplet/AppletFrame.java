/*
 * Builds and shows the main window of a file-transfer client. The constructor runs build, which
 * creates an FtpClient controller, reads preferences and language resources, applies a look and
 * feel, lays out local and remote file panels, path fields, transfer-mode buttons and a status
 * bar, then hands the controller and a settings table to FileTransfer. Fields such as properties,
 * background and path are written by early steps and read by later ones, so initDefaults must run
 * before layoutComponents and normalizePath. Component events come back to actionPerformed and
 * itemStateChanged, which cast the source to Command and run it. Where a guard reads
 * FtpClient.altFlow, a true value makes that guard pass whatever its other condition is.
 */
package com.elrorio.ftpapplet;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import app.style.LayoutBuilder;
import app.style.StyleBuilder;

/**
 * AppletFrame is a frame that is a container for all of the User Interface
 * UI components. It also acts as both an ActionListener as well as an
 * ItemListener. The source of each event is treated as a command and its
 * execute() method is called.
 *
 * @see java.awt.event.ActionListener
 * @see java.awt.event.ItemListener
 */
public class AppletFrame extends JFrame implements ActionListener, ItemListener {

	/**
	 * Texts used as property keys, system property names and resource path parts, filled once in
	 * the static block; because class initialization finishes before any instance exists, instance
	 * initializers such as language can safely index it.
	 */
	private static final String[] strings;
	/**
	 * Resource path of the window icon; build passes a null image to setIconImage when this is
	 * empty.
	 */
	private static final String iconPath;
	private static final String lookAndFeelName;
	protected boolean closing = false;
	/**
	 * The FTP controller component.
	 */
	private FtpClient controller;
	/**
	 * The FileTablePanel UI component which represents the local files.
	 */
	private FileTablePanel localTree;
	/**
	 * Panel placed beside remoteLabel and remoteHeader in the stack panel; refreshText reloads its
	 * texts.
	 */
	private FileBrowserPanel progressPanel;
	/**
	 * The initial path on the local file system.
	 */
	private String path;

	/**
	 * The selected transfer type - ASCII or BINARY file transfers.
	 */
	private String connectionMode;

	/**
	 * Only read, in layoutComponents, to choose a PathTextField constructor; zero, the int
	 * default, selects the constructor without a mode argument.
	 */
	private int mode;
	/**
	 * The foreground color of the path labels.
	 */
	private Color foreground;
	/**
	 * The color passed to the path headers.
	 */
	private Color textColor;

	/**
	 * The background color of the panels.
	 */
	private Color background;

	/**
	 * Visibility of the bottom panel.
	 */
	private boolean statusBarVisible = true;
	/**
	 * The language code that selects the resource properties loaded on start
	 * up.
	 */
	private String language = strings[2];
	/**
	 * Placed in topPanel with disconnectButton; both take their label from the loaded properties.
	 */
	private RefreshButton connectButton;
	private DisconnectButton disconnectButton;
	/**
	 * Package-private so other classes in this package can reach the two panes.
	 */
	LocalPane localPane;
	RemotePane remotePane;
	/**
	 * The button that selects binary file transfers.
	 */
	private BinaryButton binaryButton;
	/**
	 * The button that selects ASCII file transfers.
	 */
	private AsciiButton asciiButton;
	/**
	 * The path field of the local directory.
	 */
	private PathTextField localField;
	/**
	 * The path field of the remote directory.
	 */
	private PathTextField remoteField;
	/**
	 * Texts come from properties at layout time and from controller.getText in refreshText.
	 */
	private JLabel localLabel;
	private JLabel remoteLabel;
	/**
	 * The ButtonGroup which contains the BinaryButton and AsciiButton that are
	 * mutually exclusive from each other.
	 */
	private ButtonGroup modeGroup;
	private ControlPanel statusBar;
	/**
	 * The top JPanel which contains the connect and disconnect buttons.
	 */
	private JPanel topPanel;
	private JPanel modePanel;
	private JPanel bottomPanel;

	/**
	 * The resource properties loaded at start up.
	 */
	private Properties properties;

	/**
	 * The <code>ToolbarPanel</code> for the local file system.
	 */
	private ToolbarPanel localToolbar;
	/**
	 * The <code>ToolbarPanel</code> for the remote file system.
	 */
	private ToolbarPanel remoteToolbar;

	/**
	 * The AppMenuBar container for the menus.
	 */
	private ActionMenuBar menuBar;

	/**
	 * Static, so the value chosen by detectLanguage is shared by every frame in the JVM.
	 */
	protected static String defaultDirectory;
	/**
	 * File name looked up in the home directory by loadPreferences.
	 */
	private String preferencesFileName;
	private Properties preferences;

	/**
	 * Class constructor that builds the frame and corresponding UI components.
	 */
	public AppletFrame() {
		// preferencesFileName must be assigned before build, because loadPreferences reads it
		// during initDefaults.
		super(strings[8]);
		preferencesFileName = strings[7];
		build();
	}

	private void build() {
		// Closing the window ends the JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		controller = new FtpClient();
		// Must come before layoutComponents, which reads properties, background, and the
		// preferences-driven language.
		this.initDefaults();
		this.applyLookAndFeel();
		controller.setContainer((Container) this);
		JPanel display = new JPanel();
		this.layoutComponents(display);
		menuBar = new ActionMenuBar(controller, properties);
		this.setJMenuBar(menuBar);
		getContentPane().add(display, strings[6].isEmpty() ? null : strings[6]);
		// Runs before path is stored in settings, so FileTransfer receives the adjusted path.
		this.normalizePath();

		// settings is initialized at its declaration, which runs before the constructor body, so
		// it is non-null here.
		settings.put(strings[5], path);
		// The instance is not kept; the controller and settings are only handed to its
		// constructor.
		new FileTransfer(controller, settings);
		// The window is made visible in both cases; the directory, start-up, size, icon and
		// registration steps happen only when altFlow is false.
		if (!FtpClient.altFlow) {
			if (path != null) {
				controller.setLocalDirectory(new File(path));
			}
			controller.start();
			setSize(new Dimension(800, 600));
			Image icon = iconPath.isEmpty() ? null : new ImageIcon(AppletFrame.class.getResource(iconPath)).getImage();
			this.setIconImage(icon);
			FtpClient.registerFrame(this);
		}
		this.setVisible(true);
	}

	/**
	 * loadPreferences must precede loadResources because detectLanguage reads preferences to
	 * choose the resource file; path then gets strings[19], which normalizePath later compares and
	 * replaces.
	 */
	private void initDefaults() {
		controller.setPrimaryOption(true);
		controller.setSecondaryOption(true);
		controller.setTertiaryOption(true);
		background = ColorParser.parseColor(strings[20]);
		controller.setBackgroundColor(background);
		loadPreferences();
		loadResources();
		path = strings[19];
	}

	private void applyLookAndFeel() {
		try {
			// Makes mnemonic underlines visible; if setting the look and feel fails the error is
			// printed and the current one stays.
			WindowsLookAndFeel.setMnemonicHidden(false);
			UIManager.setLookAndFeel(lookAndFeelName);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Private method to layout all of the components in the given
	 * <code>JPanel</code> of the GUI.
	 */
	private void layoutComponents(JPanel display) {
		boolean altFlow = FtpClient.altFlow;
		statusBar = new ControlPanel(controller, 4, 10);
		LayoutBuilder grid = createTopLayout();
		StyleBuilder styler = new StyleBuilder();
		display.setLayout(createMainLayout());
		display.setBackground(background);
		int[] cols = new int[] {};
		int[] rows = new int[] {};
		LayoutBuilder stackGrid = new LayoutBuilder(cols, rows);
		stackGrid.setGap(2, 1);
		stackGrid.setGap(6, 1);
		stackGrid.setSpan(5, 1);

		topPanel = new JPanel();
		topPanel.setLayout(grid);
		connectButton = new RefreshButton(this, controller, properties.getProperty(strings[11]));
		disconnectButton = new DisconnectButton(this, controller, properties.getProperty(strings[15]));
		topPanel.add(connectButton, styler.setFirstAndSecond2(2, 1));
		topPanel.add(disconnectButton, styler.setFirstAndSecond2(4, 1));
		topPanel.setBackground(background);

		localTree = new FileTablePanel(controller, properties);
		// The boolean argument marks the field as local (false) or remote (true); the same choice
		// rule is used for remoteField below.
		localField = (altFlow || mode == 0) ? new PathTextField(controller, this, false)
				: new PathTextField(controller, this, mode, false);
		localLabel = new JLabel(properties.getProperty(strings[9]));
		localLabel.setForeground(foreground);

		progressPanel = new FileBrowserPanel(controller, properties);
		remoteField = (altFlow || mode == 0) ? new PathTextField(controller, this, true)
				: new PathTextField(controller, this, mode, true);
		remoteLabel = new JLabel(properties.getProperty(strings[13]));
		remoteLabel.setForeground(foreground);

		modePanel = new JPanel();
		modeGroup = new ButtonGroup();
		binaryButton = new BinaryButton(this, controller, modeGroup);
		asciiButton = new AsciiButton(this, controller, modeGroup);
		// Adding both to modeGroup keeps exactly one selected; the panel shows ASCII first.
		modeGroup.add(binaryButton);
		modeGroup.add(asciiButton);
		modePanel.add(asciiButton);
		modePanel.add(binaryButton);

		// Binary is selected unless connectionMode equals strings[12] ignoring case, in which case
		// ASCII is selected; a null connectionMode falls to binary.
		if ((altFlow) || connectionMode == null) {
			modeGroup.setSelected(binaryButton.getModel(), true);
		} else if (connectionMode.equalsIgnoreCase(strings[12])) {
			modeGroup.setSelected(asciiButton.getModel(), true);
		} else {
			modeGroup.setSelected(binaryButton.getModel(), true);
		}
		localPane = new LocalPane(this, controller, properties.getProperty(strings[10]));
		localPane.setVisible(remotePaneVisible);
		remotePane = new RemotePane(this, controller, properties.getProperty(strings[16]));
		// remotePane starts disabled.
		remotePane.setEnabled(false);
		remotePane.setVisible(remoteLabelVisible);
		localToolbar = new ToolbarPanel(true, controller);
		// The controller is given both toolbars so it can work with them after layout.
		controller.setLocalToolbar(localToolbar);
		remoteToolbar = new ToolbarPanel(false, controller);
		controller.setRemoteToolbar(remoteToolbar);
		// Needs localPane and remotePane already built, because createModeLayout reads their
		// visibility.
		grid = createModeLayout();

		bottomPanel = new JPanel();
		bottomPanel.setLayout(grid);
		// Panes go into odd columns stepping by two: with both visible localPane takes column 1
		// and remotePane column 3; with only remotePane visible it takes column 1.
		int count = 1;
		if (altFlow || localPane.isVisible()) {
			bottomPanel.add(localPane, styler.setFirstAndSecond2(1, count));
			count = count + 2;
		}
		if (altFlow || remotePane.isVisible()) {
			bottomPanel.add(remotePane, styler.setFirstAndSecond2(1, count));
			count = count + 2;
		}
		// new Boolean(String) is true only for "true" ignoring case, and a null parameter gives
		// false; the finally block applies the flag to bottomPanel whether or not parsing threw.
		if (altFlow || controller.getParameter(strings[14]) != null) {
			try {
				statusBarVisible = new Boolean(controller.getParameter(strings[14])).booleanValue();
			} catch (final Exception e) {
				statusBarVisible = true;
			} finally {
				bottomPanel.setVisible(statusBarVisible);
			}
		}
		JPanel stackPanel = new JPanel();
		stackPanel.setBackground(controller.getBackgroundColor());
		stackPanel.setLayout(stackGrid);
		layoutStatusBar(stackPanel, styler);
		// Rows 2, 4, 6 and 8 of the main layout hold the stack panel, mode buttons, status bar and
		// bottom panel.
		display.add(stackPanel, styler.setFirstAndSecond2(2, 2));

		if (altFlow || modeVisible) {
			modePanel.setBackground(background);
			display.add(modePanel, styler.setFirstSecondLabel2(4, 2, ""));
		}
		if (altFlow || statusVisible) {
			display.add(statusBar, styler.setFirstAndSecond2(6, 2));
		}
		display.add(bottomPanel, styler.setFirstAndSecond2(8, 2));
	}

	/**
	 * One column of width 0 and no rows; used for the connect and disconnect buttons.
	 */
	private LayoutBuilder createTopLayout() {
		int[] cols = new int[] { 0 };
		int[] rows = new int[] {};
		return new LayoutBuilder(cols, rows);
	}

	private LayoutBuilder createMainLayout() {
		int[] cols = new int[] { 5, 0, 5 };
		int[] rows = new int[] {};
		LayoutBuilder builder = new LayoutBuilder(cols, rows);
		builder.setGap(2, 1);
		builder.setSpan(2, 1);
		return builder;
	}

	/**
	 * Builds one column per visible pane with a column between each pair: cols = 2 * panes - 1, so
	 * two panes give 3 columns {-3, 0, -1}, one pane gives 1 column {0}, and zero panes gives -1,
	 * which is raised to 1.
	 */
	private LayoutBuilder createModeLayout() {
		boolean altFlow = FtpClient.altFlow;
		int times = 0;
		boolean localPaneVisible = localPane.isVisible();
		if (altFlow || localPaneVisible) {
			++times;
		}
		boolean remotePaneVisible = remotePane.isVisible();
		if (altFlow || remotePaneVisible) {
			++times;
		}
		int cols = times * 2 - 1;
		if (altFlow || cols <= 0) {
			cols = 1;
		}
		int[] columns = new int[cols];
		if (altFlow || columns != null && columns.length != 1) {
			if (altFlow || columns.length == 3) {
				columns[0] = -3;
				columns[1] = 0;
				columns[2] = -1;
			}
			if (altFlow || columns.length == 5) {
				columns[0] = -5;
				columns[1] = 0;
				columns[2] = -1;
				columns[3] = 0;
				columns[4] = -3;
			}
			if (altFlow || columns.length == 7) {
				columns[0] = -7;
				columns[1] = 0;
				columns[2] = -1;
				columns[3] = 0;
				columns[4] = -3;
				columns[5] = 0;
				columns[6] = -5;
			}
		} else {
			columns[0] = 0;
		}
		int[] rows = new int[] { 0 };
		LayoutBuilder builder = new LayoutBuilder(columns, rows);
		int id = 1;
		// Gaps go on odd columns only, 1, 3, ..., up to the column count; with 3 columns that is
		// columns 1 and 3. Under altFlow only column 1 gets one.
		while (id <= columns.length) {
			builder.setGap(id, 1);
			id += 2;
			if (altFlow) {
				break;
			}
		}
		return builder;
	}

	/**
	 * Chooses between a two-sided layout and a local-only layout. The choice comes from parameter
	 * strings[25]: Boolean.valueOf is true only for "true" ignoring case, and a missing parameter
	 * keeps the two-sided default.
	 */
	private void layoutStatusBar(JPanel panel, StyleBuilder styler) {
		boolean altFlow = FtpClient.altFlow;
		boolean changedView = true;
		String check = controller.getParameter(strings[25]);
		if (altFlow || check != null) {
			changedView = Boolean.valueOf(controller.getParameter(strings[25])).booleanValue();
		}
		HeaderPanel localHeader = new HeaderPanel(localField, textColor, controller);
		HeaderPanel remoteHeader = new HeaderPanel(remoteField, textColor, controller);
		// Local widgets take column 2 and remote widgets column 6, with the connect and disconnect
		// buttons at row 5 column 4 between them; toolbars are added only when the controller
		// reports them enabled.
		if (altFlow || changedView) {
			panel.add(localLabel, styler.setFirstAndSecond2(2, 2));
			panel.add(localHeader, styler.setFirstAndSecond2(3, 2));
			panel.add(localTree, styler.setFirstAndSecond2(5, 2));
			if (altFlow || controller.isToolbarEnabled()) {
				panel.add(localToolbar, styler.setFirstAndSecond2(7, 2));
			}
			panel.add(remoteLabel, styler.setFirstAndSecond2(2, 6));
			panel.add(remoteHeader, styler.setFirstAndSecond2(3, 6));
			remoteHeader.setVisible(remoteFieldVisible);
			panel.add(progressPanel, styler.setFirstAndSecond2(5, 6));
			if (altFlow || controller.isToolbarEnabled()) {
				panel.add(remoteToolbar, styler.setFirstAndSecond2(7, 6));
			}
			panel.add(topPanel, styler.setFirstSecondLabel2(5, 4, ""));
		} else {
			// In the local-only layout the local label, header and table span five units across
			// instead of one.
			panel.add(localLabel, styler.setFirstSecondScale2(2, 2, 5, 1));
			panel.add(localHeader, styler.setFirstSecondScale2(3, 2, 5, 1));
			panel.add(localTree, styler.setFirstSecondScale2(5, 2, 5, 1));
			if (altFlow || controller.isToolbarEnabled()) {
				panel.add(localToolbar, styler.setFirstAndSecond2(7, 2));
			}
		}
	}

	/**
	 * The actual command is obtained from the event source and then executed.
	 */
	public void actionPerformed(ActionEvent e) {
		// Any component that registers this frame as its listener must implement Command, or the
		// cast throws ClassCastException.
		final Command cmd = (Command) e.getSource();
		cmd.execute();
	}

	/**
	 * The actual command is obtained from the event source and then executed.
	 */
	public void itemStateChanged(ItemEvent e) {
		final Command cmd = (Command) e.getSource();
		cmd.execute();
	}

	/**
	 * Reloads the texts of the labels, buttons and panels.
	 */
	protected void refreshText() {
		// Texts come from controller.getText rather than the properties loaded at start-up, so
		// calling this after the controller's resources change relabels the window.
		localLabel.setText(controller.getText(strings[9]));
		remoteLabel.setText(controller.getText(strings[13]));
		menuBar.updateText();
		progressPanel.refreshText();
		localTree.refreshColumns();
		localPane.setText(controller.getText(strings[10]));
		remotePane.setText(controller.getText(strings[16]));
		binaryButton.setText(controller.getText(strings[17]));
		localToolbar.refreshText();
		remoteToolbar.refreshText();
	}

	/**
	 * Rewrites path according to the lower-cased system property strings[26]. For names starting
	 * with strings[18] or strings[27], a path equal to strings[30] becomes property strings[19] +
	 * property strings[29] + strings[28] if that file exists, or else property strings[19]. A path
	 * equal to strings[19] becomes that property's value. For other systems strings[30] gives a
	 * null path. The OUT label lets each case jump straight to updatePath.
	 */
	private void normalizePath() {
		boolean altFlow = FtpClient.altFlow;
		if (altFlow || path != null) {
			String systemName = strings[26].isEmpty() ? null : System.getProperty(strings[26]).toLowerCase();
			OUT: {
				if (altFlow || systemName != null) {
					if (altFlow || systemName.startsWith(strings[18])) {
						if (altFlow || path.equals(strings[30])) {
							try {
								path = System.getProperty(strings[19]) + System.getProperty(strings[29])
										+ strings[28];
								if (!new File(path).exists()) {
									path = System.getProperty(strings[19]);
								}
								break OUT;
							} catch (final Exception e) {
								path = System.getProperty(strings[19]);
								if (!altFlow) {
									break OUT;
								}
							}
						}
						if (altFlow || path.equals(strings[19])) {
							path = System.getProperty(strings[19]);
						}
						break OUT;
					}
					if (altFlow || systemName.startsWith(strings[27])) {
						if (altFlow || path.equals(strings[30])) {
							try {
								path = System.getProperty(strings[19]) + System.getProperty(strings[29])
										+ strings[28];
								if (!new File(path).exists()) {
									path = System.getProperty(strings[19]);
								}
								break OUT;
							} catch (final Exception e) {
								path = System.getProperty(strings[19]);
								if (!altFlow) {
									break OUT;
								}
							}
						}
						if (altFlow || path.equals(strings[19])) {
							path = System.getProperty(strings[19]);
						}
						break OUT;
					}
					if (altFlow || path.equals(strings[30])) {
						path = null;
						break OUT;
					}
					if (altFlow || path.equals(strings[19])) {
						path = System.getProperty(strings[19]);
					}
				}
			}
			updatePath(systemName);
		}
	}

	/**
	 * Leaves path alone when it fails the length and ending checks. Otherwise it drops the last
	 * character, except for system names starting with strings[18], where trimPathSeparator
	 * decides.
	 */
	private void updatePath(String name) {
		if (!(path != null && path.length() > 1 && (path.endsWith("") || path.endsWith("")))) {
			if (name == null || !name.startsWith(strings[18]) || path == null || path.length() != 2
					|| !path.endsWith("")) {
				return;
			}
		}
		if (name == null) {
			path = path.substring(0, path.length() - 1);
			return;
		}
		if (name.startsWith(strings[18])) {
			trimPathSeparator();
			return;
		}
		path = path.substring(0, path.length() - 1);
	}

	/**
	 * A two-character path is extended. A path longer than three characters loses its last
	 * character only when the character before it is not ':'. For example, with a five-character
	 * path the check looks at index 3.
	 */
	private void trimPathSeparator() {
		boolean altFlow = FtpClient.altFlow;
		if (altFlow || path.length() == 2 && path.endsWith("")) {
			path += "";
			return;
		}
		if (altFlow || path.length() > 3
				&& path.charAt(path.length() - 2) != ':') {
			path = path.substring(0, path.length() - 1);
			return;
		}
	}

	/**
	 * Creates and shows a new frame.
	 */
	public static void launch(String[] args) {
		// Arguments are ignored; the constructor builds and shows the window.
		new AppletFrame();
	}

	public static void main(String[] args) {
		launch(args);
	}

	/**
	 * Private method to load the resource properties which are used for the
	 * user interface texts.
	 */
	private void loadResources() {
		// The resource name is strings[22] + language + strings[23]. If opening or loading it
		// throws, the fixed resource strings[24] is loaded into the same Properties instead, and a
		// second failure is only printed.
		try {
			detectLanguage();
			properties = new Properties();
			properties.load(AppletFrame.class.getResource(strings[22] + language + strings[23]).openStream());
			controller.setResources(properties);
		} catch (final Exception ex) {
			try {
				properties.load(AppletFrame.class.getResource(strings[24]).openStream());
				controller.setResources(properties);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing file, or altFlow, leaves preferences empty. A read error is printed and loading
	 * goes on with whatever was read.
	 */
	private void loadPreferences() {
		preferences = new Properties();
		final File file = new File(getHomeDirectory(), preferencesFileName);
		if (!FtpClient.altFlow && file.exists()) {
			try {
				preferences.load(new FileInputStream(file));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses system property strings[19], falling back to strings[21] when that is null or empty.
	 * The local path shadows the field of the same name.
	 */
	private String getHomeDirectory() {
		boolean altFlow = FtpClient.altFlow;
		String path = strings[19].isEmpty() ? null : System.getProperty(strings[19]);
		if (altFlow || path == null) {
			path = strings[21].isEmpty() ? null : System.getProperty(strings[21]);
		}
		if (altFlow || path != null && path.equals("")) {
			path = System.getProperty(strings[21]);
		}
		return path;
	}

	/**
	 * Reads key strings[2] from the preferences; when that key is missing or empty, language keeps
	 * its field default. A language ending with strings[4] sets defaultDirectory to strings[0];
	 * one ending with strings[1] sets it to strings[3].
	 */
	private void detectLanguage() {
		boolean altFlow = FtpClient.altFlow;
		String lang = (String) preferences.get(strings[2]);
		if (altFlow || lang == null || lang.length() <= 0) {
			return;
		}
		language = lang;
		if (altFlow || lang.endsWith(strings[4])) {
			defaultDirectory = strings[0];
			return;
		}
		if (altFlow || lang.endsWith(strings[1])) {
			defaultDirectory = strings[3];
		}
	}

	static {
		// Runs once when the class is initialized, before any constructor, so strings is ready for
		// build and for the language initializer.
		iconPath = xorDecode(toXorChars(""));
		lookAndFeelName = xorDecode(toXorChars(""));
		strings = new String[] {
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
		defaultDirectory = xorDecode(toXorChars(""));
	}

	/**
	 * Only a single-character input is pre-XORed with '^'; longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String input) {
		final char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '^';
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions by i % 5; for
	 * example, index 7 gives 7 % 5 = 2 and uses 'v'. The result is interned, so equal texts share
	 * one String instance.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= (char) (i % 5 == 0 ? ':' : i % 5 == 1 ? '[' : i % 5 == 2 ? 'v' : i % 5 == 3 ? 'Q' : '^');
		}
		return new String(chars).intern();
	}

	/**
	 * Holds the normalized path under key strings[5] for FileTransfer.
	 */
	private Hashtable settings = new Hashtable();
	/**
	 * Visibility flags default to true. statusVisible and modeVisible gate whether the status bar
	 * and mode panel are added, remoteFieldVisible sets remoteHeader's visibility, and
	 * remoteLabelVisible sets remotePane's.
	 */
	private boolean statusVisible = true;
	private boolean modeVisible = true;
	private boolean remoteFieldVisible = true;
	private boolean remotePaneVisible = true;
	private boolean remoteLabelVisible = true;
}
