/*
 * Preferences dialog whose constructor only sets the frame and title. initTabs must run before the
 * dialog is shown or selectTab is called, because it builds everything: the three fixed tabs
 * "JDK", "Scripts" and "External", any extra tabs from the caller, and the OK and Cancel buttons.
 * The same two actions are put in the root pane's action map and bound to Enter and Escape
 * anywhere in the window. selectTab, getTabs and hideDialog work on the state that initTabs
 * stores.
 */
package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.torrono.Browser;

/** Tabbed preferences dialog. */
public final class PreferencesDialog extends JDialog {
	
	/**
	 * Stays null until initTabs runs; selectTab dereferences it.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * The caller's array as given, without a copy, kept so that getTabs can return the extra tabs.
	 */
	private ComponentTab[] tabs;
	
	public PreferencesDialog(final Frame frame) {
		super(frame, "Preferences");
	}
	
	/**
	 * extra must not be null; an empty array adds no tabs. Extra tabs follow the three fixed ones,
	 * so the first extra tab has index 3.
	 */
	final void initTabs(final ComponentTab[] extra) {
		tabbedPane = new JTabbedPane();
		final JdkPathPanel jdkPane = new JdkPathPanel(this);
		tabbedPane.addTab("JDK", jdkPane);
		final ScriptDirectoriesPanel jarPane = new ScriptDirectoriesPanel();
		tabbedPane.addTab("Scripts", jarPane);
		final ExternalToolsPanel toolPane = new ExternalToolsPanel(this);
		tabbedPane.addTab("External", toolPane);
		tabs = extra;
		for (int ti = 0; ti < tabs.length; ++ti) {
			ComponentTab tab = tabs[ti];
			// getComponent's result is cast to an AWT Component, so any other type throws
			// ClassCastException here.
			tabbedPane.addTab(tab.getTitle(), (Component) tab.getComponent());
		}
		// The OK action gets the three fixed panels directly; the extra tabs stay reachable
		// through getTabs.
		ConfigOkAction okAction = new ConfigOkAction(this, jdkPane, toolPane, jarPane);
		ConfigCancelAction cancelAction = new ConfigCancelAction(this);
		JButton okButton = new JButton(okAction);
		JButton cancelButton = new JButton(cancelAction);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		// When Browser.isMac() is true, Cancel is placed before OK; otherwise OK comes first.
		if (Browser.isMac()) {
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
		}
		else {
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
		}
		// Clicking either button does not first run the focused component's InputVerifier, so a
		// field that fails verification cannot block OK or Cancel.
		okButton.setVerifyInputWhenFocusTarget(false);
		cancelButton.setVerifyInputWhenFocusTarget(false);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		ActionMap actions = getRootPane().getActionMap();
		actions.put("ok", okAction);
		actions.put("cancel", cancelAction);
		// A new ComponentInputMap replaces the window-wide map, so Enter and Escape reach "ok" and
		// "cancel" from any child unless the focused component binds the key itself.
		InputMap keys = new ComponentInputMap(getRootPane());
		getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, keys);
		getRootPane().setDefaultButton(okButton);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
		// The window's close button disposes the dialog, while hideDialog only hides it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Selects the tab with the given title.
	 */
	public final void selectTab(final String title) {
		// Linear search by title. With duplicate titles the first one wins, and an unknown title
		// leaves the current selection unchanged. The local count hides the tabs field.
		int tabs = tabbedPane.getTabCount();
		for (int ti = 0; ti < tabs; ++ti) {
			String tabTitle = tabbedPane.getTitleAt(ti);
			if (tabTitle.equals(title)) {
				tabbedPane.setSelectedIndex(ti);
				return;
			}
		}
	}
	
	static ComponentTab[] getTabs(final PreferencesDialog owner) {
		return owner.tabs;
	}
	
	static void hideDialog(final PreferencesDialog owner) {
		owner.setVisible(false);
	}
}
