/*
 * Modal dialog that asks for the ID of a running JVM process. It has a text field, a browse button
 * that lists processes to pick from, and a checkbox for the jps setting. showProcessIdDialog
 * builds the dialog, packs and centers it, and blocks in setVisible until OK or Cancel hides it.
 * Then it disposes the dialog and, only if confirmed is set, returns either a process chosen
 * elsewhere or one made from the typed number. Components are created lazily by their getters,
 * each only once. showProcessChooser fills a static map by PID that getProcessById reads later.
 */
package org.torrono.gui;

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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.torrono.Browser;
import org.torrono.DefaultJdkLocator;
import org.torrono.ProcessEntry;
import org.torrono.ProcessInfo;
import org.torrono.ProviderHolder;
import org.torrono.ProcessParseException;
import org.torrono.Settings;

/**
 * Custom dialog for getting some StackTrace related params.
 */
public final class ProcessIdDialog extends JDialog {
	
	/**
	 * Computed once when the class loads. When Browser.hasBitness() is true, the data model from
	 * Browser.getDataModel() is added in parentheses.
	 */
	private static final String title = Browser.hasBitness() ? "Running JVM processes (" + Browser.getDataModel() + "-bit)"
			: "Running JVM processes";
	private JLabel pidLabel = null;
	private JTextField pidField = null;
	private JPanel contentPanel = null;
	private JPanel buttonPanel = null;
	private JPanel centerPanel = null;
	private JButton refreshButton = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JCheckBox useJpsCheckBox = null;
	private JPanel footerPanel = null;
	/**
	 * Set through setSelectedProcess, or filled by resolveSelectedProcess from the typed text.
	 * Once set, it takes priority over whatever the field contains.
	 */
	private ProcessEntry selectedProcess;
	/**
	 * Read only after the modal dialog closes; CancelAction sets it to false. The window close
	 * button leaves it unchanged, so it stays at its initial false.
	 */
	protected boolean confirmed = false;
	private final String initialText;
	/**
	 * Static and shared by every dialog. It maps a Long PID to its entry, is cleared at the start
	 * of each showProcessChooser call, and for duplicate PIDs keeps the last entry.
	 */
	private static Map processesById = new HashMap();
	private AbstractAction okAction;
	private AbstractAction cancelAction;
	
	/**
	 * The order matters here: both actions must exist before getContentPanel builds buttons from
	 * them, and initialText must be set before getPidField copies it into the field. The whole
	 * component tree is built by the end of the constructor.
	 */
	private ProcessIdDialog(final JFrame frame, final String title, final String initialText) {
		super(frame, title, true);
		this.okAction = new OkAction(this);
		this.cancelAction = new CancelAction(this);
		this.initialText = initialText;
		// This size is replaced when showProcessIdDialog calls pack.
		setSize(new Dimension(235, 154));
		setTitle("StackTrace");
		setContentPane(getContentPanel());
		
		ActionMap actions = getRootPane().getActionMap();
		actions.put("ok", okAction);
		actions.put("cancel", cancelAction);
		InputMap keys = new ComponentInputMap(getRootPane());
		getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, keys);
		// Returns the button that getContentPanel has already created, not a new one.
		getRootPane().setDefaultButton(getOkButton());
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		TextComponentUtils.installDefaultListeners(getPidField());
	}
	
	private JTextField getPidField() {
		if (pidField == null) {
			pidField = new SizedTextField(this);
			// The listener is added before setText, so the initial text already fires a document
			// event to it.
			pidField.getDocument().addDocumentListener(new ProcessIdFieldListener(this));
			pidField.setText(initialText);
			TextComponentUtils.installDefaultListeners(pidField);
		}
		return pidField;
	}
	
	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			contentPanel.add(getButtonPanel(), BorderLayout.SOUTH);
			contentPanel.add(getCenterPanel(), BorderLayout.CENTER);
		}
		return contentPanel;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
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
	 * Grid layout: row 1 holds the label, field and browse button in columns 0 to 2. The checkbox
	 * spans the three columns in row 2. The footer spans row 3 and, as the only row with weighty
	 * 1, takes all extra height, keeping the rows above at the top.
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			GridBagConstraints footerPanelConstraints = new GridBagConstraints();
			footerPanelConstraints.gridx = 0;
			footerPanelConstraints.gridwidth = 3;
			footerPanelConstraints.weighty = 1.0D;
			footerPanelConstraints.fill = GridBagConstraints.BOTH;
			footerPanelConstraints.insets = new Insets(0, 0, 0, 0);
			footerPanelConstraints.ipadx = 0;
			footerPanelConstraints.ipady = 0;
			footerPanelConstraints.gridy = 3;
			GridBagConstraints useJpsCheckBoxConstraints = new GridBagConstraints();
			useJpsCheckBoxConstraints.gridx = 0;
			useJpsCheckBoxConstraints.gridwidth = 3;
			useJpsCheckBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
			useJpsCheckBoxConstraints.insets = new Insets(4, 4, 4, 4);
			useJpsCheckBoxConstraints.ipadx = 0;
			useJpsCheckBoxConstraints.anchor = GridBagConstraints.EAST;
			useJpsCheckBoxConstraints.weightx = 0.0D;
			useJpsCheckBoxConstraints.weighty = 0.0D;
			useJpsCheckBoxConstraints.gridy = 2;
			GridBagConstraints refreshButtonConstraints = new GridBagConstraints();
			refreshButtonConstraints.insets = new Insets(2, 2, 2, 2);
			refreshButtonConstraints.gridx = 2;
			refreshButtonConstraints.anchor = GridBagConstraints.NORTH;
			refreshButtonConstraints.weighty = 0.0D;
			refreshButtonConstraints.gridy = 1;
			GridBagConstraints pidFieldConstraints = new GridBagConstraints();
			pidFieldConstraints.fill = GridBagConstraints.BOTH;
			pidFieldConstraints.gridy = 1;
			pidFieldConstraints.gridx = 1;
			// As the only cell with weightx 1, the field takes all extra width.
			pidFieldConstraints.weightx = 1.0D;
			pidFieldConstraints.anchor = GridBagConstraints.NORTH;
			pidFieldConstraints.weighty = 0.0D;
			pidFieldConstraints.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints pidLabelConstraints = new GridBagConstraints();
			pidLabelConstraints.insets = new Insets(0, 0, 0, 0);
			pidLabelConstraints.gridx = 0;
			pidLabelConstraints.anchor = GridBagConstraints.EAST;
			pidLabelConstraints.weighty = 0.0D;
			pidLabelConstraints.gridy = 1;
			centerPanel = new JPanel();
			centerPanel.setLayout(new GridBagLayout());
			centerPanel.add(getPidLabel(), pidLabelConstraints);
			centerPanel.add(getPidField(), pidFieldConstraints);
			centerPanel.add(getRefreshButton(), refreshButtonConstraints);
			centerPanel.add(getUseJpsCheckBox(), useJpsCheckBoxConstraints);
			centerPanel.add(getFooterPanel(), footerPanelConstraints);
		}
		return centerPanel;
	}
	
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(okAction);
			// OK starts disabled, and Swing key bindings do not fire a disabled action, so Enter
			// does nothing until something enables OK.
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
	
	/**
	 * Keeps an already chosen process. Otherwise it parses the trimmed text: " 1234 " gives a
	 * ProcessInfo with PID 1234 and an empty second argument, while "" or "abc" give null. A
	 * parsed result is stored in selectedProcess, so later calls return it.
	 */
	private ProcessEntry resolveSelectedProcess() {
		String pidString = getPidField().getText().trim();
		if (selectedProcess == null && pidString.length() > 0) {
			try {
				final long pid = Long.parseLong(pidString);
				selectedProcess = new ProcessInfo(pid, "");
			}
			catch (final NumberFormatException ignore) {
			}
		}
		return selectedProcess;
	}
	
	/**
	 * Lists processes with jps only when the saved setting is true and a jps executable is found
	 * in the JDK. If listing throws ProcessParseException, an error message is shown and null is
	 * returned. Cancelling the choice also returns null.
	 */
	public static ProcessEntry showProcessChooser(final JComponent parent, final JTextField pidField) {
		try {
			processesById.clear();
			boolean useJps = Settings.getInstance().getBoolean("com.torrono.stacktrace.jdk.use.jps", false) &&
					DefaultJdkLocator.isExecutableInJdk("jps");
			ProcessEntry[] processes = ProviderHolder.getProvider().listProcesses(false, true, useJps);
			for (int pi = 0; pi < processes.length; ++pi) {
				final ProcessEntry pd = processes[pi];
				processesById.put(new Long(pd.getPid()), pd);
			}
			// Passing an array makes the input dialog a selection among the entries, with the
			// first one preselected; an empty array gives no preselection.
			final ProcessEntry process = (ProcessEntry) JOptionPane.showInputDialog(
					parent, title, 
					"StackTrace", 
					JOptionPane.QUESTION_MESSAGE, 
					null, 
					processes, 
					processes.length > 0 ? processes[0] : null
			);
			if (process != null) {
				final long pid = process.getPid();
				// An entry with PID -1 is returned without being written into the field.
				if (pid == -1) {
					return process;
				}
				// Writing the PID fires the field's document listener, just as typing would.
				pidField.setText(Long.toString(pid));
			}
			return process;
		}
		catch (final ProcessParseException ppe) {
			JOptionPane.showMessageDialog(parent, "Failed to retrieve the running JVM processes.\nEnter the process ID.", 
					"StackTrace", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}
	
	/**
	 * Returns null for any PID not found in the most recent listing, including PIDs from earlier
	 * listings.
	 */
	public static ProcessEntry getProcessById(final long pid) {
		return (ProcessEntry) processesById.get(new Long(pid));
	}
	
	public static ProcessEntry showProcessIdDialog(final JFrame frame, final String initialText) {
		
		final ProcessIdDialog dialog = new ProcessIdDialog(frame, "StackTrace", initialText);
		dialog.pack();
		ComponentUtils.center(dialog, frame);
		// Being modal, this call blocks until OK or Cancel hides the dialog or its window is
		// closed.
		dialog.setVisible(true);
		// Fields are still readable after dispose, so confirmed and the typed text are used below.
		dialog.dispose();
		if (dialog.confirmed) {
			return dialog.resolveSelectedProcess();
		}
		return null;
	}

	private JLabel getPidLabel() {
		if (pidLabel == null) {
			pidLabel = new JLabel();
			pidLabel.setText("Process ID: ");
		}
		return pidLabel;
	}
	
	private JButton getRefreshButton() {
		if (refreshButton == null) {
			refreshButton = new JButton();
			refreshButton.setText(KeyBindings.getBrowseButtonText());
			refreshButton.addActionListener(new ChooseProcessListener(this));
		}
		return refreshButton;
	}
	
	private JCheckBox getUseJpsCheckBox() {
		if (useJpsCheckBox == null) {
			// The checkbox shows the saved setting even when it is disabled because no jps
			// executable was found in the JDK.
			boolean useJps = Settings.getInstance().getBoolean("com.torrono.stacktrace.jdk.use.jps", false);
			boolean hasJpsTool = DefaultJdkLocator.isExecutableInJdk("jps");
			useJpsCheckBox = new JCheckBox("Use jps");
			useJpsCheckBox.setSelected(useJps);
			useJpsCheckBox.setEnabled(hasJpsTool);
			useJpsCheckBox.addActionListener(new JpsToggleListener(this));
		}
		return useJpsCheckBox;
	}
	
	private JPanel getFooterPanel() {
		if (footerPanel == null) {
			footerPanel = new JPanel();
			footerPanel.setLayout(new BorderLayout());
			footerPanel.add(new TitledSeparatorLabel(), BorderLayout.SOUTH);
		}
		return footerPanel;
	}
	
	/**
	 * Package-level accessors for helper classes. Because the constructor builds every component,
	 * the plain getters never return null after construction; the ensure methods build the
	 * component on first use.
	 */
	static AbstractAction getOkAction(final ProcessIdDialog owner) {
		return owner.okAction;
	}
	
	static JTextField getPidField(final ProcessIdDialog owner) {
		return owner.pidField;
	}
	
	static JCheckBox getUseJpsCheckBox(final ProcessIdDialog owner) {
		return owner.useJpsCheckBox;
	}
	
	/**
	 * Returns its argument so that the caller can chain calls.
	 */
	static ProcessEntry setSelectedProcess(final ProcessIdDialog owner, 
			final ProcessEntry selectedProcess) {
		owner.selectedProcess = selectedProcess;
		return selectedProcess;
	}
	
	static JPanel ensureContentPanel(final ProcessIdDialog owner) {
		return owner.getContentPanel();
	}
	
	static JTextField ensurePidField(final ProcessIdDialog owner) {
		return owner.getPidField();
	}
	
	static void hideDialog(final ProcessIdDialog owner) {
		owner.setVisible(false);
	}
}
