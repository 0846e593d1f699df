/*
 * Lets the user browse a console component's command history and reuse entries from it. The
 * component's private history field and its append and acceptLine methods are reached by
 * reflection, looked up once in the constructor. A failed lookup is swallowed, and if the field
 * was not found, actionPerformed does nothing. The dialog's chosen action decides the outcome:
 * insert one entry, run several, or delete entries, all acting on the component's own history
 * Vector.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

final class HistoryAction extends AbstractAction {
    
    private Field historyField;    

    private Method appendMethod;

    private Method acceptLineMethod;

    private final JComponent component;
    
    private final ConnectTask owner;    

    HistoryAction(final ConnectTask owner, final JComponent component) {
        this.owner = owner;
        this.component = component;
        putValue("Name", "History");
        putValue("SmallIcon", org.torrono.gui.TextComponentUtils.blankIcon);
        putValue("ShortDescription", "History");
        putValue("LongDescription", "History");
        putValue("MnemonicKey", new Integer(KeyEvent.VK_O));
        // Lookup stops at the first failure; members after it stay null.
        try {
            final Class klass = this.component.getClass();
            historyField = klass.getDeclaredField("history");
            historyField.setAccessible(true);
            final Class[] argClasses = {String.class};
            appendMethod = klass.getDeclaredMethod("append", argClasses);
            appendMethod.setAccessible(true);
            acceptLineMethod = klass.getDeclaredMethod("acceptLine", argClasses);
            acceptLineMethod.setAccessible(true);
        } 
        catch (Exception e) { /* empty block */ }
    }

    public final void actionPerformed(final ActionEvent e) {
        // The dialog is shown only when the history field was found.
        if (historyField != null) {
            final Vector history = readHistory();
            ConsoleHistoryDialog dialog = new ConsoleHistoryDialog(ConsoleProcess.frameOf(ConnectTask.consoleProcessOf(owner)), history);
            dialog.pack();
            org.torrono.gui.ComponentUtils.center(dialog, ConsoleProcess.frameOf(ConnectTask.consoleProcessOf(owner)));
            dialog.setVisible(true);
            switch (dialog.getAction()) {
            // Action 1 only inserts the first selected entry into the input, without running it.
            case 1: {  
                final int[] selected = dialog.getSelectedIndices();                
                if (selected.length > 0) {
                    try {
                        appendMethod.invoke(component, history.elementAt(selected[0]));
                    }
                    catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }
                break;
            }
            // Action 2 runs each selected entry in order: its text plus a newline is appended and
            // then accepted as a line, as if it had been typed.
            case 2: {  
                final List executedLines = new ArrayList();
                final int[] selected = dialog.getSelectedIndices();
                try {
                    for (int i = 0; i < selected.length; i++) {
                        String fragment = String.valueOf(history.elementAt(selected[i]));
                        String line = new StringBuffer().append(fragment).append("\n").toString();
                        final Object[] args = {line};
                        appendMethod.invoke(component, args);
                        acceptLineMethod.invoke(component, args);                        
                        executedLines.add(fragment);
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                // Entries are added after the loop, so lines that ran before an exception are
                // still recorded, at the end of the history.
                history.addAll(executedLines);
                break;
            }
            case 3: {  
                final int[] selected = dialog.getSelectedIndices();
                // Removing from the highest index down keeps the indices still to be removed
                // valid. For example, with selected {1, 3}, removing 3 and then 1 deletes both
                // intended entries; removing 1 first would shift the old index 3 to 2.
                for (int i = selected.length - 1; i >= 0; i--) {
                    history.remove(selected[i]);
                }
                break;
            }
            }
        }
    }

    /**
     * Returns the component's own Vector, so edits made here change the console's history
     * directly. On failure it returns an empty Vector that belongs to nothing.
     */
    private Vector readHistory() {
        Vector history;
        try {
            history = (Vector)historyField.get(component);
        } catch (Exception ex) {
            history = new Vector();
            System.out.println(ex.getMessage());
        }
        return history;
    }
}
