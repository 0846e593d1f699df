/*
 * Modal dialog that asks for a host and a port and stores them in Settings when confirmed.
 * showDialog builds the dialog and blocks in setVisible until it is hidden. It then disposes the
 * dialog and, only if confirmed is true, saves both field texts under the attach host and port
 * keys. Components are built lazily by getters that cache them in fields, so each is created once
 * whichever getter asks first. The OK action is enabled only while the port parses to a positive
 * integer and the host is non-empty.
 */
package org.torrono;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.torrono.gui.ComponentUtils;
import org.torrono.gui.TextComponentUtils;
import org.torrono.gui.TitledSeparatorLabel;

public final class AttachDialog extends JDialog {

    private JLabel hostLabel = null;
    private JTextField hostField = null;
    private JLabel portLabel = null;
    private JTextField portField = null;
    private JPanel mainPanel = null;
    private JPanel buttonPanel = null;
    private JPanel fieldsPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JPanel footerPanel = null;
    
    /**
     * Read by showDialog after the modal dialog returns, and only a true value saves the fields.
     * It starts false, so nothing is saved unless something sets it before the dialog is hidden.
     */
    protected boolean confirmed = false;
    
    private static final Map hints = new HashMap();
    
    /**
     * Field initializers run before the constructor body, so both actions exist when the buttons
     * wrap them and when they are put into the action map.
     */
    private AbstractAction okAction = new OkAction(this);
    private AbstractAction cancelAction = new CancelAction(this);
    
    private AttachDialog(JFrame owner, String title) {
        super(owner, title, true);
        
        setSize(new Dimension(235, 154));
        setTitle("StackTrace");
        
        setContentPane(getMainPanel());
        
        ActionMap am = getRootPane().getActionMap();
        am.put("ok", okAction);
        am.put("cancel", cancelAction);
        
        // A ComponentInputMap for WHEN_IN_FOCUSED_WINDOW lets Enter and Escape reach the ok and
        // cancel actions from whichever component in the dialog has focus. While okAction is
        // disabled, Enter does nothing.
        InputMap im = new ComponentInputMap(getRootPane());
        getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, im);
        
        getRootPane().setDefaultButton(getOkButton());
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
        
        // Closing the window disposes it, which ends the modal setVisible call in showDialog
        // without touching confirmed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        TextComponentUtils.installDefaultListeners(getHostField());
        TextComponentUtils.installDefaultListeners(getPortField());
        
        String hostText = getHostField().getText();
        String portText = getPortField().getText();
        
        // This must run after setContentPane, because building the content calls getOkButton,
        // which disables okAction. Here it is enabled again when the loaded values are already
        // usable, e.g. host "localhost" with port "8000". With empty saved values it stays
        // disabled.
        okAction.setEnabled(isValidPort(portText) && hostText.length() > 0);
    }
    
    /**
     * The listener is added after setText, so loading the saved host does not notify it.
     */
    private JTextField getHostField() {
        if (hostField == null) {  
            hostField = new FixedWidthTextBox(this);
            Settings settings = Settings.getInstance();
            hostField.setText(settings.getPropertyOrDefault("com.torrono.stacktrace.attach.host", ""));
            hostField.getDocument().addDocumentListener(new HostFieldListener(this));
        }
        
        return hostField;
    }
    
    /**
     * True only for text that Integer.parseInt reads as greater than zero. For example, "8000"
     * passes, "0" and "-5" fail the comparison, and "80a", "" and values beyond int range fail
     * through NumberFormatException.
     */
    static boolean isValidPort(String portText) {
        try {
            if (Integer.parseInt(portText) > 0) {
                return true;
            }
        }
        catch (NumberFormatException e) { /*ignore*/ }
        
        return false;
    }
    
    private JTextField getPortField() {
        if (portField == null) {  
            portField = new FixedWidthTextField(this);
            Settings settings = Settings.getInstance();
            portField.setText(settings.getPropertyOrDefault("com.torrono.stacktrace.attach.port", ""));
            portField.getDocument().addDocumentListener(new EnableOnTextChange(this));
        }

        return portField;
    }
    
    private JPanel getMainPanel() {
        if (mainPanel == null) {  
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            mainPanel.add(getFieldsPanel(), BorderLayout.CENTER);
        }
        
        return mainPanel;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {  
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.RIGHT);
            buttonPanel = new JPanel();
            buttonPanel.setLayout(flowLayout);
            
            // On macOS Cancel comes before OK; elsewhere OK comes first. Both buttons sit
            // right-aligned below the fields.
            if (Browser.isMac()) {
                buttonPanel.add(getCancelButton());
                buttonPanel.add(getOkButton());
            }
            else {
                buttonPanel.add(getOkButton());
                buttonPanel.add(getCancelButton());
            }
        }
        
        return buttonPanel;
    }

	/**
	 * Lays out one column with rows 0 to 4: host label, host field, port label, port field, then
	 * the footer. Both fields have weightx 1 with horizontal fill, so they widen with the dialog.
	 * Only the footer has weighty 1 with fill BOTH, so it takes all extra height and keeps the
	 * labels and fields at the top.
	 */
	private JPanel getFieldsPanel() {
        if (fieldsPanel == null) {  
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.weighty = 1.0;
            gridBagConstraints7.fill = GridBagConstraints.BOTH;
            gridBagConstraints7.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints7.ipadx = 0;
            gridBagConstraints7.ipady = 0;
            gridBagConstraints7.gridy = 4;
            
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints5.anchor = GridBagConstraints.EAST;
            gridBagConstraints5.weightx = 1.0;
            gridBagConstraints5.weighty = 0.0;
            gridBagConstraints5.gridy = 3;

            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.weighty = 0.0;
            gridBagConstraints4.gridy = 2;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.weightx = 1.0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTH;
            gridBagConstraints2.weighty = 0.0;
            gridBagConstraints2.insets = new Insets(2, 2, 2, 2);

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints1.weighty = 0.0;
            
            fieldsPanel = new JPanel();
            fieldsPanel.setLayout(new GridBagLayout());
            fieldsPanel.add(getHostLabel(), gridBagConstraints1);
            fieldsPanel.add(getHostField(), gridBagConstraints2);
            fieldsPanel.add(getPortLabel(), gridBagConstraints4);
            fieldsPanel.add(getPortField(), gridBagConstraints5);
            fieldsPanel.add(getFooterPanel(), gridBagConstraints7);
        }
        
        return fieldsPanel;
    }

    private JLabel getHostLabel() {
        if (hostLabel == null) {  
            hostLabel = new JLabel();
            hostLabel.setText("Host: ");
        }
        return hostLabel;
    }

    private JLabel getPortLabel() {
        if (portLabel == null) {  
            portLabel = new JLabel();
            portLabel.setText("Port: ");
        }
        return portLabel;
    }

    /**
     * Creating the button disables okAction; the constructor re-enables it afterwards from the
     * field contents.
     */
    private JButton getOkButton() {
        if (okButton == null) {  
            okButton = new JButton(okAction);
            okAction.setEnabled(false);
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {  
            cancelButton = new JButton(cancelAction);
        }
        return cancelButton;
    }

    private JPanel getFooterPanel() {
        if (footerPanel == null) {  
            footerPanel = new JPanel();
            footerPanel.setLayout(new BorderLayout());
            footerPanel.add(new TitledSeparatorLabel(), BorderLayout.SOUTH);
        }
        return footerPanel;
    }

    public static boolean showDialog(JFrame owner) {
        AttachDialog dialog = new AttachDialog(owner, "StackTrace");
        dialog.pack();
        ComponentUtils.center(dialog, owner);
        // Because the dialog is modal, this returns only once the dialog is hidden, for example
        // through hideDialog or by closing the window.
        dialog.setVisible(true);
        dialog.dispose();
        
        // After dispose, the text fields are still held in fields, so their text can be read. Host
        // and port are saved only when confirmed is true, and the return value reports that.
        if (dialog.confirmed) {
            Settings settings = Settings.getInstance();
            settings.setProperty("com.torrono.stacktrace.attach.host", dialog.getHostField().getText());
            settings.setProperty("com.torrono.stacktrace.attach.port", dialog.getPortField().getText());
            
            return true;
        }
        
        return false;
    }

    /**
     * These package-level accessors let other code in the package reach the private fields and the
     * OK action, and hide the dialog.
     */
    static JTextField hostFieldOf(AttachDialog dialog) {
        return dialog.getHostField();
    }

    static JTextField portFieldOf(AttachDialog dialog) {
        return dialog.getPortField();
    }

    static AbstractAction okActionOf(AttachDialog dialog) {
        return dialog.okAction;
    }

    static void hideDialog(AttachDialog dialog) {
        dialog.setVisible(false);
    }
}
