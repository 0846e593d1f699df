/*
 * Modal dialog for editing one external command: its fields start from the ExternalTool given to
 * the constructor, the OK action swaps in a new ExternalTool built from them and sets confirmed,
 * and Cancel clears confirmed, both then hiding the dialog. Components are built lazily by
 * getters, so the constructor's getMainPanel call creates the whole form. The OK action's enabled
 * state follows the executable field and is rechecked by OkButtonEnabler on each edit. The static
 * accessors at the end give the helper listener and action classes access to private members.
 */
package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

import org.torrono.Browser;
import org.torrono.ExternalTool;

public final class ExternalCommandDialog extends JDialog
{
	private JPanel mainPanel = null;
	private JPanel formPanel = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JLabel nameLabel = null;
	private JLabel executableLabel = null;
	private JLabel parametersLabel = null;
	private JLabel workingDirLabel = null;
	private JTextField nameField = null;
	private JTextField executableField = null;
	private JTextField parametersField = null;
	private JTextField workingDirField = null;
	private TitledSeparatorLabel separator = null;
	private JButton executableBrowseButton = null;
	private JButton workingDirBrowseButton = null;
	  
	/**
	 * Set true by the OK action and false by Cancel; closing the window another way leaves its
	 * last value, false on a fresh dialog.
	 */
	protected boolean confirmed;
	/**
	 * The constructor's ExternalTool, which may be null, until OK replaces it with a new one.
	 */
	private ExternalTool command;
	/**
	 * Created in field initializers, before the constructor body runs, so the buttons built from
	 * getMainPanel already have their actions.
	 */
	private AbstractAction okAction = new DialogOkAction(this);
	private AbstractAction cancelAction = new DialogCancelAction(this);

	public ExternalCommandDialog(JDialog owner, ExternalTool command) 
	{
	    // Modal, so setVisible(true) blocks the caller until OK, Cancel or closing hides the
	    // dialog.
	    super(owner, true);
	    this.command = command;
	    
	    setSize(new Dimension(566, 330));
	    setTitle("External command");
	    // Builds the full component tree through the lazy getters; every field and button exists
	    // after this.
	    setContentPane(getMainPanel());
	    
	    ActionMap actionMap = getRootPane().getActionMap();
	    actionMap.put("ok", okAction);
	    // The keys "ok" and "cancel" are what the input map bindings below look up.
	    actionMap.put("cancel", cancelAction);
	    
	    // A ComponentInputMap for WHEN_IN_FOCUSED_WINDOW makes Enter and Escape work whichever
	    // component has focus.
	    InputMap inputMap = new ComponentInputMap(getRootPane());
	    getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
	    getRootPane().setDefaultButton(getOkButton());
	    // Enter runs the ok action only while it is enabled, which the OK button follows.
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
	    // Escape runs the cancel action, clearing confirmed.
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
	    
	    // Closing the window disposes it without running either action, so confirmed keeps its
	    // last value.
	    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	    // The fields already exist here, so these getters just return them.
	    TextComponentUtils.installDefaultListeners(getWorkingDirField());
	    TextComponentUtils.installDefaultListeners(getNameField());
	    TextComponentUtils.installDefaultListeners(getParametersField());
	    TextComponentUtils.installDefaultListeners(getExecutableField());
	}

	/**
	 * This method initializes mainPanel
	 */
	private JPanel getMainPanel() 
	{
		// workingDirLabel is made before getFormPanel because that method adds it to the grid
		// without creating it.
		if (mainPanel == null) 
		{
			workingDirLabel = new JLabel();
			workingDirLabel.setText("Working directory:");
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			// A 10-pixel empty border on every side; the form fills the centre and the buttons sit
			// below.
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mainPanel.add(getFormPanel(), BorderLayout.CENTER);
			mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
	    }
	    return mainPanel;
	}

	/**
	 * This method initializes formPanel
	 */
	private JPanel getFormPanel() 
	{
		// Three-column grid: labels on rows 0, 2, 4, 6, fields on rows 1, 3, 5, 7, browse buttons
		// in column 2 beside the executable (row 3) and working-directory (row 7) fields, which
		// span two columns; the name and parameters fields span all three; the separator is on row
		// 8.
		if (formPanel == null) 
		{
			GridBagConstraints workingDirBrowseButtonConstraints = new GridBagConstraints();
			workingDirBrowseButtonConstraints.gridy = 7;
			workingDirBrowseButtonConstraints.insets = new Insets(0, 4, 0, 0);
			workingDirBrowseButtonConstraints.gridx = 2;
			GridBagConstraints executableBrowseButtonConstraints = new GridBagConstraints();
			executableBrowseButtonConstraints.gridy = 3;
			executableBrowseButtonConstraints.insets = new Insets(0, 4, 0, 0);
			executableBrowseButtonConstraints.gridx = 2;
			
			GridBagConstraints separatorConstraints = new GridBagConstraints();
			separatorConstraints.gridy = 8;
			separatorConstraints.gridwidth = 3;
			separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
			separatorConstraints.gridx = 0;
			separatorConstraints.insets = new Insets(4, 0, 0, 0);
			separator = new TitledSeparatorLabel();
			
			GridBagConstraints workingDirFieldConstraints = new GridBagConstraints();
			workingDirFieldConstraints.fill = GridBagConstraints.BOTH;
			workingDirFieldConstraints.gridx = 0;
			// weightx 1.0 on the fields hands them all extra width when the dialog grows.
			workingDirFieldConstraints.weightx = 1.0;
			workingDirFieldConstraints.gridwidth = 2;
			workingDirFieldConstraints.insets = new Insets(0, 4, 0, 0);
			workingDirFieldConstraints.gridy = 7;
			GridBagConstraints parametersFieldConstraints = new GridBagConstraints();
			parametersFieldConstraints.fill = GridBagConstraints.BOTH;
			parametersFieldConstraints.gridx = 0;
			parametersFieldConstraints.weightx = 1.0;
			parametersFieldConstraints.gridwidth = 3;
			parametersFieldConstraints.insets = new Insets(0, 4, 0, 0);
			parametersFieldConstraints.gridy = 5;
			GridBagConstraints executableFieldConstraints = new GridBagConstraints();
			executableFieldConstraints.fill = GridBagConstraints.BOTH;
			executableFieldConstraints.gridx = 0;
			executableFieldConstraints.weightx = 1.0;
			executableFieldConstraints.gridwidth = 2;
			executableFieldConstraints.ipadx = 0;
			executableFieldConstraints.insets = new Insets(0, 4, 0, 0);
			executableFieldConstraints.gridy = 3;
			GridBagConstraints workingDirLabelConstraints = new GridBagConstraints();
			workingDirLabelConstraints.gridx = 0;
			workingDirLabelConstraints.anchor = GridBagConstraints.WEST;
			// Labels after the first get 10 pixels above to space the groups; the name label on
			// row 0 gets none.
			workingDirLabelConstraints.insets = new Insets(10, 0, 4, 0);
			workingDirLabelConstraints.gridy = 6;
			GridBagConstraints parametersLabelConstraints = new GridBagConstraints();
			parametersLabelConstraints.gridx = 0;
			parametersLabelConstraints.anchor = GridBagConstraints.WEST;
			parametersLabelConstraints.insets = new Insets(10, 0, 4, 0);
			parametersLabelConstraints.gridy = 4;
			GridBagConstraints executableLabelConstraints = new GridBagConstraints();
			executableLabelConstraints.gridx = 0;
			executableLabelConstraints.anchor = GridBagConstraints.WEST;
			executableLabelConstraints.insets = new Insets(10, 0, 4, 0);
			executableLabelConstraints.gridy = 2;
			GridBagConstraints nameLabelConstraints = new GridBagConstraints();
			nameLabelConstraints.gridx = 0;
			nameLabelConstraints.anchor = GridBagConstraints.WEST;
			nameLabelConstraints.insets = new Insets(0, 0, 4, 0);
			nameLabelConstraints.gridy = 0;
			GridBagConstraints nameFieldConstraints = new GridBagConstraints();
			nameFieldConstraints.fill = GridBagConstraints.BOTH;
			nameFieldConstraints.gridx = 0;
			nameFieldConstraints.gridy = 1;
			nameFieldConstraints.gridwidth = 3;
			nameFieldConstraints.insets = new Insets(0, 4, 0, 0);
			nameFieldConstraints.weightx = 1.0;
			parametersLabel = new JLabel();
			parametersLabel.setText("Parameters:");
			executableLabel = new JLabel();
			executableLabel.setText("Executable:");
			nameLabel = new JLabel();
			nameLabel.setText("Name:");
			formPanel = new JPanel();
			formPanel.setLayout(new GridBagLayout());
			formPanel.add(nameLabel, nameLabelConstraints);
			formPanel.add(executableLabel, executableLabelConstraints);
			formPanel.add(parametersLabel, parametersLabelConstraints);
			formPanel.add(workingDirLabel, workingDirLabelConstraints);
			formPanel.add(getNameField(), nameFieldConstraints);
			formPanel.add(getExecutableField(), executableFieldConstraints);
			formPanel.add(getParametersField(), parametersFieldConstraints);
			formPanel.add(getWorkingDirField(), workingDirFieldConstraints);
			formPanel.add(separator, separatorConstraints);
			formPanel.add(getExecutableBrowseButton(), executableBrowseButtonConstraints);
			formPanel.add(getWorkingDirBrowseButton(), workingDirBrowseButtonConstraints);
			// Raises the form's preferred width to at least 350 pixels, keeping its height; e.g.
			// 300 wide becomes 350, 400 stays 400.
			Dimension panelDimension = formPanel.getPreferredSize();
			formPanel.setPreferredSize(new Dimension(Math.max(panelDimension.width, 350), panelDimension.height));
	    }
	    return formPanel;
	}

	/**
	 * This method initializes buttonPanel
	 */
	private JPanel getButtonPanel() 
	{
		if (buttonPanel == null) 
		{
			FlowLayout buttonPanelLayout = new FlowLayout();
			buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(buttonPanelLayout);
			// On Mac, Cancel comes before OK; elsewhere OK comes first; both are right-aligned.
			if (Browser.isMac()) 
			{
				buttonPanel.add(getCancelButton());
				buttonPanel.add(getOkButton());
			}
			else 
			{
				buttonPanel.add(getOkButton());
				buttonPanel.add(getCancelButton());
			}
		}
		return buttonPanel;
	}

	/**
	 * This method initializes okButton
	 */
	private JButton getOkButton() 
	{
	    if (okButton == null) 
	    {
	    	okButton = new JButton(okAction);
	    	// The action starts disabled; from here on it follows the executable field, and the
	    	// button and the Enter key follow the action.
	    	okAction.setEnabled(false);
	    	// Creating the OK button also creates the executable field, whose document it must
	    	// watch.
	    	Document doc = getExecutableField().getDocument();
	    	okAction.setEnabled(doc.getLength() > 0);
	    	// The listener is added after okButton is assigned, so OkButtonEnabler's getOkButton
	    	// accessor never sees null.
	    	doc.addDocumentListener(new OkButtonEnabler(this));
	    }
	    return okButton;
	}

	/**
	 * This method initializes cancelButton
	 */
	private JButton getCancelButton() 
	{
		if (cancelButton == null) 
		{
			cancelButton = new JButton(cancelAction);
		}
		return cancelButton;
	}

	/**
	 * This method initializes nameField
	 */
	private JTextField getNameField() 
	{
		if (nameField == null) 
		{
			// Its preferred size comes from the executable browse button, so this call also
			// creates that button if needed.
			nameField = new BrowseAlignedTextField(this);
			if (command != null) 
			{
				nameField.setText(command.getName());
			}
		}
		return nameField;
	}

	/**
	 * This method initializes executableField
	 */
	private JTextField getExecutableField() 
	{
		if (executableField == null) 
		{
			executableField = new JTextField();
			if (command != null) 
			{
				executableField.setText(command.getExecutable());
			}
		}
		return executableField;
	}

	/**
	 * This method initializes parametersField
	 */
	private JTextField getParametersField() 
	{
		if (parametersField == null) 
		{
			// Same preferred-size rule as the name field.
			parametersField = new ParametersTextField(this);
			if (command != null) 
			{
				parametersField.setText(command.getParameters());
			}
		}
		return parametersField;
	}

	/**
	 * This method initializes workingDirField
	 */
	private JTextField getWorkingDirField() 
	{
		if (workingDirField == null) 
		{
			workingDirField = new JTextField();
			if (command != null)
			{
				workingDirField.setText(command.getWorkingDirectory());
			}
		}
		return workingDirField;
	}

	/**
	 * This method initializes executableBrowseButton
	 */
	private JButton getExecutableBrowseButton() 
	{
		if (executableBrowseButton == null) 
		{
			executableBrowseButton = new JButton();
			executableBrowseButton.setText(KeyBindings.getBrowseButtonText());
			// Opens a file chooser and fills the executable field, and the name field when blank.
			executableBrowseButton.addActionListener(new BrowseExecutableAction(this));
		}
		return executableBrowseButton;
	}

	/**
	 * This method initializes workingDirBrowseButton
	 */
	private JButton getWorkingDirBrowseButton() 
	{
		if (workingDirBrowseButton == null) 
		{
			workingDirBrowseButton = new JButton();
			workingDirBrowseButton.setText(KeyBindings.getBrowseButtonText());
			// Opens a directory chooser that fills the working-directory field.
			workingDirBrowseButton.addActionListener(new BrowseDirectoryAction(this));
		}
		return workingDirBrowseButton;
	}

	/**
	 * After OK this is the new ExternalTool; after Cancel or close it is the one given to the
	 * constructor, possibly null.
	 */
	public final ExternalTool getCommand() 
	{
		return command;
	}

	/**
	 * These static accessors let same-package helpers such as the browse actions and
	 * OkButtonEnabler reach private members; the field getters build their component on first use.
	 */
	static JTextField getExecutableField(ExternalCommandDialog ref) 
	{
		return ref.getExecutableField();
	}

	/**
	 * Returns the field directly, so it is null until getOkButton() has run, which the constructor
	 * does.
	 */
	static JButton getOkButton(ExternalCommandDialog ref) 
	{
		return ref.okButton;
	}

	/**
	 * Used by the OK action; returns the value it stored.
	 */
	static ExternalTool setCommand(ExternalCommandDialog ref, ExternalTool value) 
	{
		return ref.command = value;
	}

	static JTextField getNameField(ExternalCommandDialog ref) 
	{
		return ref.getNameField();
	}

	static ExternalTool getCommand(ExternalCommandDialog ref) 
	{
		return ref.command;
	}

	static JTextField getParametersField(ExternalCommandDialog ref) 
	{
		return ref.getParametersField();
	}

	static JTextField getWorkingDirField(ExternalCommandDialog ref) 
	{
		return ref.getWorkingDirField();
	}

	/**
	 * Hides without disposing, so after setVisible(true) returns the caller can still read
	 * getCommand and confirmed.
	 */
	static void hideDialog(ExternalCommandDialog ref) 
	{
		ref.setVisible(false);
	}

	/**
	 * Used by the name and parameters fields to borrow the browse button's preferred size.
	 */
	static JButton getExecutableBrowseButton(ExternalCommandDialog ref) 
	{
		return ref.getExecutableBrowseButton();
	}
}
