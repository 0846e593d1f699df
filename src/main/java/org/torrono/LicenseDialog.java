/*
 * Builds a modal dialog that shows a system ID string and today's date as read-only text, and lets
 * the user edit an e-mail address, license number and expiry date. The three editable fields start
 * from stored settings and can be overwritten from a properties file picked in loadLicense. The
 * system date turns red when the expiry date parses to an earlier day; updateExpiryColor does that
 * check and can be re-run through onExpiryChanged. OK and Cancel share their action objects with
 * the Enter and Escape keys.
 */
package org.torrono;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.torrono.gui.TextComponentUtils;
import org.torrono.gui.TitledSeparatorLabel;

public final class LicenseDialog extends JDialog {
	private JPanel mainPanel = new JPanel();
	private BorderLayout borderLayout = new BorderLayout();
	private JPanel centerPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	private JButton loadLicenseButton = new JButton();
    private JButton evaluateButton = new JButton();
	private GridBagLayout buttonLayout = new GridBagLayout();
    private JLabel messageLabel = new JLabel();
	private JTextField systemIdField = new JTextField();
	private GridBagLayout formLayout = new GridBagLayout();
	private JLabel systemIdLabel = new JLabel();
	private JLabel emailLabel = new JLabel();
	/**
	 * The three value fields have package visibility, unlike the other components, so other
	 * classes in the package can read what was entered.
	 */
	JTextField emailField = new JTextField();
	private JLabel serialLabel = new JLabel();
	JTextField serialField = new JTextField();
    private JLabel expiresLabel = new JLabel();
    JTextField expiresField = new JTextField();
    private JLabel dateLabel = new JLabel();
    /**
     * Both the expiry text and the system date go through this year/month/day pattern, so an
     * expiry written in another layout fails to parse and leaves the normal colour.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private JTextField systemDateField = new JTextField();
    /**
     * Static, so the path chosen in one dialog becomes the chooser's start location for every
     * later dialog in the same JVM; null or empty leaves the chooser at its own default.
     */
    private static String lastLicenseDir;

	/**
	 * Never throws: any failure from the lookup becomes "Error: " plus the exception message,
	 * which then appears in the read-only ID field so the dialog still opens.
	 */
	private static String getSystemId() {
        String sysInfo;
        try {
            sysInfo = WindowsProcessInfo.getCachedSystemInfo();
        } catch (Exception e) {
            sysInfo = "Error: " + e.getMessage(); 
        }
        return sysInfo;
	}

    /**
     * A strictly earlier expiry colours the system date red; an equal or later one restores the
     * colour looked up in the UI defaults. Text that does not parse, such as an empty expiry
     * field, also restores that colour rather than failing.
     */
    private void updateExpiryColor() {
        try {
            if (dateFormat.parse(expiresField.getText()).
                    before(dateFormat.parse(systemDateField.getText()))) {
                systemDateField.setForeground(Color.red);
            } else {
                systemDateField.setForeground(UIManager.getDefaults().getColor(systemDateField));
            }
        } catch (ParseException e) {
            systemDateField.setForeground(UIManager.getDefaults().getColor(systemDateField));
        }
    }

    /**
     * Actions and listeners are wired first, then the layout, then the key bindings; pack comes
     * last so the size is computed from the finished layout.
     */
    public LicenseDialog(Frame parent) {
        super(parent, "License", true);
        mainPanel.setLayout(borderLayout);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The same action objects go into the root pane's action map below, so a button click and
        // its keystroke run identical code.
        final HideDialogAction cancelAction = new HideDialogAction(this);
        cancelButton.setAction(cancelAction);
        cancelButton.setAlignmentX((float) 0.0);
        cancelButton.setOpaque(true);
        cancelButton.setText("Cancel");
        final SaveSettingsAction save = new SaveSettingsAction(this);
        okButton.setAction(save);
        okButton.setText("OK");
        loadLicenseButton.setAlignmentX((float) 0.0);
        loadLicenseButton.setActionCommand("loadLicense");
        loadLicenseButton.setSelected(false);
        loadLicenseButton.setText("Load license");
        loadLicenseButton.addActionListener(new RefreshListener(this));
        evaluateButton.setAlignmentX(0.0f);
        evaluateButton.setActionCommand("evaluate");
        evaluateButton.setSelected(false);
        evaluateButton.setText("Evaluate");
        evaluateButton.addActionListener(new OpenDownloadPageListener(this));
        buttonPanel.setLayout(buttonLayout);
        messageLabel.setAlignmentX((float) 0.0);
        messageLabel.setToolTipText("");
        messageLabel.setText("");
        centerPanel.setLayout(formLayout);
        systemIdLabel.setMinimumSize(new Dimension(78, 15));
        systemIdLabel.setHorizontalAlignment(4);
        systemIdLabel.setText("System ID:");
        systemIdField.setText(LicenseDialog.getSystemId());
        systemIdField.setEditable(false);
        emailLabel.setHorizontalAlignment(4);
        emailLabel.setText("E-mail address:");
        final Settings settings = Settings.getInstance();
        emailField.setText(settings.lookupProperty("com.torrono.email", ""));
        serialLabel.setHorizontalAlignment(4);
        serialLabel.setText("License number:");
        serialField.setText(settings.lookupProperty("com.torrono.serial", ""));
        this.setTitle("License");
        expiresLabel.setHorizontalAlignment(4);
        expiresLabel.setText("Expires on:");
        expiresField.setText(settings.lookupProperty("com.torrono.expdate", ""));
        // Adding any action listener enables a text field's own Enter action, so Enter typed in
        // the expiry field goes to that listener and not to the dialog's ok binding.
        expiresField.addActionListener(new NoOpActionListener(this));
        dateLabel.setHorizontalAlignment(4);
        dateLabel.setText("System date:");
        systemDateField.setText(dateFormat.format(new Date()));
        systemDateField.setEditable(false);
        // Run once for the starting values; the document listener is added only afterwards, so the
        // setText calls above raised no events to it.
        updateExpiryColor();
        expiresField.getDocument().addDocumentListener(new DocumentChangeListener(this));
		// The message label in column 2 takes all the spare width, pushing Load license and
		// Evaluate to the left and OK and Cancel to the right edge.
		buttonPanel.add(messageLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(mainPanel);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(loadLicenseButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonPanel.add(evaluateButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		// Form grid: row 0 system ID, row 1 e-mail, row 2 expiry and system date side by side, row
		// 3 license number, row 4 a separator across all four columns; wide fields span columns 1
		// to 3.
		centerPanel.add(systemIdField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(systemIdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(emailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(emailField, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // Only the license number row has vertical weight and a north anchor, so extra dialog
        // height collects below it instead of spreading the rows apart.
        centerPanel.add(serialLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(serialField, new GridBagConstraints(1, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(expiresLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(expiresField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(dateLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(systemDateField, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        centerPanel.add(new TitledSeparatorLabel(), new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        TextComponentUtils.installListeners(systemIdField, 34, null);
        TextComponentUtils.installDefaultListeners(emailField);
        TextComponentUtils.installDefaultListeners(expiresField);
        TextComponentUtils.installDefaultListeners(serialField);
        TextComponentUtils.installListeners(systemDateField, 34, null);
        final ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put("ok", save);
        actionMap.put("cancel", cancelAction);
        // A new ComponentInputMap replaces the root pane's window-wide map, so Enter and Escape
        // anywhere in the dialog reach the actions mapped above unless a focused component handles
        // the key first.
        InputMap inputMap = new ComponentInputMap(getRootPane());
        getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
        getRootPane().setDefaultButton(okButton);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
    }

	/**
	 * Static entry that re-runs the expiry colour check on the given dialog; package visibility
	 * lets other classes in the package trigger it.
	 */
	static void onExpiryChanged(LicenseDialog self) {
		self.updateExpiryColor();
	}

    /**
     * Returns without changes if the chooser is not approved. Otherwise it reads the file as
     * properties, overwrites the e-mail, license number and expiry fields with trimmed values
     * (empty when a key is absent), then compares the file's system ID with the displayed one.
     */
    final void loadLicense() {
        JFileChooser fc;
        final int optionResult;
        fc = new JFileChooser();
	    if (lastLicenseDir != null && lastLicenseDir.length() != 0) {
	        fc.setCurrentDirectory(new File(lastLicenseDir));
	    }
	    optionResult = fc.showOpenDialog(this);
	    if (optionResult != JFileChooser.APPROVE_OPTION) {
	        return;
	    }
	    Properties props;
	    FileInputStream in;
	    // Stored before reading, so the path is remembered even when the file then fails to load.
	    lastLicenseDir = fc.getSelectedFile().getPath();
	    props = new Properties();
	    in = null;
	    try {
            try {
	        in = new FileInputStream(new File(lastLicenseDir));
	        props.load(in);
            String eMail = props.getProperty("com.torrono.email", "").trim();
            emailField.setText(eMail);
            String serial = props.getProperty("com.torrono.serial", "").trim();
            serialField.setText(serial);
            String exp = props.getProperty("com.torrono.expdate", "").trim();
            expiresField.setText(exp);
            String sysId = props.getProperty("com.torrono.sid", "").trim();
            // Checked only when the file's ID starts with S-; an absent or differently prefixed ID
            // skips it. It is a prefix test: ID S-ab matches field text S-abc but not S-xy. The
            // fields stay filled even when the warning shows.
            if (systemIdField.getText() != null && sysId != null && sysId.startsWith("S-") && !systemIdField.getText().startsWith(sysId)) {
                JOptionPane.showMessageDialog(this, "The System ID used to generate this license key does not match.", "StackTrace", JOptionPane.WARNING_MESSAGE);
            }
	    } catch (IOException e) {
	        // Read errors are shown and swallowed; since the fields are set only after load
	        // returns, a failed read leaves them unchanged.
	        JOptionPane.showMessageDialog(this, "Failed to read " + lastLicenseDir + "\n" + e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	    }
	    } finally {
	        // in is still null when the stream could not be opened, which closeQuietly accepts.
	        IoUtils.closeQuietly(in);
	    }
    }

}
