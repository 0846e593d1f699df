/*
 * Toggle action that flips its button's selection and switches the editor between wrapped and
 * unwrapped lines.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ScrollPaneConstants;

final class WrapAroundAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  WrapAroundAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    putValue(NAME, "Wrap Around");
    putValue(MNEMONIC_KEY, new Integer('W'));
    putValue(SHORT_DESCRIPTION, "Wrap around");
    putValue(LONG_DESCRIPTION, "Wrap around");
    putValue(SMALL_ICON, TextComponentUtils.uncheckIcon);
  }

  public final void actionPerformed(ActionEvent e) {
    AbstractButton button = (AbstractButton) e.getSource();
    boolean selected = button.getModel().isSelected();
    button.getModel().setSelected(!selected);
    // selected holds the state before the flip: turning wrap on hides the horizontal scroll bar,
    // and turning it off shows the bar as needed.
    MainWindow.getEditorScrollPane(mainWindow).setHorizontalScrollBarPolicy(selected ?
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED :
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Wrapping follows the new state, which is the inverse of selected.
    MainWindow.getEditor(mainWindow).setLineWrap(!selected);
  }
}
