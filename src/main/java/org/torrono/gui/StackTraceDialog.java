package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * StackTraceDialog - a class to display the stactrace dialog.
 */
public final class StackTraceDialog extends JDialog
{
	private JPanel contentPanel = null;
	private JPanel optionsPanel = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JCheckBox deleteCheckBox = null;
	private JTextField statusField = null;
	private TitledSeparatorLabel waitLabel = null;
	private JEditorPane htmlPane = null;
	private Action okCancelAction;
	private Process process;

	/**
	 * Creates a StackTraceDialog.
	 * @param frame The StackTraceDialog's parent frame.
	 */
	public StackTraceDialog(JFrame frame)
	{
		super(frame, "StackTrace - jhat", false);
		// Closing the window releases the dialog instead of only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (this.contentPanel == null)
		{
			this.contentPanel = new JPanel();
			this.contentPanel.setLayout(new BorderLayout());
			// Building the options panel also builds the html pane, checkbox and status field, so
			// those fields are set once this returns.
			this.contentPanel.add(getOptionsPanel(), BorderLayout.CENTER);
			// The button panel creates okCancelAction, so it must be added before the action map
			// below reads that field.
			this.contentPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		setContentPane(this.contentPanel);
		ActionMap actionMap = super.getRootPane().getActionMap();
		actionMap.put("ok", this.okCancelAction);
		actionMap.put("cancel", this.okCancelAction);
		ComponentInputMap componentInputMap = new ComponentInputMap(super.getRootPane());
		// WHEN_IN_FOCUSED_WINDOW makes the keys work whatever child holds focus; that condition
		// requires a ComponentInputMap.
		super.getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, componentInputMap);
		// okButton is already built by getButtonPanel above; before that it would be null.
		super.getRootPane().setDefaultButton(this.okButton);
		// Enter and Escape, both fired on press rather than release.
		componentInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
		componentInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
		// Window events go through CleanupWindowAdapter, which is given this dialog.
		addWindowListener(new CleanupWindowAdapter(this));
	}

	/**
	 * Lazily creates and returns the panel holding the html pane, the checkbox, the status field and the separator.
	 * @return The options panel.
	 */
	private JPanel getOptionsPanel()
	{
		if (this.optionsPanel == null)
		{
			GridBagConstraints htmlConstraints = new GridBagConstraints();
			htmlConstraints.fill = GridBagConstraints.HORIZONTAL;
			htmlConstraints.weighty = 0.0;
			htmlConstraints.insets = new Insets(10, 10, 10, 10);
			htmlConstraints.weightx = 1.0;
			GridBagConstraints separatorConstraints = new GridBagConstraints();
			separatorConstraints.insets = new Insets(0, 0, 0, 0);
			// Rows run top to bottom as html pane (0), checkbox (1), status (2), separator (3).
			separatorConstraints.gridy = 3;
			separatorConstraints.ipadx = 0;
			separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
			// The separator row is the only one with vertical weight, so it takes all extra height
			// and keeps the rows above packed at the top.
			separatorConstraints.weighty = 1.0;
			separatorConstraints.gridx = 0;
			GridBagConstraints statusConstraints = new GridBagConstraints();
			statusConstraints.fill = GridBagConstraints.HORIZONTAL;
			statusConstraints.gridy = 2;
			statusConstraints.ipadx = 0;
			statusConstraints.ipady = 0;
			statusConstraints.weightx = 1.0;
			statusConstraints.insets = new Insets(0, 0, 5, 0);
			statusConstraints.gridx = 0;
			GridBagConstraints checkBoxConstraints = new GridBagConstraints();
			checkBoxConstraints.insets = new Insets(0, 0, 0, 0);
			checkBoxConstraints.gridy = 1;
			checkBoxConstraints.gridx = 0;
			GridBagConstraints topConstraints = new GridBagConstraints();
			topConstraints.insets = new Insets(10, 10, 10, 10);
			topConstraints.gridy = 0;
			topConstraints.gridx = 0;
			// The separator is built before the panel and always at the same time, since its
			// preferred width reads the parent's width.
			this.waitLabel = new TitledSeparatorLabel();
			this.optionsPanel = new JPanel();
			this.optionsPanel.setLayout(new GridBagLayout());
			this.optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			this.optionsPanel.add(getHtmlPane(), htmlConstraints);
			this.optionsPanel.add(getDeleteCheckBox(), checkBoxConstraints);
			this.optionsPanel.add(getStatusField(), statusConstraints);
			this.optionsPanel.add(this.waitLabel, separatorConstraints);
		}
		return this.optionsPanel;
	}

	/**
	 * Lazily creates and returns the panel holding the ok button.
	 * @return The button panel.
	 */
	private JPanel getButtonPanel()
	{
		if (this.buttonPanel == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(0);
			// Zero gaps leave spacing to the panel border set below.
			flowLayout.setVgap(0);
			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(flowLayout);
			this.buttonPanel.add(getOkButton(), null);
			this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		}
		return this.buttonPanel;
	}

	/**
	 * Lazily creates and returns the ok button together with its action.
	 * @return The ok button.
	 */
	private JButton getOkButton()
	{
		if (this.okButton == null)
		{
			this.okCancelAction = new StopAction(this);
			this.okButton = new JButton(this.okCancelAction);
		}
		return this.okButton;
	}

	/**
	 * Lazily creates and returns the delete heap dump file checkbox.
	 * @return The delete heap dump file checkbox.
	 */
	private JCheckBox getDeleteCheckBox()
	{
		if (this.deleteCheckBox == null)
		{
			this.deleteCheckBox = new JCheckBox();
			this.deleteCheckBox.setText("Delete the heap dump file");
			this.deleteCheckBox.setSelected(true);
		}
		return this.deleteCheckBox;
	}

	/**
	 * Lazily creats and returns the status field.
	 * @return The status field.
	 */
	private JTextField getStatusField()
	{
		if (this.statusField == null)
		{
			this.statusField = new JTextField();
			this.statusField.setEditable(false);
			this.statusField.setHorizontalAlignment(SwingConstants.CENTER);
			this.statusField.setRequestFocusEnabled(false);
			this.statusField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			TextComponentUtils.installListeners(this.statusField, 34, null);
		}
		return this.statusField;
	}

	/**
	 * Lazily creates and returns the htmlPane.
	 * @return The htmlPane.
	 */
	private JEditorPane getHtmlPane()
	{
		if (this.htmlPane == null)
		{
			boolean[] linkFlag = new boolean[1];
			linkFlag[0] = true;
			this.htmlPane = new MinWidthEditorPane(this, linkFlag);
			MouseClickResetListener clickTracker = new MouseClickResetListener(this, linkFlag);
			this.htmlPane.setEditorKit(new MouseAwareEditorKit(this, clickTracker));
			this.htmlPane.setRequestFocusEnabled(false);
			this.htmlPane.setBackground(super.getBackground());
			this.htmlPane.setEditable(false);
			this.htmlPane.setForeground(Color.blue);
			// The content type must be set after the editor kit, because setting a kit resets the
			// document.
			this.htmlPane.setContentType("text/html");
			TextComponentUtils.installListeners(this.htmlPane, 34, null);
			this.htmlPane.addHyperlinkListener(new HyperlinkOpener(this));
		}
		return this.htmlPane;
	}

	/**
	 * Starts watching the given jhat process and shows a link to its web server on the given port.
	 * @param process The jhat process.
	 * @param port The port jhat listens on.
	 */
	public final void connectToJhat(Process process, int port)
	{
		// Stored for getProcess, which reads it from outside.
		this.process = process;		
		// The port is turned into a String first so MessageFormat does not group its digits, e.g.
		// 7000 would otherwise print as "7,000".
		Object[] portArgs = new Object[] {String.valueOf(port)};
		String urlText = MessageFormat.format("http://localhost:{0}", portArgs);
		String linkHtml = MessageFormat.format("<html><body><div align=\"center\"><a href=\"http://localhost:{0}\">jhat is running on port {0}</a></div></body></html>", portArgs);
		String failureHtml = MessageFormat.format("<html><body><div align=\"center\" color=\"red\"><strong>Cannot connect to jhat on port {0}</strong></div></body></html>", portArgs);
		// An empty tooltip replaces any earlier text.
		getHtmlPane().setToolTipText("");
		// The waiting text stays until the watcher thread reports either the link or the failure
		// message.
		getHtmlPane().setText("<html><body><div align=\"center\"><strong>Please wait...</strong></div></body></html>");
		try
		{
			URL url = new URL(urlText);
			// The watcher is given the link html, the base URL and the failure html to show when
			// it finishes.
			new ProcessWatcherThread(this, process, url, linkHtml, urlText, failureHtml, url.getPath()).start();
			return;
		}
		catch (MalformedURLException e)
		{
			return;
		}
	}
	
	/**
	 * @return The text of the status field.
	 */
	public final String getStatusText()
	{
		return getStatusField().getText();
	}

	/**
	 * @param statusText The text to show in the status field.
	 */
	public final void setStatusText(String statusText)
	{
		getStatusField().setText(statusText);
	}

	/**
	 * Static accessors let helper classes reach private state.
	 */
	static Process getProcess(StackTraceDialog dialog) 
	{
		return dialog.process;
	}
	
	static JCheckBox getDeleteCheckBox(StackTraceDialog dialog)
	{
		return dialog.getDeleteCheckBox();
	}

	static JEditorPane getHtmlPane(StackTraceDialog dialog)
	{
		return dialog.getHtmlPane();
	}
}
