/*
 * Edits one site's connection settings in a Swing form: host, port, user, password, protocol,
 * optional certificate and directory fields, proxy and SSH authentication. The constructor seeds
 * the widgets once from the client's FileTransfer. Later, onTreeSelection hands each selected
 * SiteNode to loadNode, which copies it into the widgets, and save() copies the widgets back into
 * the current node. Protocol combo changes reach itemStateChanged, which re-derives port defaults,
 * enabled states and SSH panel visibility. These paths share the edited node and the
 * fieldsDisabled flag, and package-level static helpers let the listener classes reach private
 * widgets and methods.
 */
package com.elrorio.ftpapplet;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import app.style.StyleBuilder;
import app.style.layout.TableLayout;

/**
 * Listens to its own anonymous check box and protocol combo through itemStateChanged.
 * initComponents registers on the check box after giving it its starting selection, but on the
 * combo before giving it its starting selection, so only the combo's first selection reaches the
 * handler.
 */
public class PropertiesPanel extends JPanel implements ItemListener {
    /**
     * Source of the starting values in initComponents and of the proxy values updateProxyFields
     * copies in. It is read in the constructor before initComponents runs, because initComponents
     * needs it at once.
     */
    private FileTransfer fileTransfer;
    /**
     * Supplies localized label text through getString and the background color. Its show* flags
     * decide which optional widgets are created and laid out, and its is*Enabled flags decide
     * which widgets start enabled.
     */
    private FtpClient client;
    // maps the protocol names shown in the combo box to their protocol keys
    private Hashtable protocolTypes = new Hashtable();
    /**
     * Checking it fills the user and password fields through itemStateChanged.
     * updateProtocolFields disables it for the protocol items STRINGS[0] and STRINGS[41].
     */
    private JCheckBox anonymousCheckBox;
    /**
     * Starts from FileTransfer.isPassive and is set from the node's passive flag in loadNode;
     * save() stores its state on the node.
     */
    private JCheckBox passiveCheckBox;
    private JLabel proxyTypeLabel;
    /**
     * Holds three proxy types. Every method treats the entry STRINGS[7] as no proxy, disabling and
     * emptying the four proxy value fields when it is selected.
     */
    private JComboBox proxyTypeCombo;
    private JLabel proxyUserLabel;
    private JLabel proxyPasswordLabel;
    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;
    /**
     * Shows the five display names that protocolTypes maps to stored protocol keys. It is built
     * even when showProtocol is false; it is then left out of the layout but still drives the port
     * and SSH widgets.
     */
    private JComboBox protocolCombo;
    /**
     * Created only when showProtocol is true, so each use of it is guarded by that flag.
     */
    private JLabel protocolLabel;
    private JLabel hostLabel;
    private JLabel passwordLabel;
    private JLabel proxyHostLabel;
    private JLabel userLabel;
    /**
     * loadSshSettings disables it for a STRINGS[6] node without password auth and enables it again
     * for any other protocol.
     */
    private JPasswordField passwordField;
    private JTextField hostField;
    private JTextField portField;
    private JTextField proxyHostField;
    private JTextField proxyPortField;
    private JTextField userField;
    /**
     * Searched by name in save() when a changed site gets a new key. save() dereferences it
     * without a null check, so setRegistry must run before such a save.
     */
    private ViewModel registry;
    /**
     * Chooses between the two layouts in layoutFields and the two array sizes in getRowSizes, and
     * decides whether protocolLabel exists.
     */
    private boolean showProtocol;
    /**
     * Built at the end of initComponents around this panel.
     */
    protected TreeSelectionListener treeSelectionListener;
    protected Callback callback;
    /**
     * Site being edited: a blank SiteNode from initComponents, then whatever loadNode or setNode
     * installs. save() writes into it and makes a fresh one if it is null; the proxy methods skip
     * their setProxyEnabled call when it is null.
     */
    protected SiteNode node = null;
    // true while the fields are disabled because the tree root is selected
    private boolean fieldsDisabled = false;
    private JLabel keyFileLabel;
    private JTextField keyFileField;
    /**
     * Gets a BrowseActionListener in initComponents; its enabled state follows key auth in
     * updateProtocolFields and loadSshSettings.
     */
    private JButton keyFileButton;
    private JPasswordField passphraseField;
    private JLabel passphraseLabel;
    /**
     * Both auth check boxes get their action listeners at the very end of initComponents, after
     * every other widget exists.
     */
    private JCheckBox keyAuthCheckBox;
    private JCheckBox passwordAuthCheckBox;
    private JLabel certLabel;
    /**
     * Created only when client.showCertField() is true at construction; every later access checks
     * that same flag, since the field is null otherwise.
     */
    private JTextField certField;
    private JButton certButton;
    private JLabel remoteDirLabel;
    /**
     * Like the cert field, created only under showRemoteDirField and accessed only under that
     * flag.
     */
    private JTextField remoteDirField;
    private JCheckBox localDirCheckBox;
    /**
     * Created only under showLocalDirField together with its check box and browse button; all
     * three are null otherwise.
     */
    private JTextField localDirField;
    private JButton localDirButton;
    /**
     * Titled panel for the SSH authentication widgets. It is added to the form only when
     * showSshSettings is true, and updateSshPanel shows or hides it.
     */
    private JPanel sshPanel;
    /**
     * Filled with 44 entries by the static initializer, which runs before any constructor. The
     * class refers to them only by index, as label keys, combo items, protocol keys and default
     * field values.
     */
    private static final String[] STRINGS;

    /**
     * Order matters: client, showProtocol and fileTransfer must be set before initComponents,
     * which reads all three while building the widgets.
     */
    public PropertiesPanel(FtpClient ftpClient, boolean bl) {
        this.client = ftpClient;
        this.showProtocol = bl;
        this.fileTransfer = ftpClient.getFileTransfer();
        this.setBackground(this.client.getBackgroundColor());
        this.initComponents();
    }

    /**
     * Leaves the protocol row out of the layout; the protocol combo is still built and still
     * drives the port and SSH widgets.
     */
    public PropertiesPanel(FtpClient ftpClient) {
        this(ftpClient, false);
    }

    /**
     * Creates every widget, seeds it from fileTransfer and the client's flags, lays the widgets
     * into nested panels and wires listeners last. The protocol combo's listener goes on before
     * its first selection so that selection already adjusts the other widgets, while the proxy
     * type combo's listener goes on only after its start-up selection.
     */
    private void initComponents() {
        // The longer methods copy FtpClient.altFlow into a local and test it around their steps.
        // The comments in this class follow the path taken when it is false.
        boolean bl = FtpClient.altFlow;
        // A blank node from the start lets updateProxyFields, called later in this method, record
        // the proxy state rather than return early on a null node.
        this.node = new SiteNode();
        // A one-cell grid makes the single outer panel, added at the end, fill this whole panel.
        this.setLayout(new GridLayout(1, 1));
        // jPanel is the outer vertical box; jPanel2 takes the connection fields, jPanel3 the proxy
        // fields and sshPanel the SSH authentication widgets.
        JPanel jPanel = new JPanel();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        this.sshPanel = new JPanel();
        jPanel.setBackground(this.client.getBackgroundColor());
        jPanel2.setBackground(this.client.getBackgroundColor());
        jPanel.setOpaque(true);
        jPanel2.setOpaque(true);
        // CompoundBorder draws its first border outside the second, so the 2-pixel empty margin
        // surrounds a lowered bevel (BevelBorder type 1).
        EmptyBorder emptyBorder = new EmptyBorder(2, 2, 2, 2);
        BevelBorder bevelBorder = new BevelBorder(1);
        jPanel.setBorder(new CompoundBorder(emptyBorder, bevelBorder));
        // Each group panel gets a titled border whose localized title is looked up by its STRINGS
        // key.
        jPanel2.setBorder(BorderFactory.createTitledBorder(this.client.getString(STRINGS[26])));
        TitledBorder titledBorder = BorderFactory.createTitledBorder(this.client.getString(STRINGS[31]));
        this.sshPanel.setBorder(titledBorder);
        jPanel3.setBorder(BorderFactory.createTitledBorder(this.client.getString(STRINGS[12])));
        this.sshPanel.setBackground(this.client.getBackgroundColor());
        jPanel3.setBackground(this.client.getBackgroundColor());
        int[] nArray = new int[]{};
        int[] nArray2 = new int[]{};
        int[] nArray3 = new int[]{};
        jPanel3.setLayout(new TableLayout(nArray2, nArray3));
        int[] nArray4 = new int[]{};
        int[] nArray5 = new int[]{};
        TableLayout tableLayout = new TableLayout(nArray4, nArray5);
        this.sshPanel.setLayout(tableLayout);
        // The keys are the same five display names put into protocolCombo further down. save() can
        // therefore turn the selected item into a protocol key, and selectProtocol can search the
        // values the other way.
        this.protocolTypes.put(STRINGS[18], STRINGS[23]);
        this.protocolTypes.put(STRINGS[0], STRINGS[6]);
        this.protocolTypes.put(STRINGS[33], STRINGS[4]);
        this.protocolTypes.put(STRINGS[40], STRINGS[20]);
        this.protocolTypes.put(STRINGS[41], STRINGS[14]);
        // 17 entries when the protocol row is shown and 15 otherwise, matching the two
        // arrangements that layoutFields uses.
        int[] nArray6 = this.getRowSizes();
        TableLayout tableLayout2 = new TableLayout(nArray, nArray6);
        StyleBuilder styleBuilder = new StyleBuilder();
        jPanel2.setLayout(tableLayout2);
        jPanel.setLayout(new BoxLayout(jPanel, 1));
        this.hostLabel = new JLabel(this.client.getString(STRINGS[27]));
        this.userLabel = new JLabel(this.client.getString(STRINGS[11]));
        this.passwordLabel = new JLabel(this.client.getString(STRINGS[38]));
        PropertiesPanel panel = this;
        if (!bl) {
            if (panel.showProtocol) {
                this.protocolLabel = new JLabel(this.client.getString(STRINGS[15]));
            }
            // Host and port start from FileTransfer. Both fields and the host label are enabled
            // only when the client allows host editing.
            this.hostField = new JTextField(this.fileTransfer.getHost());
            // getHeight() is still 0 here because the field has not been laid out, so this minimum
            // size has a width of 120 and a height of 0.
            this.hostField.setMinimumSize(new Dimension(120, this.hostField.getHeight()));
            this.hostField.setEnabled(this.client.isHostEnabled());
            this.hostLabel.setEnabled(this.client.isHostEnabled());
            // The port becomes decimal text in a four-column field; e.g. port 21 is shown as "21".
            this.portField = new JTextField(this.fileTransfer.getPort() + "", 4);
            this.portField.setEnabled(this.client.isHostEnabled());
            this.portField.setMinimumSize(new Dimension(120, this.portField.getHeight()));
            panel = this;
        }
        // The user text is the user name with FileTransfer's suffix appended when the suffix is
        // not empty; e.g. user "u1" and suffix "-x" give "u1-x". getUserSuffix() must not return
        // null here, or the equals call throws.
        panel.userField = new JTextField(this.fileTransfer.getUser() + (this.fileTransfer.getUserSuffix().equals("") ? "" : "" + this.fileTransfer.getUserSuffix()));
        // Starts with FileTransfer's password, shown masked with '*'.
        this.passwordField = new JPasswordField(this.fileTransfer.getPassword());
        this.passwordField.setEchoChar('*');
        this.passwordField.setMinimumSize(new Dimension(120, this.passwordField.getHeight()));
        // bl2 serves as a chain of flags: cert field, then remote directory field, then local
        // directory field. Each one decides whether its widgets are created at all.
        boolean bl2 = this.client.showCertField();
        if (!bl) {
            if (bl2) {
                // Cert label, field and browse button exist only when the client shows the cert
                // field. Their 160-pixel preferred width comes with a height of 0 for the same
                // reason as the minimum sizes above.
                this.certLabel = new JLabel(this.client.getString(STRINGS[39]));
                this.certField = new JTextField(this.fileTransfer.getCertPath());
                this.certButton = new JButton(this.client.getString(STRINGS[22]));
                this.certField.setPreferredSize(new Dimension(160, this.certField.getHeight()));
                this.certButton.addActionListener(new FileBrowseListener(this));
            }
            bl2 = this.client.showRemoteDirField();
        }
        PropertiesPanel panel2;
        block1: {
            if (!bl) {
                if (bl2) {
                    // Remote directory widgets exist only when showRemoteDirField is true, and the
                    // field starts with FileTransfer's remote directory.
                    this.remoteDirLabel = new JLabel(this.client.getString(STRINGS[16]));
                    this.remoteDirField = new JTextField(this.fileTransfer.getRemoteDir());
                    this.remoteDirField.setPreferredSize(new Dimension(160, this.remoteDirField.getHeight()));
                }
                panel2 = this;
                if (bl) {
                    break block1;
                }
                bl2 = panel2.client.showLocalDirField();
            }
            if (bl2) {
                // The local directory check box starts from client.isLocalDirSelected(), and the
                // field and browse button start enabled or disabled in step with it.
                this.localDirCheckBox = new JCheckBox(this.client.getString(STRINGS[29]), this.client.isLocalDirSelected());
                this.localDirCheckBox.setBackground(this.client.getBackgroundColor());
                this.localDirCheckBox.addActionListener(new ProxyCheckListener(this));
                this.localDirField = new JTextField();
                this.localDirButton = new JButton(STRINGS[10]);
                this.localDirField.setEnabled(this.client.isLocalDirSelected());
                this.localDirButton.setEnabled(this.client.isLocalDirSelected());
                this.localDirButton.addActionListener(new LocalDirBrowseListener(this));
            }
            // Proxy host and port start from FileTransfer and are enabled by its proxy flag.
            // updateProxyFields, run later in this method, resets their enabled state from the
            // proxy type combo.
            this.proxyHostField = new JTextField(this.fileTransfer.getProxyHost());
            this.proxyHostField.setEnabled(this.fileTransfer.isProxyEnabled());
            this.proxyHostField.setMinimumSize(new Dimension(120, this.proxyHostField.getHeight()));
            this.proxyPortField = new JTextField(this.fileTransfer.getProxyPort() + "", 4);
            this.proxyPortField.setEnabled(this.fileTransfer.isProxyEnabled());
            this.proxyPortField.setMinimumSize(new Dimension(120, this.proxyPortField.getHeight()));
            // SSH widgets are created even when SSH settings are hidden. clearSshFields,
            // setSshFieldsEnabled and the listener wiring at the end of this method use them
            // without checking showSshSettings.
            this.keyFileField = new JTextField();
            this.passphraseField = new JPasswordField();
            this.keyFileLabel = new JLabel(this.client.getString(STRINGS[34]));
            this.passphraseLabel = new JLabel(this.client.getString(STRINGS[37]));
            this.keyFileButton = new JButton(this.client.getString(STRINGS[36]));
            this.keyFileButton.addActionListener(new BrowseActionListener(this));
            this.passwordAuthCheckBox = new JCheckBox(this.client.getString(STRINGS[13]));
            this.keyAuthCheckBox = new JCheckBox(this.client.getString(STRINGS[17]));
            this.passwordAuthCheckBox.setBackground(this.client.getBackgroundColor());
            this.keyAuthCheckBox.setBackground(this.client.getBackgroundColor());
            this.keyFileField.setPreferredSize(new Dimension(180, 22));
            this.passphraseField.setPreferredSize(new Dimension(180, 22));
            // They start unchecked, empty and disabled; updateProtocolFields turns them back on
            // when the selected protocol item is STRINGS[0].
            this.clearSshFields();
            this.setSshFieldsEnabled(false);
            this.anonymousCheckBox = new JCheckBox(this.client.getString(STRINGS[30]));
            this.anonymousCheckBox.setBackground(this.client.getBackgroundColor());
            panel2 = this;
        }
        int n;
        block2: {
            if (!bl) {
                // If FileTransfer's user equals STRINGS[8], ignoring case, the anonymous box
                // starts checked, and a null user leaves it unchecked. This happens before
                // addItemListener below, so it fires no itemStateChanged and leaves the user and
                // password fields as loaded.
                if (panel2.fileTransfer.getUser() != null) {
                    n = this.fileTransfer.getUser().equalsIgnoreCase(STRINGS[8]) ? 1 : 0;
                    if (bl) {
                        break block2;
                    }
                    if (n != 0) {
                        this.anonymousCheckBox.setSelected(true);
                    }
                }
                this.anonymousCheckBox.addItemListener(this);
                // The anonymous and passive boxes are enabled only as far as the client allows;
                // updateProtocolFields may narrow this further for some protocols.
                this.anonymousCheckBox.setEnabled(this.client.isAnonymousEnabled());
                this.passiveCheckBox = new JCheckBox(this.client.getString(STRINGS[25]), this.fileTransfer.isPassive());
                this.passiveCheckBox.setBackground(this.client.getBackgroundColor());
                this.passiveCheckBox.setEnabled(this.client.isPassiveEnabled());
                // Proxy labels are localized. The proxy user and password fields start empty and
                // are filled by updateProxyFields when a proxy type other than STRINGS[7] is
                // selected.
                this.proxyHostLabel = new JLabel(this.client.getString(STRINGS[35]));
                this.proxyTypeLabel = new JLabel(this.client.getString(STRINGS[19]));
                this.proxyUserLabel = new JLabel(this.client.getString(STRINGS[28]));
                this.proxyPasswordLabel = new JLabel(this.client.getString(STRINGS[32]));
                this.proxyUserField = new JTextField();
                this.proxyPasswordField = new JPasswordField();
                this.proxyUserField.setMinimumSize(new Dimension(120, this.proxyUserField.getHeight()));
                panel2 = this;
            }
            panel2.proxyPasswordField.setMinimumSize(new Dimension(120, this.proxyPasswordField.getHeight()));
            // n ends at 3 on this path, the size of the proxy type list built next.
            n = 3;
        }
        // STRINGS[7] comes first, and a new JComboBox selects its first item, so the combo starts
        // on the no-proxy entry.
        String[] stringArray = new String[n];
        stringArray[0] = STRINGS[7];
        stringArray[1] = STRINGS[24];
        stringArray[2] = STRINGS[21];
        this.proxyTypeCombo = new JComboBox<>(stringArray);
        String string = this.fileTransfer.getProxyType();
        boolean bl3;
        // A non-empty FileTransfer proxy type is selected if it is one of the three items; a
        // non-editable JComboBox ignores setSelectedItem for any other value and keeps its
        // selection. Null, empty or unknown types leave STRINGS[7] selected, and updateProxyFields
        // runs in each of these cases so the proxy fields match the combo.
        if (!bl) {
            if (string != null) {
                bl3 = string.equals("");
                if (!bl) {
                    if (!bl3) {
                        this.proxyTypeCombo.setSelectedItem(string);
                    }
                    this.updateProxyFields();
                    bl3 = this.showProtocol;
                }
            } else {
                this.updateProxyFields();
                bl3 = this.showProtocol;
            }
        } else {
            bl3 = this.showProtocol;
        }
        if (!bl) {
            // the combo holds the site's protocol also when it is not shown
            String[] stringArray2 = new String[]{STRINGS[18], STRINGS[0], STRINGS[33], STRINGS[40], STRINGS[41]};
            this.protocolCombo = new JComboBox<>(stringArray2);
            // The listener goes on before selectProtocol, so a first selection that changes the
            // item already runs itemStateChanged and adjusts port, passive, anonymous and SSH
            // widgets. If no key matches FileTransfer's protocol, the first item stays selected
            // and updateProtocolFields does not run here.
            this.protocolCombo.addItemListener(this);
            this.selectProtocol(this.fileTransfer.getProtocol());
            // Enabled only if the client allows protocol changes; the label follows only when it
            // exists, that is when showProtocol is true.
            this.protocolCombo.setEnabled(this.client.isProtocolEnabled());
            if (bl3) {
                this.protocolLabel.setEnabled(this.client.isProtocolEnabled());
            }
            // layoutFields needs every widget built above, and it places the optional rows under
            // the same show flags that decided their creation.
            this.layoutFields(jPanel2, jPanel3, this.sshPanel, styleBuilder);
            this.userField.addFocusListener(new FieldFocusListener(this));
            // The connection group is added unconditionally on this path; the SSH and proxy groups
            // are added only when the client shows them.
            jPanel.add(jPanel2);
            bl3 = this.client.showSshSettings();
        }
        PropertiesPanel panel3;
        block3: {
            if (!bl) {
                if (bl3) {
                    jPanel.add(this.sshPanel);
                    // The SSH panel is made visible here whatever protocol was selected above.
                    // updateSshPanel sets its visibility again on the next protocol change or tree
                    // selection.
                    this.sshPanel.setVisible(true);
                }
                panel3 = this;
                if (bl) {
                    break block3;
                }
                bl3 = panel3.client.showProxySettings();
            }
            if (bl3) {
                jPanel.add(jPanel3);
            }
            this.add(jPanel);
            this.setOpaque(false);
            // Preferred width is fixed at 400 pixels while the height computed from the content is
            // kept.
            this.setPreferredSize(new Dimension(400, this.getPreferredSize().height));
            // The listener objects are created last, after every field they may reach exists; each
            // receives this panel.
            this.treeSelectionListener = new TreeSelectionHandler(this);
            this.callback = new SiteCallback(this);
            // Added only after the start-up proxy type selection, so that selection did not fire
            // it; updateProxyFields was called directly instead.
            this.proxyTypeCombo.addItemListener(new ModeComboListener(this));
            this.passwordAuthCheckBox.addActionListener(new PasswordAuthListener(this));
            panel3 = this;
        }
        panel3.keyAuthCheckBox.addActionListener(new CheckBoxToggleListener(this));
    }

    /**
     * Brings the four proxy value fields in line with the selected proxy type and records the
     * result on the current node.
     */
    private void updateProxyFields() {
        boolean bl = FtpClient.altFlow;
        // Selected item STRINGS[7] means no proxy: the four value fields are disabled and emptied,
        // and the node, if there is one, is marked proxy-disabled before returning.
        boolean bl2 = this.proxyTypeCombo.getSelectedItem().equals(STRINGS[7]);
        Object object;
        block1: {
            if (!bl) {
                if (bl2) {
                    this.proxyHostField.setEnabled(false);
                    this.proxyPortField.setEnabled(false);
                    this.proxyUserField.setEnabled(false);
                    this.proxyPasswordField.setEnabled(false);
                    this.clearProxyFields();
                    SiteNode siteNode = this.node;
                    if (!bl) {
                        if (siteNode == null) {
                            return;
                        }
                        siteNode = this.node;
                    }
                    siteNode.setProxyEnabled(false);
                    if (!bl) {
                        return;
                    }
                }
                // Any other type enables the four fields. When proxy settings are hidden the
                // method returns here and leaves the node's proxy flag as it was.
                this.proxyHostField.setEnabled(true);
                this.proxyPortField.setEnabled(true);
                this.proxyUserField.setEnabled(true);
                this.proxyPasswordField.setEnabled(true);
                object = this.client;
                if (bl) {
                    break block1;
                }
                bl2 = ((FtpClient) object).showProxySettings();
            }
            if (!bl2) {
                return;
            }
            object = this.proxyTypeCombo.getSelectedItem();
        }
        String string = (String) object;
        PropertiesPanel panel = this;
        block2: {
            if (!bl) {
                // FileTransfer's proxy values are copied in only when its proxy type is null,
                // empty or equal to the selected item. E.g. if FileTransfer names the second item
                // and the user picks the third, the fields keep their current text and the method
                // returns before marking the node.
                if (panel.fileTransfer.getProxyType() != null) {
                    panel = this;
                    if (bl) {
                        break block2;
                    }
                    if (!panel.fileTransfer.getProxyType().equals("") && !string.equals(this.fileTransfer.getProxyType())) {
                        return;
                    }
                }
                this.proxyHostField.setText(this.fileTransfer.getProxyHost());
                // The port is written as decimal text; e.g. 1080 becomes "1080".
                this.proxyPortField.setText(Integer.toString(this.fileTransfer.getProxyPort()));
                this.proxyUserField.setText(this.fileTransfer.getProxyUser());
                this.proxyPasswordField.setText(this.fileTransfer.getProxyPassword());
                panel = this;
            }
        }
        // Reached only with a real proxy type selected and, when the types agree, its values
        // loaded; a null node is skipped.
        SiteNode siteNode = panel.node;
        if (!bl) {
            if (siteNode == null) {
                return;
            }
            siteNode = this.node;
        }
        siteNode.setProxyEnabled(true);
    }

    /**
     * Places the widgets into the connection, proxy and SSH panels with StyleBuilder constraints,
     * in one arrangement with the protocol row and one without. In each call the first value steps
     * 2, 4, 6 and so on, one per line of the form, and the second takes 2, 4 or 6 for the label,
     * the field and a third control.
     */
    private void layoutFields(JPanel jPanel, JPanel jPanel2, JPanel jPanel3, StyleBuilder styleBuilder) {
        boolean bl = FtpClient.altFlow;
        int n = this.showProtocol ? 1 : 0;
        if (!bl) {
            // With the protocol row, host, user and password come first, the protocol label and
            // combo take first value 8, and the optional cert, remote directory and local
            // directory lines follow at 10, 12 and 14. A hidden optional line leaves its slot
            // empty; later lines do not move up.
            if (n != 0) {
                jPanel.add(this.hostLabel, styleBuilder.setFirstAndSecond2(2, 2));
                jPanel.add(this.hostField, styleBuilder.setFirstAndSecond2(2, 4));
                jPanel.add(this.portField, styleBuilder.setFirstAndSecond2(2, 6));
                jPanel.add(this.userLabel, styleBuilder.setFirstAndSecond2(4, 2));
                jPanel.add(this.userField, styleBuilder.setFirstAndSecond2(4, 4));
                jPanel.add(this.anonymousCheckBox, styleBuilder.setFirstAndSecond2(4, 6));
                jPanel.add(this.passwordLabel, styleBuilder.setFirstAndSecond2(6, 2));
                jPanel.add(this.passwordField, styleBuilder.setFirstAndSecond2(6, 4));
                jPanel.add(this.passiveCheckBox, styleBuilder.setFirstAndSecond2(6, 6));
                jPanel.add(this.protocolLabel, styleBuilder.setFirstAndSecond2(8, 2));
                jPanel.add(this.protocolCombo, styleBuilder.setFirstAndSecond2(8, 4));
                // Optional widgets are added only when their show flag is set, matching the flags
                // initComponents used to create them; Container.add with a null component would
                // throw.
                int n2 = this.client.showCertField() ? 1 : 0;
                if (!bl) {
                    if (n2 != 0) {
                        jPanel.add(this.certLabel, styleBuilder.setFirstAndSecond2(10, 2));
                        jPanel.add(this.certField, styleBuilder.setFirstAndSecond2(10, 4));
                        jPanel.add(this.certButton, styleBuilder.setFirstAndSecond2(10, 6));
                    }
                    n2 = this.client.showRemoteDirField() ? 1 : 0;
                }
                if (!bl) {
                    if (n2 != 0) {
                        jPanel.add(this.remoteDirLabel, styleBuilder.setFirstAndSecond2(12, 2));
                        jPanel.add(this.remoteDirField, styleBuilder.setFirstAndSecond2(12, 4));
                    }
                    n2 = this.client.showLocalDirField() ? 1 : 0;
                }
                if (!bl) {
                    if (n2 != 0) {
                        jPanel.add(this.localDirCheckBox, styleBuilder.setFirstAndSecond2(14, 2));
                        jPanel.add(this.localDirField, styleBuilder.setFirstAndSecond2(14, 4));
                        jPanel.add(this.localDirButton, styleBuilder.setFirstAndSecond2(14, 6));
                    }
                    n2 = this.client.showProxySettings() ? 1 : 0;
                }
                if (!bl) {
                    if (n2 != 0) {
                        // The proxy panel puts the type on its first line, host and port on the
                        // second, then user, then password.
                        jPanel2.add(this.proxyTypeLabel, styleBuilder.setFirstAndSecond2(2, 2));
                        jPanel2.add(this.proxyTypeCombo, styleBuilder.setFirstAndSecond2(2, 4));
                        jPanel2.add(this.proxyHostLabel, styleBuilder.setFirstAndSecond2(4, 2));
                        jPanel2.add(this.proxyHostField, styleBuilder.setFirstAndSecond2(4, 4));
                        jPanel2.add(this.proxyPortField, styleBuilder.setFirstAndSecond2(4, 6));
                        jPanel2.add(this.proxyUserLabel, styleBuilder.setFirstAndSecond2(6, 2));
                        jPanel2.add(this.proxyUserField, styleBuilder.setFirstAndSecond2(6, 4));
                        jPanel2.add(this.proxyPasswordLabel, styleBuilder.setFirstAndSecond2(8, 2));
                        jPanel2.add(this.proxyPasswordField, styleBuilder.setFirstAndSecond2(8, 4));
                    }
                    n2 = this.client.showSshSettings() ? 1 : 0;
                }
                // Without SSH settings nothing goes into the SSH panel and the method returns
                // here; otherwise the two auth check boxes take its first two lines.
                if (!bl) {
                    if (n2 == 0) {
                        return;
                    }
                    jPanel3.add(this.passwordAuthCheckBox, styleBuilder.setFirstAndSecond2(2, 2));
                    jPanel3.add(this.keyAuthCheckBox, styleBuilder.setFirstAndSecond2(4, 2));
                    n2 = 7;
                }
                // n is 7 on this path, giving the nested key-file table seven entries alternating
                // 5 and 0.
                int[] nArray = new int[n2];
                nArray[0] = 5;
                nArray[1] = 0;
                nArray[2] = 5;
                nArray[3] = 0;
                nArray[4] = 5;
                nArray[5] = 0;
                nArray[6] = 5;
                int[] nArray2 = nArray;
                int[] nArray3 = new int[]{};
                TableLayout tableLayout = new TableLayout(nArray2, nArray3);
                // Key file and passphrase sit in a nested panel so together they take a single
                // slot, first value 6, under the two auth check boxes.
                JPanel jPanel4 = new JPanel(tableLayout);
                jPanel4.add(this.keyFileLabel, styleBuilder.setFirstAndSecond2(2, 2));
                jPanel4.add(this.keyFileField, styleBuilder.setFirstAndSecond2(2, 4));
                jPanel4.add(this.keyFileButton, styleBuilder.setFirstAndSecond2(2, 6));
                jPanel4.add(this.passphraseLabel, styleBuilder.setFirstAndSecond2(4, 2));
                jPanel4.add(this.passphraseField, styleBuilder.setFirstAndSecond2(4, 4));
                jPanel3.add(jPanel4, styleBuilder.setFirstAndSecond2(6, 2));
                jPanel4.setBackground(this.client.getBackgroundColor());
                jPanel4.setBackground(this.client.getBackgroundColor());
                // Ends the protocol arrangement here so the arrangement without the protocol row
                // below is not added as well.
                if (!bl) {
                    return;
                }
            }
            // Without the protocol row the same host, user and password lines come first, and the
            // optional lines move up to first values 8, 10 and 12.
            jPanel.add(this.hostLabel, styleBuilder.setFirstAndSecond2(2, 2));
            jPanel.add(this.hostField, styleBuilder.setFirstAndSecond2(2, 4));
            jPanel.add(this.portField, styleBuilder.setFirstAndSecond2(2, 6));
            jPanel.add(this.userLabel, styleBuilder.setFirstAndSecond2(4, 2));
            jPanel.add(this.userField, styleBuilder.setFirstAndSecond2(4, 4));
            jPanel.add(this.anonymousCheckBox, styleBuilder.setFirstAndSecond2(4, 6));
            jPanel.add(this.passwordLabel, styleBuilder.setFirstAndSecond2(6, 2));
            jPanel.add(this.passwordField, styleBuilder.setFirstAndSecond2(6, 4));
            jPanel.add(this.passiveCheckBox, styleBuilder.setFirstAndSecond2(6, 6));
            n = this.client.showCertField() ? 1 : 0;
        }
        if (!bl) {
            if (n != 0) {
                jPanel.add(this.certLabel, styleBuilder.setFirstAndSecond2(8, 2));
                jPanel.add(this.certField, styleBuilder.setFirstAndSecond2(8, 4));
                jPanel.add(this.certButton, styleBuilder.setFirstAndSecond2(8, 6));
            }
            n = this.client.showRemoteDirField() ? 1 : 0;
        }
        if (!bl) {
            if (n != 0) {
                jPanel.add(this.remoteDirLabel, styleBuilder.setFirstAndSecond2(10, 2));
                jPanel.add(this.remoteDirField, styleBuilder.setFirstAndSecond2(10, 4));
            }
            n = this.client.showLocalDirField() ? 1 : 0;
        }
        if (!bl) {
            if (n != 0) {
                jPanel.add(this.localDirCheckBox, styleBuilder.setFirstAndSecond2(12, 2));
                jPanel.add(this.localDirField, styleBuilder.setFirstAndSecond2(12, 4));
                jPanel.add(this.localDirButton, styleBuilder.setFirstAndSecond2(12, 6));
            }
            n = this.client.showProxySettings() ? 1 : 0;
        }
        if (!bl) {
            if (n != 0) {
                // Proxy and SSH placement below is the same as in the arrangement with the
                // protocol row.
                jPanel2.add(this.proxyTypeLabel, styleBuilder.setFirstAndSecond2(2, 2));
                jPanel2.add(this.proxyTypeCombo, styleBuilder.setFirstAndSecond2(2, 4));
                jPanel2.add(this.proxyHostLabel, styleBuilder.setFirstAndSecond2(4, 2));
                jPanel2.add(this.proxyHostField, styleBuilder.setFirstAndSecond2(4, 4));
                jPanel2.add(this.proxyPortField, styleBuilder.setFirstAndSecond2(4, 6));
                jPanel2.add(this.proxyUserLabel, styleBuilder.setFirstAndSecond2(6, 2));
                jPanel2.add(this.proxyUserField, styleBuilder.setFirstAndSecond2(6, 4));
                jPanel2.add(this.proxyPasswordLabel, styleBuilder.setFirstAndSecond2(8, 2));
                jPanel2.add(this.proxyPasswordField, styleBuilder.setFirstAndSecond2(8, 4));
            }
            n = this.client.showSshSettings() ? 1 : 0;
        }
        if (!bl) {
            if (n == 0) {
                return;
            }
            jPanel3.add(this.passwordAuthCheckBox, styleBuilder.setFirstAndSecond2(2, 2));
            jPanel3.add(this.keyAuthCheckBox, styleBuilder.setFirstAndSecond2(4, 2));
            n = 7;
        }
        int[] nArray = new int[n];
        nArray[0] = 5;
        nArray[1] = 0;
        nArray[2] = 5;
        nArray[3] = 0;
        nArray[4] = 5;
        nArray[5] = 0;
        nArray[6] = 5;
        int[] nArray2 = nArray;
        int[] nArray3 = new int[]{};
        TableLayout tableLayout = new TableLayout(nArray2, nArray3);
        JPanel jPanel4 = new JPanel(tableLayout);
        jPanel4.add(this.keyFileLabel, styleBuilder.setFirstAndSecond2(2, 2));
        jPanel4.add(this.keyFileField, styleBuilder.setFirstAndSecond2(2, 4));
        jPanel4.add(this.keyFileButton, styleBuilder.setFirstAndSecond2(2, 6));
        jPanel4.add(this.passphraseLabel, styleBuilder.setFirstAndSecond2(4, 2));
        jPanel4.add(this.passphraseField, styleBuilder.setFirstAndSecond2(4, 4));
        jPanel3.add(jPanel4, styleBuilder.setFirstAndSecond2(6, 2));
        jPanel4.setBackground(this.client.getBackgroundColor());
        jPanel4.setBackground(this.client.getBackgroundColor());
    }

    /**
     * Searches protocolTypes for the display name whose value equals the given protocol key,
     * selects it and runs updateProtocolFields. Hashtable enumeration order is unspecified, and
     * the first match ends the search. setSelectedItem also fires itemStateChanged when the
     * selection changes, so the update can run more than once. A null or unknown key matches
     * nothing and leaves combo and widgets unchanged.
     */
    private void selectProtocol(String string) {
        boolean bl = FtpClient.altFlow;
        Enumeration enumeration = this.protocolTypes.keys();
        while (enumeration.hasMoreElements()) {
            String string2 = (String) enumeration.nextElement();
            String string3 = (String) this.protocolTypes.get(string2);
            block1: {
                if (!bl) {
                    if (!string3.equals(string)) {
                        break block1;
                    }
                    this.protocolCombo.setSelectedItem(string2);
                    this.updateProtocolFields();
                }
                if (!bl) {
                    return;
                }
            }
            if (bl) {
                break;
            }
        }
    }

    /**
     * Returns 17 entries when the protocol row is shown and 15 otherwise, both alternating 5 and 0
     * from index 0; e.g. index 14 holds 5 in either array.
     */
    private int[] getRowSizes() {
        boolean bl = FtpClient.altFlow;
        int n = this.showProtocol ? 1 : 0;
        int[] nArray;
        if (!bl) {
            if (n != 0) {
                nArray = new int[17];
                nArray[0] = 5;
                nArray[1] = 0;
                nArray[2] = 5;
                nArray[3] = 0;
                nArray[4] = 5;
                nArray[5] = 0;
                nArray[6] = 5;
                nArray[7] = 0;
                nArray[8] = 5;
                nArray[9] = 0;
                nArray[10] = 5;
                nArray[11] = 0;
                nArray[12] = 5;
                nArray[13] = 0;
                nArray[14] = 5;
                if (!bl) {
                    return nArray;
                }
            }
            n = 15;
        }
        nArray = new int[n];
        nArray[0] = 5;
        nArray[1] = 0;
        nArray[2] = 5;
        nArray[3] = 0;
        nArray[4] = 5;
        nArray[5] = 0;
        nArray[6] = 5;
        nArray[7] = 0;
        nArray[8] = 5;
        nArray[9] = 0;
        nArray[10] = 5;
        nArray[11] = 0;
        nArray[12] = 5;
        nArray[13] = 0;
        nArray[14] = 5;
        return nArray;
    }

    /**
     * Handles both registered sources. Checking the anonymous box puts STRINGS[8] into the user
     * field and STRINGS[9] into the password field; unchecking it changes nothing, and other check
     * boxes are ignored. A JComboBox sends one event for the deselected item and one for the newly
     * selected one, so the protocol and SSH panel updates run twice per combo change.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        boolean bl = FtpClient.altFlow;
        Object object = itemEvent.getSource();
        boolean bl2 = object instanceof JCheckBox;
        if (!bl) {
            if (bl2) {
                if (object != this.anonymousCheckBox) {
                    return;
                }
                PropertiesPanel panel = this;
                if (!bl) {
                    if (!panel.anonymousCheckBox.isSelected()) {
                        return;
                    }
                    this.userField.setText(STRINGS[8]);
                    panel = this;
                }
                panel.passwordField.setText(STRINGS[9]);
                if (!bl) {
                    return;
                }
            }
            bl2 = object instanceof JComboBox;
        }
        if (bl2) {
            this.updateProtocolFields();
            this.updateSshPanel();
        }
    }

    /**
     * Sets the port default, port enablement and passive and anonymous availability for the
     * selected protocol item, then configures the SSH widgets. Each port rewrite is guarded by
     * isDefaultPort, so a port the user typed that is none of the three defaults survives protocol
     * switches.
     */
    private void updateProtocolFields() {
        boolean bl = FtpClient.altFlow;
        // Item STRINGS[0]: a default port becomes STRINGS[2], the port stays editable, and passive
        // and anonymous are disabled.
        boolean bl2 = this.protocolCombo.getSelectedItem().equals(STRINGS[0]);
        PropertiesPanel panel;
        block1: {
            block2: {
                if (!bl) {
                    if (bl2) {
                        PropertiesPanel panel2 = this;
                        if (!bl) {
                            if (panel2.isDefaultPort()) {
                                this.portField.setText(STRINGS[2]);
                            }
                            this.portField.setEnabled(true);
                            this.passiveCheckBox.setEnabled(false);
                            panel2 = this;
                        }
                        panel2.anonymousCheckBox.setEnabled(false);
                        if (!bl) {
                            break block2;
                        }
                    }
                    // Item STRINGS[40]: a default port becomes STRINGS[1], the port is editable,
                    // and passive and anonymous follow the client's flags.
                    bl2 = this.protocolCombo.getSelectedItem().equals(STRINGS[40]);
                }
                if (!bl) {
                    if (bl2) {
                        PropertiesPanel panel2 = this;
                        if (!bl) {
                            if (panel2.isDefaultPort()) {
                                this.portField.setText(STRINGS[1]);
                            }
                            this.portField.setEnabled(true);
                            this.passiveCheckBox.setEnabled(this.client.isPassiveEnabled());
                            panel2 = this;
                        }
                        panel2.anonymousCheckBox.setEnabled(this.client.isAnonymousEnabled());
                        if (!bl) {
                            break block2;
                        }
                    }
                    // Item STRINGS[41]: port, anonymous and passive are all disabled, and an empty
                    // host field is filled with STRINGS[43]; a host that is already typed is kept.
                    bl2 = this.protocolCombo.getSelectedItem().equals(STRINGS[41]);
                }
                if (!bl) {
                    if (bl2) {
                        this.portField.setEnabled(false);
                        this.anonymousCheckBox.setEnabled(false);
                        this.passiveCheckBox.setEnabled(false);
                        JTextField textField = this.hostField;
                        if (!bl) {
                            if (!textField.getText().equals("")) {
                                panel = this;
                                if (bl) {
                                    break block1;
                                }
                                if (panel.hostField.getText() != null) {
                                    break block2;
                                }
                            }
                            textField = this.hostField;
                        }
                        textField.setText(STRINGS[43]);
                        if (!bl) {
                            break block2;
                        }
                    }
                    // Items STRINGS[18] and STRINGS[33]: only STRINGS[18] turns a default port
                    // into STRINGS[3], so with STRINGS[33] a default port stays as it was. The
                    // port is enabled when the client allows host editing but is not disabled
                    // here, so after a STRINGS[41] selection it stays disabled if host editing is
                    // off.
                    bl2 = this.isDefaultPort();
                }
                PropertiesPanel panel2;
                block3: {
                    block4: {
                        if (!bl) {
                            if (bl2) {
                                bl2 = this.protocolCombo.getSelectedItem().equals(STRINGS[18]);
                                if (bl) {
                                    break block4;
                                }
                                if (bl2) {
                                    this.portField.setText(STRINGS[3]);
                                }
                            }
                            panel2 = this;
                            if (bl) {
                                break block3;
                            }
                            bl2 = panel2.client.isHostEnabled();
                        }
                    }
                    if (bl2) {
                        this.portField.setEnabled(true);
                    }
                    this.passiveCheckBox.setEnabled(this.client.isPassiveEnabled());
                    panel2 = this;
                }
                panel2.anonymousCheckBox.setEnabled(this.client.isAnonymousEnabled());
            }
            panel = this;
        }
        if (!bl) {
            // SSH part, taken when the client shows SSH settings and item STRINGS[0] is selected:
            // password auth is checked and both auth boxes enabled. Key auth starts from client
            // property STRINGS[42]; Boolean.valueOf gives true only for "true" in any letter case,
            // and a missing property counts as false. Key file and passphrase are enabled and
            // filled from FileTransfer only when key auth is on.
            if (panel.client.showSshSettings()) {
                panel = this;
                if (!bl) {
                    if (panel.protocolCombo.getSelectedItem().equals(STRINGS[0])) {
                        this.passwordAuthCheckBox.setSelected(true);
                        this.passwordAuthCheckBox.setEnabled(true);
                        this.keyAuthCheckBox.setEnabled(true);
                        boolean bl3 = false;
                        PropertiesPanel panel2 = this;
                        if (!bl) {
                            if (panel2.client.getProperty(STRINGS[42]) != null) {
                                bl3 = Boolean.valueOf(this.client.getProperty(STRINGS[42]));
                            }
                            this.keyAuthCheckBox.setSelected(bl3);
                            this.keyFileButton.setEnabled(bl3);
                            this.keyFileField.setEnabled(bl3);
                            panel2 = this;
                        }
                        panel2.passphraseField.setEnabled(bl3);
                        if (!bl) {
                            if (bl3) {
                                this.keyFileField.setText(this.fileTransfer.getKeyFile());
                                this.passphraseField.setText(this.fileTransfer.getKeyPassphrase());
                            }
                        } else {
                            this.passphraseField.setText(this.fileTransfer.getKeyPassphrase());
                        }
                        if (!bl) {
                            return;
                        }
                    }
                    // Any other protocol, or hidden SSH settings, disables the SSH widgets, and
                    // the call at the end empties them.
                    this.setSshFieldsEnabled(false);
                    panel = this;
                }
            } else {
                this.setSshFieldsEnabled(false);
                panel = this;
            }
        }
        panel.clearSshFields();
    }

    /**
     * True when the port text equals STRINGS[3], STRINGS[2] or STRINGS[1], the three values
     * updateProtocolFields writes. The comparison is exact, so text with an extra space counts as
     * a custom port and is kept.
     */
    private boolean isDefaultPort() {
        boolean bl = FtpClient.altFlow;
        String string = this.portField.getText();
        boolean bl2 = string.equals(STRINGS[3]);
        if (!bl) {
            if (!bl2) {
                bl2 = string.equals(STRINGS[2]);
                if (bl) {
                    return bl2;
                }
                if (!bl2) {
                    bl2 = string.equals(STRINGS[1]);
                    if (bl) {
                        return bl2;
                    }
                    if (!bl2) {
                        return false;
                    }
                }
            }
            bl2 = true;
        }
        return bl2;
    }

    /**
     * Public entry to clearFields. It blanks the text fields but leaves port, protocol and the
     * passive and anonymous boxes untouched.
     */
    public void clear() {
        this.clearFields();
    }

    /**
     * Must be called before save() reaches its registry lookup.
     */
    public void setRegistry(ViewModel viewModel) {
        this.registry = viewModel;
    }

    /**
     * The last path component must be a SiteNode, or the cast throws. A non-root node is loaded
     * and the SSH panel updated. The root leaves this.node as it is and disables the connection
     * and proxy fields; fieldsDisabled stops this from repeating until loadNode enables them
     * again.
     */
    private void onTreeSelection(TreeSelectionEvent treeSelectionEvent) {
        boolean bl = FtpClient.altFlow;
        SiteNode siteNode = (SiteNode) treeSelectionEvent.getPath().getLastPathComponent();
        boolean bl2 = siteNode.isRoot();
        PropertiesPanel panel;
        if (!bl) {
            if (!bl2) {
                this.loadNode(siteNode);
                this.updateSshPanel();
                if (!bl) {
                    return;
                }
            }
            panel = this;
            if (bl) {
                panel.fieldsDisabled = true;
                return;
            }
            bl2 = panel.fieldsDisabled;
        }
        if (bl2) {
            return;
        }
        this.setFieldsEnabled(false);
        this.setProxyFieldsEnabled(false);
        panel = this;
        panel.fieldsDisabled = true;
    }

    /**
     * Copies a SiteNode into the widgets. node is replaced first so the proxy methods reached from
     * here mark the new node. Fields disabled by a root selection are re-enabled wholesale, and
     * selectProtocol then narrows port, passive and anonymous again.
     */
    private void loadNode(SiteNode siteNode) {
        boolean bl = FtpClient.altFlow;
        this.node = siteNode;
        boolean bl2 = this.fieldsDisabled;
        if (!bl) {
            if (bl2) {
                this.setFieldsEnabled(true);
                this.fieldsDisabled = false;
            }
            // Text fields are set before selectProtocol so isDefaultPort sees this node's port.
            // E.g. a node whose port text equals one of the three defaults gets the selected
            // protocol's default instead, while any other port stays; likewise the STRINGS[41]
            // host value applies only when the node's host is empty.
            this.hostField.setText(siteNode.getHost());
            this.portField.setText(Integer.toString(siteNode.getPort()));
            this.userField.setText(siteNode.getUser());
            this.passwordField.setText(siteNode.getPassword());
            bl2 = this.client.showCertField();
        }
        if (!bl) {
            if (bl2) {
                this.certField.setText(siteNode.getCertPath());
            }
            bl2 = this.client.showRemoteDirField();
        }
        if (!bl) {
            if (bl2) {
                this.remoteDirField.setText(siteNode.getRemoteDir());
            }
            this.selectProtocol(siteNode.getProtocol());
            bl2 = this.client.showLocalDirField();
        }
        if (!bl) {
            if (bl2) {
                this.localDirCheckBox.setSelected(siteNode.isLocalDirEnabled());
                this.localDirField.setText(siteNode.getLocalDir());
            }
            bl2 = this.client.showProxySettings();
        }
        PropertiesPanel panel;
        if (!bl) {
            if (bl2) {
                this.loadProxySettings(siteNode);
            }
            this.hostField.requestFocus();
            // Passive and anonymous are set after selectProtocol. When the anonymous box changes
            // from unchecked to checked, itemStateChanged overwrites the user and password just
            // loaded with STRINGS[8] and STRINGS[9].
            this.passiveCheckBox.setSelected(siteNode.isPassive());
            this.anonymousCheckBox.setSelected(siteNode.isAnonymous());
            panel = this;
            if (bl) {
                panel.loadSshSettings(siteNode);
                return;
            }
            // SSH settings come last so they override the password field state left by the earlier
            // steps.
            bl2 = panel.client.showSshSettings();
        }
        if (!bl2) {
            return;
        }
        panel = this;
        panel.loadSshSettings(siteNode);
    }

    /**
     * Starts from cleared SSH widgets. For a node whose protocol key is STRINGS[6], the SSH
     * widgets are enabled and the password field follows the password-auth flag. Key file and
     * passphrase are filled and enabled only with key auth, otherwise emptied and disabled. Any
     * other protocol disables the SSH widgets and leaves the password field enabled. getProtocol()
     * must not return null, or equals throws.
     */
    private void loadSshSettings(SiteNode siteNode) {
        boolean bl = FtpClient.altFlow;
        this.clearSshFields();
        if (!bl) {
            if (siteNode.getProtocol().equals(STRINGS[6])) {
                this.setSshFieldsEnabled(true);
                if (!bl) {
                    if (siteNode.isPasswordAuth()) {
                        this.passwordAuthCheckBox.setSelected(true);
                        this.passwordField.setEnabled(true);
                        if (bl) {
                            this.passwordAuthCheckBox.setSelected(false);
                            this.passwordField.setEnabled(false);
                        }
                    } else {
                        this.passwordAuthCheckBox.setSelected(false);
                        this.passwordField.setEnabled(false);
                    }
                } else {
                    this.passwordField.setEnabled(false);
                }
                if (siteNode.isKeyAuth()) {
                    this.keyAuthCheckBox.setSelected(true);
                    this.keyFileField.setEnabled(true);
                    this.keyFileField.setText(siteNode.getKeyFile());
                    this.keyFileButton.setEnabled(true);
                    this.passphraseField.setEnabled(true);
                    this.passphraseField.setText(siteNode.getKeyPassphrase());
                    if (!bl) {
                        return;
                    }
                }
                this.keyAuthCheckBox.setSelected(false);
                this.keyFileField.setText("");
                this.keyFileField.setEnabled(false);
                this.keyFileButton.setEnabled(false);
                this.passphraseField.setEnabled(false);
                this.passphraseField.setText("");
                if (!bl) {
                    return;
                }
            }
            this.setSshFieldsEnabled(false);
        }
        this.passwordField.setEnabled(true);
    }

    /**
     * Selects the node's proxy type when its proxy is enabled, else STRINGS[7]; a type not in the
     * combo leaves the previous selection in place. If the combo then shows a real type, the four
     * value fields are filled from the node and enabled; otherwise they are disabled and emptied.
     * In both cases the current node's proxy flag is set to match, skipped when node is null.
     */
    private void loadProxySettings(SiteNode siteNode) {
        boolean bl = FtpClient.altFlow;
        if (siteNode.isProxyEnabled()) {
            this.proxyTypeCombo.setSelectedItem(siteNode.getProxyType());
            if (bl) {
                this.proxyTypeCombo.setSelectedItem(STRINGS[7]);
            }
        } else {
            this.proxyTypeCombo.setSelectedItem(STRINGS[7]);
        }
        PropertiesPanel panel = this;
        if (!bl) {
            if (!panel.proxyTypeCombo.getSelectedItem().equals(STRINGS[7])) {
                this.proxyHostField.setText(siteNode.getProxyHost());
                this.proxyPortField.setText(siteNode.getProxyPassword());
                this.proxyUserField.setText(siteNode.getProxyUser());
                this.proxyPasswordField.setText(siteNode.getProxyPassword());
                // The port ends up as decimal text of the node's proxy port; e.g. 3128 becomes
                // "3128".
                this.proxyPortField.setText(Integer.toString(siteNode.getProxyPort()));
                this.setProxyFieldsEnabled(true);
                SiteNode siteNode2 = this.node;
                if (!bl) {
                    if (siteNode2 == null) {
                        return;
                    }
                    siteNode2 = this.node;
                }
                siteNode2.setProxyEnabled(true);
                if (!bl) {
                    return;
                }
            }
            this.setProxyFieldsEnabled(false);
            this.clearProxyFields();
            panel = this;
        }
        SiteNode siteNode2 = panel.node;
        if (!bl) {
            if (siteNode2 == null) {
                return;
            }
            siteNode2 = this.node;
        }
        siteNode2.setProxyEnabled(false);
    }

    /**
     * Toggles only the four proxy value fields; the proxy type combo is handled by
     * setFieldsEnabled.
     */
    private void setProxyFieldsEnabled(boolean bl) {
        this.proxyHostField.setEnabled(bl);
        this.proxyPortField.setEnabled(bl);
        this.proxyUserField.setEnabled(bl);
        this.proxyPasswordField.setEnabled(bl);
    }

    private void clearProxyFields() {
        this.proxyHostField.setText("");
        this.proxyPortField.setText("");
        this.proxyUserField.setText("");
        this.proxyPasswordField.setText("");
    }

    /**
     * Unchecks both auth boxes and empties key file and passphrase; enabled states are left as
     * they are.
     */
    private void clearSshFields() {
        this.passwordAuthCheckBox.setSelected(false);
        this.keyAuthCheckBox.setSelected(false);
        this.keyFileField.setText("");
        this.passphraseField.setText("");
    }

    /**
     * Applies one enabled state to the core connection widgets, each optional widget that was
     * created, the proxy type combo and, when shown, the SSH widgets. It does not consult the
     * client's is*Enabled flags and does not touch the proxy value fields, which onTreeSelection
     * toggles separately.
     */
    private void setFieldsEnabled(boolean bl) {
        boolean bl2 = FtpClient.altFlow;
        this.hostField.setEnabled(bl);
        this.portField.setEnabled(bl);
        this.userField.setEnabled(bl);
        this.passwordField.setEnabled(bl);
        this.protocolCombo.setEnabled(bl);
        this.anonymousCheckBox.setEnabled(bl);
        this.passiveCheckBox.setEnabled(bl);
        boolean bl3 = this.client.showCertField();
        if (!bl2) {
            if (bl3) {
                this.certField.setEnabled(bl);
                this.certButton.setEnabled(bl);
            }
            bl3 = this.client.showRemoteDirField();
        }
        if (!bl2) {
            if (bl3) {
                this.remoteDirField.setEnabled(bl);
            }
            bl3 = this.client.showLocalDirField();
        }
        if (!bl2) {
            if (bl3) {
                this.localDirCheckBox.setEnabled(bl);
                this.localDirField.setEnabled(bl);
                this.localDirButton.setEnabled(bl);
            }
            bl3 = this.client.showProxySettings();
        }
        PropertiesPanel panel;
        if (!bl2) {
            if (bl3) {
                this.proxyTypeCombo.setEnabled(bl);
            }
            panel = this;
            if (bl2) {
                panel.setSshFieldsEnabled(bl);
                return;
            }
            bl3 = panel.client.showSshSettings();
        }
        if (!bl3) {
            return;
        }
        panel = this;
        panel.setSshFieldsEnabled(bl);
    }

    /**
     * Blanks host, user, password and each created optional field, resets the proxy type to
     * STRINGS[7] with empty proxy fields, and clears the SSH widgets when they are shown. Port,
     * protocol and the passive and anonymous boxes are not touched.
     */
    private void clearFields() {
        boolean bl = FtpClient.altFlow;
        String string = "";
        this.hostField.setText(string);
        this.userField.setText(string);
        this.passwordField.setText(string);
        boolean bl2 = this.client.showCertField();
        if (!bl) {
            if (bl2) {
                this.certField.setText(string);
            }
            bl2 = this.client.showRemoteDirField();
        }
        if (!bl) {
            if (bl2) {
                this.remoteDirField.setText(string);
            }
            bl2 = this.client.showLocalDirField();
        }
        if (!bl) {
            if (bl2) {
                this.localDirField.setText(string);
                this.localDirCheckBox.setSelected(false);
            }
            bl2 = this.client.showProxySettings();
        }
        PropertiesPanel panel;
        if (!bl) {
            if (bl2) {
                this.proxyTypeCombo.setSelectedItem(STRINGS[7]);
                this.proxyHostField.setText(string);
                this.proxyPortField.setText(string);
                this.proxyUserField.setText(string);
                this.proxyPasswordField.setText(string);
            }
            panel = this;
            if (bl) {
                panel.passphraseField.setText(string);
                return;
            }
            bl2 = panel.client.showSshSettings();
        }
        if (!bl2) {
            return;
        }
        this.passwordAuthCheckBox.setSelected(false);
        this.keyAuthCheckBox.setSelected(false);
        this.keyFileField.setText(string);
        panel = this;
        panel.passphraseField.setText(string);
    }

    /**
     * Covers both auth check boxes and the key file widgets, but not the password field, whose
     * state loadSshSettings sets on its own.
     */
    private void setSshFieldsEnabled(boolean bl) {
        this.passwordAuthCheckBox.setEnabled(bl);
        this.keyAuthCheckBox.setEnabled(bl);
        this.keyFileButton.setEnabled(bl);
        this.keyFileField.setEnabled(bl);
        this.passphraseField.setEnabled(bl);
    }

    /**
     * Writes the widgets into the current node. When the node's state is STRINGS[5], a copy taken
     * before any change lets the end of the method see whether the site was edited. In that case,
     * for protocol keys STRINGS[6] and STRINGS[4], a new key is derived from host and port and
     * matching data is pulled from the registry.
     */
    protected void save() {
        boolean bl = FtpClient.altFlow;
        SiteNode siteNode = null;
        SiteNode siteNode2 = this.node;
        block1: {
            if (!bl) {
                if (siteNode2 == null) {
                    // A null node is replaced by a blank one; no comparison copy is kept, so the
                    // key step at the end is skipped.
                    this.node = new SiteNode();
                    if (!bl) {
                        break block1;
                    }
                }
                siteNode2 = this.node;
            }
            if (!bl) {
                // getState() must not return null here. Only nodes in state STRINGS[5] get the
                // comparison copy, and it must be taken before the setters below change the node.
                if (siteNode2.getState().equals(STRINGS[5])) {
                    siteNode2 = new SiteNode(this.node);
                    siteNode = siteNode2;
                }
            } else {
                siteNode = siteNode2;
            }
        }
        this.node.setHost(this.hostField.getText());
        try {
            // A port that is not a whole number, e.g. an empty field or "21a", is stored as 0.
            this.node.setPort(Integer.parseInt(this.portField.getText()));
        }
        catch (Exception exception) {
            this.node.setPort(0);
        }
        this.node.setUser(this.userField.getText());
        this.node.setPassive(this.passiveCheckBox.isSelected());
        this.node.setAnonymous(this.anonymousCheckBox.isSelected());
        boolean bl2 = this.client.showCertField();
        if (!bl) {
            if (bl2) {
                this.node.setCertPath(this.certField.getText());
            }
            bl2 = this.client.showRemoteDirField();
        }
        Object object;
        block2: {
            if (!bl) {
                if (bl2) {
                    this.node.setRemoteDir(this.remoteDirField.getText());
                }
                object = this.client;
                if (bl) {
                    break block2;
                }
                bl2 = ((FtpClient) object).showLocalDirField();
            }
            if (bl2) {
                this.node.setLocalDirEnabled(this.localDirCheckBox.isSelected());
                this.node.setLocalDir(this.localDirField.getText());
            }
            // The password comes from the char array JPasswordField returns, turned into a String.
            this.node.setPassword(new String(this.passwordField.getPassword()));
            // The selected display name is mapped back to its protocol key; e.g. item STRINGS[0]
            // is stored as STRINGS[6].
            object = this.protocolTypes.get(this.protocolCombo.getSelectedItem());
        }
        String string = (String) object;
        this.node.setProtocol(string);
        PropertiesPanel panel = this;
        block3: {
            if (!bl) {
                if (panel.client.showProxySettings()) {
                    // With proxy settings shown, the selected type is stored even when it is
                    // STRINGS[7]. That case only turns the proxy flag off and leaves the stored
                    // proxy host, port, user and password as they were.
                    this.node.setProxyType((String) this.proxyTypeCombo.getSelectedItem());
                    PropertiesPanel panel2 = this;
                    if (!bl) {
                        if (!panel2.proxyTypeCombo.getSelectedItem().equals(STRINGS[7])) {
                            this.node.setProxyEnabled(true);
                            this.node.setProxyHost(this.proxyHostField.getText());
                            // A proxy port that does not parse, e.g. an empty field, is stored as
                            // 1080.
                            int n = 1080;
                            try {
                                n = Integer.parseInt(this.proxyPortField.getText());
                            }
                            catch (Exception exception) {
                                // keeps the default proxy port
                            }
                            this.node.setProxyPort(n);
                            this.node.setProxyUser(this.proxyUserField.getText());
                            this.node.setProxyPassword(new String(this.proxyPasswordField.getPassword()));
                            if (!bl) {
                                break block3;
                            }
                        }
                        panel2 = this;
                    }
                    panel2.node.setProxyEnabled(false);
                    if (bl) {
                        panel = this;
                        panel.node.setProxyEnabled(false);
                    }
                } else {
                    panel = this;
                    // Hidden proxy settings store the proxy as disabled and leave the other proxy
                    // values alone.
                    panel.node.setProxyEnabled(false);
                }
            } else {
                panel.node.setProxyEnabled(false);
            }
        }
        PropertiesPanel panel2 = this;
        block4: {
            if (!bl) {
                if (panel2.client.showSshSettings()) {
                    // With SSH shown the node is marked SSH-enabled. Auth flags, key file and
                    // passphrase are saved only for protocol key STRINGS[6] and reset to false and
                    // empty for any other protocol.
                    this.node.setSshEnabled(true);
                    SiteNode siteNode3 = this.node;
                    if (!bl) {
                        if (siteNode3.getProtocol().equals(STRINGS[6])) {
                            this.node.setKeyAuth(this.keyAuthCheckBox.isSelected());
                            this.node.setPasswordAuth(this.passwordAuthCheckBox.isSelected());
                            this.node.setKeyFile(this.keyFileField.getText());
                            this.node.setKeyPassphrase(new String(this.passphraseField.getPassword()));
                            if (!bl) {
                                break block4;
                            }
                        }
                        this.node.setKeyAuth(false);
                        this.node.setPasswordAuth(false);
                        this.node.setKeyFile("");
                        siteNode3 = this.node;
                    }
                    siteNode3.setKeyPassphrase("");
                    if (bl) {
                        panel2 = this;
                        panel2.node.setSshEnabled(false);
                    }
                } else {
                    panel2 = this;
                    // Hidden SSH settings only clear the SSH flag, keeping any stored auth values.
                    panel2.node.setSshEnabled(false);
                }
            } else {
                panel2.node.setSshEnabled(false);
            }
        }
        // The key step runs only when a comparison copy was taken above.
        SiteNode siteNode3 = siteNode;
        if (!bl) {
            if (siteNode3 == null) {
                return;
            }
            siteNode3 = siteNode;
        }
        // sameSite on the pre-edit copy decides whether anything it checks changed; an unchanged
        // site keeps its key.
        boolean bl3 = siteNode3.sameSite(this.node);
        String string2;
        block5: {
            if (!bl) {
                if (bl3) {
                    return;
                }
                string2 = this.node.getProtocol();
                if (bl) {
                    break block5;
                }
                // Only protocol keys STRINGS[6] and STRINGS[4] get a derived key; other protocols
                // return here with the key as it was.
                bl3 = string2.equals(STRINGS[6]);
            }
            if (!bl3) {
                string2 = this.node.getProtocol();
                if (bl) {
                    break block5;
                }
                if (!string2.equals(STRINGS[4])) {
                    return;
                }
            }
            // The key is the host followed directly by the port digits; e.g. host "h1" and port 22
            // give "h122".
            string2 = this.node.getHost() + "" + this.node.getPort();
        }
        String string3 = string2;
        // The registry is searched with that key. A hit copies its joined tokens and settings onto
        // the node; a miss tokenizes an empty string and sets settings to null.
        SiteNode siteNode4 = this.registry.findByName(string3);
        this.node.setKey(string3);
        SiteNode siteNode5 = siteNode4;
        if (!bl) {
            if (siteNode5 != null) {
                this.node.tokenize(siteNode4.joinTokens());
                this.node.setSettings(siteNode4.getSettings());
                if (!bl) {
                    return;
                }
            }
            this.node.tokenize("");
            siteNode5 = this.node;
        }
        siteNode5.setSettings(null);
    }

    /**
     * Shows the SSH panel only when SSH settings are shown and the protocol combo has item
     * STRINGS[0], and hides it otherwise. A null panel is skipped.
     */
    private void updateSshPanel() {
        boolean bl = FtpClient.altFlow;
        JPanel jPanel = this;
        if (!bl) {
            if (((PropertiesPanel) jPanel).sshPanel == null) {
                return;
            }
            jPanel = this;
        }
        if (!bl) {
            if (((PropertiesPanel) jPanel).client.showSshSettings()) {
                jPanel = this;
                if (!bl) {
                    if (((PropertiesPanel) jPanel).protocolCombo.getSelectedItem().equals(STRINGS[0])) {
                        this.sshPanel.setVisible(true);
                        if (!bl) {
                            return;
                        }
                    }
                    jPanel = this.sshPanel;
                }
            } else {
                jPanel = this.sshPanel;
            }
        }
        jPanel.setVisible(false);
    }

    /** The protocol keys save() stores, for ConnectionWorker: SFTP, FTPS, WebDAV (any other is FTP). */
    static String[] getProtocolKeys() {
        // A new array is built on each call, so a caller may change it without affecting this
        // class.
        return new String[]{STRINGS[6], STRINGS[4], STRINGS[14]};
    }

    /**
     * Replaces the edited node without refreshing the widgets, so the next save() writes the
     * current widget values into it; loadNode is the call that also updates the widgets.
     */
    public void setNode(SiteNode siteNode) {
        this.node = siteNode;
    }

    protected void focusHost() {
        this.hostField.requestFocus();
    }

    /**
     * The package-level accessors from here on let the listener classes reach private widgets and
     * methods, each taking the panel explicitly. This one returns null when the cert field was not
     * created.
     */
    static JTextField getCertField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.certField;
    }

    /**
     * Returns null when the local directory widgets were not created; the same holds for the field
     * and button accessors below.
     */
    static JCheckBox getLocalDirCheckBox(PropertiesPanel propertiesPanel) {
        return propertiesPanel.localDirCheckBox;
    }

    static JTextField getLocalDirField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.localDirField;
    }

    static JButton getLocalDirButton(PropertiesPanel propertiesPanel) {
        return propertiesPanel.localDirButton;
    }

    static JTextField getKeyFileField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.keyFileField;
    }

    static JCheckBox getAnonymousCheckBox(PropertiesPanel propertiesPanel) {
        return propertiesPanel.anonymousCheckBox;
    }

    /**
     * Routes tree selection events to onTreeSelection.
     */
    static void handleTreeSelection(PropertiesPanel propertiesPanel, TreeSelectionEvent treeSelectionEvent) {
        propertiesPanel.onTreeSelection(treeSelectionEvent);
    }

    static ViewModel getRegistry(PropertiesPanel propertiesPanel) {
        return propertiesPanel.registry;
    }

    /**
     * Sets the flag that stops onTreeSelection repeating its disable step, and returns the value
     * passed so the call can sit inside an expression.
     */
    static boolean setFieldsDisabled(PropertiesPanel propertiesPanel, boolean bl) {
        propertiesPanel.fieldsDisabled = bl;
        return bl;
    }

    /**
     * Toggles the widgets without updating fieldsDisabled. If fields are re-enabled here while the
     * flag stays true, a later root selection skips disabling them.
     */
    static void setEditableFor(PropertiesPanel propertiesPanel, boolean bl) {
        propertiesPanel.setFieldsEnabled(bl);
    }

    /**
     * Toggles the four proxy value fields only, not the type combo.
     */
    static void setProxyFieldsEnabledFor(PropertiesPanel propertiesPanel, boolean bl) {
        propertiesPanel.setProxyFieldsEnabled(bl);
    }

    static void clearFieldsOf(PropertiesPanel propertiesPanel) {
        propertiesPanel.clearFields();
    }

    static JTextField getPortField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.portField;
    }

    /**
     * Gives the package access to updateProxyFields, which also sets the current node's proxy
     * flag.
     */
    static void refreshProxyFields(PropertiesPanel propertiesPanel) {
        propertiesPanel.updateProxyFields();
    }

    static JCheckBox getPasswordAuthCheckBox(PropertiesPanel propertiesPanel) {
        return propertiesPanel.passwordAuthCheckBox;
    }

    static JPasswordField getPasswordField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.passwordField;
    }

    static JCheckBox getKeyAuthCheckBox(PropertiesPanel propertiesPanel) {
        return propertiesPanel.keyAuthCheckBox;
    }

    static JButton getKeyFileButton(PropertiesPanel propertiesPanel) {
        return propertiesPanel.keyFileButton;
    }

    static JPasswordField getPassphraseField(PropertiesPanel propertiesPanel) {
        return propertiesPanel.passphraseField;
    }

    // decodes the string table
    static {
        // Each of the 44 slots is built the same way: a literal's characters are XORed one by one
        // with a key picked by position, and the result becomes an interned String.
        String[] stringArray = new String[44];
        char[] cArray;
        int n;
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            // The key cycles over five fixed values by position modulo 5; e.g. position 7 uses 7 %
            // 5 = 2, so key 6, and position 10 wraps back to key 5.
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            // The result goes back into cArray in place; the cast is needed because char ^ int
            // yields an int.
            cArray[n2] = (char) (c ^ n3);
        }
        // intern() makes equal strings share one instance; comparisons in this class still use
        // equals.
        stringArray[0] = new String(cArray).intern();
        // The same steps repeat for each remaining slot, each writing the next index.
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[1] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[2] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[3] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[4] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[5] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[6] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[7] = new String(cArray).intern();
        // Slot 8 is the user value the anonymous logic compares and writes.
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[8] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[9] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[10] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[11] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[12] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[13] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[14] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[15] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[16] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[17] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[18] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[19] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[20] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[21] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[22] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[23] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[24] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[25] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[26] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[27] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[28] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[29] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[30] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[31] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[32] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[33] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[34] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[35] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[36] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[37] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[38] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[39] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[40] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[41] = new String(cArray).intern();
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[42] = new String(cArray).intern();
        // Slot 43, the last, completes the 0 to 43 range the class indexes.
        cArray = "".toCharArray();
        n = cArray.length;
        for (int n2 = 0; n > n2; n2++) {
            char c = cArray[n2];
            int n3;
            switch (n2 % 5) {
                case 0: n3 = 5; break;
                case 1: n3 = 85; break;
                case 2: n3 = 6; break;
                case 3: n3 = 89; break;
                default: n3 = 119;
            }
            cArray[n2] = (char) (c ^ n3);
        }
        stringArray[43] = new String(cArray).intern();
        // STRINGS is assigned only after all 44 slots are filled, and as a static final field it
        // cannot be reassigned afterwards.
        STRINGS = stringArray;
    }
}
