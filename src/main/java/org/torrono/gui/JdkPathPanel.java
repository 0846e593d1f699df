package org.torrono.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.torrono.DefaultJdkLocator;
import org.torrono.Settings;

/**
 * A settings tab for choosing the JDK home. If no JDK home property is stored, the default JDK is
 * used.
 */
public final class JdkPathPanel extends JPanel implements ComponentTab {
    
    private JDialog dialog = null;

    private JLabel jdkLabel = null;

    private JTextField pathField = null;

    private JButton browseButton = null;

    private JCheckBox useDefaultBox;
        
    /**
     * Creates the panel.
     * 
     * @param aDialog
     *            Dialog containing the panel.
     */
    public JdkPathPanel(JDialog aDialog) {
        super();
        dialog = aDialog;

        GridBagConstraints labelc = new GridBagConstraints();
        labelc.insets = new Insets(2, 2, 2, 2);
        labelc.gridx = 0;
        labelc.gridy = 0;
        labelc.anchor = GridBagConstraints.NORTHWEST;
        labelc.gridheight = 1;

        GridBagConstraints browsec = new GridBagConstraints();
        browsec.insets = new Insets(2, 2, 2, 2);
        browsec.gridx = 1;
        browsec.gridy = 1;
        browsec.gridheight = 1;
        browsec.anchor = GridBagConstraints.NORTHWEST;

        GridBagConstraints pathc = new GridBagConstraints();
        pathc.fill = GridBagConstraints.BOTH;
        pathc.gridheight = 1;
        pathc.gridx = 0;
        pathc.gridy = 1;
        pathc.weightx = 1.0;
        pathc.insets = new Insets(2, 2, 2, 2);
        pathc.anchor = GridBagConstraints.NORTH;

        GridBagConstraints useDefaultc = new GridBagConstraints();
        // The larger top inset sets the checkbox apart from the path row.
        useDefaultc.insets = new Insets(10, 2, 2, 2);
        useDefaultc.gridx = 0;
        useDefaultc.gridy = 2;
        useDefaultc.anchor = GridBagConstraints.NORTHWEST;
        useDefaultc.gridheight = 1;
        // Only this row has weighty, so it takes up the extra vertical space and keeps the other
        // rows packed at the top.
        useDefaultc.weighty = 1;

        this.setLayout(new GridBagLayout());
        this.add(getPathField(), pathc);
        this.add(getBrowseButton(), browsec);
        // Components are added in this order because each getter creates its component lazily on
        // first call. The grid constraints, not the order of add calls, decide the layout.
        this.add(getJdkLabel(), labelc);
        this.add(getUseDefaultBox(), useDefaultc);
        this.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

        TextComponentUtils.installDefaultListeners(getPathField());
    }

    /**
     * Gets the checkbox which indicates whether the default JDK should be used.
     * If the value is true, then the JDK home property will be removed from the settings.
     * 
     * @return the JDK_HOME checkbox.
     */
    private JCheckBox getUseDefaultBox() {
        if (useDefaultBox == null) {

            String jdkHome = Settings.getInstance().getProperty("com.torrono.stacktrace.jdk.home");
            
            useDefaultBox = new JCheckBox("Use default");
            // The checkbox starts selected exactly when no custom JDK home is stored.
            useDefaultBox.setSelected(jdkHome == null);
            useDefaultBox.addActionListener(new UseDefaultListener(this));
        }

        return useDefaultBox;
    }

    public final void save() {
        String value = getPathField().getText().trim();
        // When "Use default" is selected, the property is removed and the path text is ignored,
        // even if the user edited it.
        boolean removed = getUseDefaultBox().isSelected();

        if (removed) {
            Settings.getInstance().removeProperty("com.torrono.stacktrace.jdk.home");
        } else {
            Settings.getInstance().setProperty("com.torrono.stacktrace.jdk.home", value);
        }
    }

    public final String getTitle() {
        return "JDK";
    }

    public final Object getComponent() {
        return this;
    }

    public final boolean isInputValid() {
        String binaryPath = getPathField().getText().trim();
        // Only emptiness is checked, so a path that does not exist still passes. The check is
        // skipped while "Use default" is selected, as save then stores no path.
        if (binaryPath.length() == 0 && !getUseDefaultBox().isSelected()) {
            JOptionPane.showMessageDialog(dialog, "JDK path cannot be empty.", "StackTrace", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Gets the text field which contains the Java home path value.
     * 
     * @return the text field which contains the Java home path value.
     */
    private JTextField getPathField() {
        if (pathField == null) {
            pathField = new JTextField();
            pathField.getDocument().addDocumentListener(new PathChangeListener(this));

            // If a custom JDK was specified in settings, then initialize the text to that value.
            String jdkPath = Settings.getInstance().getProperty("com.torrono.stacktrace.jdk.home");
            // With no stored path, the field is disabled and shows the detected default JDK. If
            // none is found, it stays empty.
            if (jdkPath == null) {
                pathField.setEnabled(false);
                jdkPath = DefaultJdkLocator.findJdkHome();
            }

            if (jdkPath != null) {
                pathField.setText(jdkPath.trim());
            }

            TextComponentUtils.installDefaultListeners(pathField);
        }

        return pathField;
    }

    /**
     * Gets the button for browsing to the JDK home directory.
     * 
     * @return the browse button
     */
    private JButton getBrowseButton() {
        if (browseButton == null) {
            browseButton = new JButton();
            browseButton.setText("Browse...");

            String jdkHome = Settings.getInstance().getProperty("com.torrono.stacktrace.jdk.home");
            // Browsing is enabled only when a custom JDK home is stored, which mirrors the field's
            // enabled state.
            browseButton.setEnabled(jdkHome != null);

            browseButton.addActionListener(new BrowseListener(this));
        }

        return browseButton;
    }

    private JLabel getJdkLabel() {
        if (jdkLabel == null) {
            jdkLabel = new JLabel();
            jdkLabel.setText("JDK home path:");
        }

        return jdkLabel;
    }

    /**
     * This returns the field directly without creating it, so it is null until getUseDefaultBox()
     * has run.
     */
    static JCheckBox useDefaultBoxOf(JdkPathPanel panel) {
        return panel.useDefaultBox;
    }

    static JTextField pathFieldOf(JdkPathPanel panel) {
        return panel.getPathField();
    }

    static JButton browseButtonOf(JdkPathPanel panel) {
        return panel.getBrowseButton();
    }

    /**
     * Unlike pathFieldOf, this never creates the field and may return null.
     */
    static JTextField existingPathFieldOf(JdkPathPanel panel) {
        return panel.pathField;
    }

}
