/*
 * Go To Line action. It shows a modal OK/Cancel dialog with a preselected number field, repeating
 * until a parsable non-zero number is entered. It then moves the editor caret to the start of that
 * line and gives the editor focus. Cancelling or closing the dialog returns without moving the
 * caret, and the entered number is clamped to the document's line range.
 */
package org.torrono.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.Element;

final class GoToLineAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  GoToLineAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Go To...");
    putValue(SMALL_ICON, TextComponentUtils.blankIcon);
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_G));
    putValue(SHORT_DESCRIPTION, "Go To Line");
    putValue(LONG_DESCRIPTION, "Go To Line");
  }
  
  public final void actionPerformed(ActionEvent e) {
    int lineNumber = 0;
    // The field starts at 1; later rounds prefill it with the rejected text so the user can
    // correct it.
    Object value = new Integer(1);
    // ask again until a non-zero number is entered or the dialog is cancelled
    while (lineNumber == 0) {
      JPanel container = new JPanel();
      container.setLayout(new GridBagLayout());
      JTextField entryField = new JTextField();
      entryField.setText(value.toString());
        
      // Selecting all the text lets typing replace the prefilled value.
      entryField.selectAll();
      
      GridBagConstraints constraints = new GridBagConstraints();
      
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;      
      constraints.fill = GridBagConstraints.HORIZONTAL;
      container.add(new JLabel("Line number: "), constraints);

      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;      
      constraints.fill = GridBagConstraints.HORIZONTAL;
      container.add(entryField, constraints);
      
      // The separator row spans both columns below the label and the field.
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;      
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.SOUTH;      
      container.add(new TitledSeparatorLabel(), constraints);
      
      TextComponentUtils.installDefaultListeners(entryField);
      
      JOptionPane optionPane = new JOptionPane(
          container, JOptionPane.PLAIN_MESSAGE,
          JOptionPane.OK_CANCEL_OPTION, null, null);

      // createDialog yields a modal dialog, so setVisible blocks until the user closes it; only
      // then are the field text and the option value read.
      JDialog dialog = optionPane.createDialog(mainWindow, "Go To...");
      dialog.pack();
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
      dialog.dispose();
      
      value = entryField.getText();
      if (value == null) {
        return;
      }
      
      Object v = optionPane.getValue();
      // The value is an Integer only when a button was pressed; anything else, such as null after
      // closing the window, counts as CLOSED_OPTION.
      int result = (v instanceof Integer) ? ((Integer) v).intValue() : JOptionPane.CLOSED_OPTION;
      if (result != JOptionPane.OK_OPTION) {
        return;
      }
      
      try {
      // Text like "abc" beeps and asks again; "0" parses without a beep but also keeps the loop
      // going, because the loop ends only on a non-zero value.
      lineNumber = Integer.parseInt(value.toString());
      } catch (NumberFormatException ex) {
        Toolkit.getDefaultToolkit().beep();
        lineNumber = 0;
      }
    }
    Document document = MainWindow.getEditor(mainWindow).getDocument();
    Element rootElement = document.getDefaultRootElement();
    // Line elements are zero-based, so the last valid index is the count minus one.
    int maxLineNumber = rootElement.getElementCount() - 1;
    Element lineElement = rootElement.getElement(Math.max(0, Math.min(maxLineNumber, lineNumber - 1)));
    MainWindow.getEditor(mainWindow).setCaretPosition(lineElement.getStartOffset());
    MainWindow.getEditor(mainWindow).requestFocus();
  }
}
