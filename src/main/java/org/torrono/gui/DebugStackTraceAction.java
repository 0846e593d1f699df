/*
 * Toggle action that flips its source button's selection itself and records the result in
 * Settings: selecting stores the debug property as true, while deselecting removes the property.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import org.torrono.Settings;

final class DebugStackTraceAction extends AbstractAction {
  
  DebugStackTraceAction(MainWindow mainWindow) {
    putValue(NAME, "Debug StackTrace");
    putValue(MNEMONIC_KEY, new Integer('D'));
    putValue(SHORT_DESCRIPTION, "Enable StackTrace log (debug)");
    putValue(LONG_DESCRIPTION, "Enable StackTrace log (debug)");
    putValue(SMALL_ICON, TextComponentUtils.uncheckIcon);
  }

  public final void actionPerformed(ActionEvent e) {
    AbstractButton button = (AbstractButton) e.getSource();
    // The new state is the inverse of the model's current state, read before the model is updated.
    boolean selected = !button.getModel().isSelected();
    button.getModel().setSelected(selected);
    if (selected) {
      Settings.getInstance().setBoolean("com.torrono.stacktrace.debug", true);
    } else {
    	// Removing the property rather than storing false leaves it absent while debugging is off.
    	Settings.getInstance().removeProperty("com.torrono.stacktrace.debug");
    }
  }
}
