package org.torrono;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Opens the history dialog over a component's private "history" Vector, using reflection to reach
 * its append and acceptLine methods.
 */
final class HistoryAction extends AbstractAction {
    
    private Field historyField;    

    private Method appendMethod;

    private Method acceptLineMethod;
    
    private static Class stringClass;

    private final JComponent component;
    
    private final ConnectTask owner;    

    HistoryAction(final ConnectTask owner, final JComponent component) {
        this.owner = owner;
        this.component = component;
        putValue("Name", "History");
        putValue("SmallIcon", org.torrono.gui.TextComponentUtils.blankIcon);
        putValue("ShortDescription", "History");
        putValue("LongDescription", "History");
        putValue("MnemonicKey", new Integer(79));
        // Any reflection failure is swallowed; a null historyField then makes actionPerformed do
        // nothing. If only the method lookups fail, the field is still set and later invokes fail
        // at run time.
        try {
            final Class klass = this.component.getClass();
            historyField = klass.getDeclaredField("history");
            historyField.setAccessible(true);
            // The String class is cached in a static field and loaded on first use.
            final Class[] argClasses = {stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass};
            appendMethod = klass.getDeclaredMethod("append", argClasses);
            appendMethod.setAccessible(true);
            acceptLineMethod = klass.getDeclaredMethod("acceptLine", argClasses);
            acceptLineMethod.setAccessible(true);
        } 
        catch (Exception e) { /* empty block */ }
    }

    public final void actionPerformed(final ActionEvent e) {
        if (historyField != null) {
            final Vector history = readHistory();
            ConsoleHistoryDialog dialog = new ConsoleHistoryDialog(ConsoleProcess.frameOf(ConnectTask.consoleProcessOf(owner)), history);
            dialog.pack();
            org.torrono.gui.ComponentUtils.center(dialog, ConsoleProcess.frameOf(ConnectTask.consoleProcessOf(owner)));
            dialog.setVisible(true);
            switch (dialog.getAction()) {
            // Choice 1 appends only the first selected entry, with no newline, so it is not run.
            case 1: {  
                final int[] ss = dialog.getSelectedIndices();                
                if (ss.length > 0) {
                    try {
                        appendMethod.invoke(component, history.elementAt(ss[0]));
                    }
                    catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }
                break;
            }
            // Choice 2 appends each selection with a newline and accepts it, then adds the
            // executed lines to the end of history again. An exception stops the loop, but the
            // lines already run are still recorded.
            case 2: {  
                final List versions = new ArrayList();
                final int[] selected = dialog.getSelectedIndices();
                try {
                    for (int i = 0; i < selected.length; i++) {
                        String fragment = String.valueOf(history.elementAt(selected[i]));
                        String line = new StringBuffer().append(fragment).append("\n").toString();
                        final Object[] fragments = {line};
                        appendMethod.invoke(component, fragments);
                        acceptLineMethod.invoke(component, fragments);                        
                        versions.add(fragment);
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                history.addAll(versions);
                break;
            }
            case 3: {  
                final int[] selected = dialog.getSelectedIndices();
                // Removes from the highest index down so earlier removals do not shift the indices
                // still to be removed.
                for (int i = selected.length - 1; i >= 0; i--) {
                    history.remove(selected[i]);
                }
                break;
            }
            }
        }
    }

    private Vector readHistory() {
        Vector history;
        try {
            history = (Vector)historyField.get(component);
        } catch (Exception ex) {
            // If the field cannot be read, an empty detached Vector is used, so edits made through
            // it are lost.
            history = new Vector();
            System.out.println(ex.getMessage());
        }
        return history;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error.
     */
    private static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
