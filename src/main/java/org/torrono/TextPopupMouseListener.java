/*
 * Shows a context menu on text components. Each popup trigger builds a new menu from the editing
 * actions given at construction, the auto-scroll toggle, and any help, list or quit actions in the
 * component's ActionMap, then positions it and shows it at the click.
 */
package org.torrono;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import org.torrono.gui.TextComponentUtils;

final class TextPopupMouseListener extends MouseAdapter {
    
    private final AbstractAction cutAction;
    private final AbstractAction copyAction;
    private final AbstractAction pasteAction;
    private final Action deleteAction;
    private final AbstractAction selectAllAction;
    private final AbstractAction undoAction;
    private final AbstractAction redoAction;
    private final AutoScrollAction autoScrollAction;

    TextPopupMouseListener(final AbstractAction cutA,
                           final AbstractAction copyA,
                           final AbstractAction pasteA,
                           final Action deleteA,
                           final AbstractAction selectAllA,
                           final AbstractAction undoA,
                           final AbstractAction redoA,
                           final AutoScrollAction autoScrollAction) {
        this.cutAction = cutA;
        this.copyAction = copyA;
        this.pasteAction = pasteA;
        this.deleteAction = deleteA;
        this.selectAllAction = selectAllA;
        this.undoAction = undoA;
        this.redoAction = redoA;
        this.autoScrollAction = autoScrollAction;
    }
    
    /**
     * The trigger is checked on press, release and click because platforms differ on which mouse
     * event reports it.
     */
    public final void mousePressed(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public final void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public final void mouseClicked(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(final MouseEvent e) {
        Point leftClick = e.getPoint();
        // The event source is cast to JTextComponent, so this listener must only be attached to
        // text components.
        JTextComponent txt = (JTextComponent) e.getSource();
        ActionMap map = txt.getActionMap();
        JPopupMenu popup = new JPopupMenu();

        // Static text
        popup.add(cutAction);
        popup.add(copyAction);
        popup.add(pasteAction);
        // A null delete action is left out of the menu.
        if (deleteAction != null) {
            popup.add(deleteAction);
        }
        popup.add(selectAllAction);
        popup.addSeparator();
        popup.add(undoAction);
        popup.add(redoAction);
        // The icon is refreshed before the menu item is built from the action, so the check mark
        // reflects the current auto-scroll state.
        autoScrollAction.updateIcon();
        popup.add(autoScrollAction);

        // Context specific
        Action help =  map.get("help");
        Action list =  map.get("list");
        Action quit =  map.get("quit");
        // Help and quit each get a separator before them, while list joins help's group; any key
        // missing from the ActionMap is skipped.
        if (help != null) {
            popup.addSeparator();
            popup.add(help);
        }
        if (list != null) {
            popup.add(list);                                                            
        }
        if (quit != null) {
            popup.addSeparator();
            popup.add(quit);
        }

        // The click point and the popup's preferred size go to keepInsideScreen, and the returned
        // point is where the menu appears.
        leftClick = TextComponentUtils.keepInsideScreen(leftClick, popup.getPreferredSize(), txt);
        popup.show(txt, leftClick.x, leftClick.y);
    }
}
