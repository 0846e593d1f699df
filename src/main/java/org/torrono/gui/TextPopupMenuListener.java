/*
 * Gives a text component a right-click menu and keeps its edit actions in step with the caret. The
 * constructor builds one set of actions and an undo manager for the component. Each caret move
 * sets the enabled state of copy, cut, delete, paste and undo, then forwards the event to any
 * extra action that is also a CaretListener. Each popup trigger builds a fresh menu from menuFlags
 * and the extra actions and shows it kept on screen.
 */
package org.torrono.gui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

final class TextPopupMenuListener implements MouseListener, CaretListener {
    private AbstractAction undoAction;
    private AbstractAction clearHighlightsAction;
    private AbstractAction copyAction;
    private AbstractAction cutAction;
    private AbstractAction pasteAction;
    private AbstractAction deleteAction;
    private AbstractAction clearAction;
    private AbstractAction selectAllAction;
    private AbstractAction findAction;
    private AbstractAction findNextAction;
    private UndoManager undoManager;
    /**
     * Bit mask of menu entries. With zero, no menu is ever shown, even when extra actions are
     * present.
     */
    private int menuFlags;
    /**
     * Each element must be an Action, since showPopup casts every one. Elements that also
     * implement CaretListener receive caret events. Null means no extra separator or entries.
     */
    private Collection extraActions;

    TextPopupMenuListener(JTextComponent selectable, int menuFlags, Collection extraActions) {
        this.menuFlags = menuFlags;
        this.extraActions = extraActions;
        // One undo manager per listener, shared by the undo action, installUndo and
        // updateUndoAction, so all three see the same history.
        undoManager = new UndoManager();
        // showPopup's bits and updateActionStates refer to the fields, so changes must follow the
        // fields.
        copyAction = TextComponentUtils.createCopyAction(selectable);
        cutAction = TextComponentUtils.createCutAction(selectable);
        pasteAction = TextComponentUtils.createPasteAction(selectable);
        deleteAction = TextComponentUtils.createDeleteAction(selectable);
        clearAction = TextComponentUtils.createClearAction(selectable);
        selectAllAction = TextComponentUtils.createSelectAllAction(selectable);

        undoAction = TextComponentUtils.createUndoAction(selectable, undoManager);
        TextComponentUtils.installUndo(selectable, undoManager, undoAction);
        clearHighlightsAction = TextComponentUtils.createClearHighlightsAction(selectable);
        // A single SearchResultListener built on this object is shared by find and find-next.
        SearchResultListener listener = new SearchResultListener(this);
        findAction = TextComponentUtils.createFindAction(selectable, listener);
        findNextAction = TextComponentUtils.createFindNextAction(selectable, listener);
    }

    /**
     * The popup trigger is checked on press, release and click because platforms differ in which
     * mouse event reports it.
     */
    public final void mousePressed(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    public final void mouseReleased(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    public final void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger()) {
            showPopup(mouseevent);
        }
    }

    public final void mouseEntered(MouseEvent mouseevent) {
    }

    public final void mouseExited(MouseEvent mouseevent) {
    }

    public final void caretUpdate(CaretEvent careteven) {
        // The event source is cast to JTextComponent, so this listener must only be registered on
        // text components.
        updateActionStates((JTextComponent) careteven.getSource());
        Object listener;
        if (extraActions != null) {
            for (Iterator iterator = extraActions.iterator(); iterator.hasNext();)
                if ((listener = iterator.next()) instanceof CaretListener) {
                    ((CaretListener) listener).caretUpdate(careteven);
                }

        }
    }

    private void updateActionStates(JTextComponent jtextcomponent) {
        boolean flag = jtextcomponent.isEditable() && jtextcomponent.isEnabled();
        // With a selection, copy is always enabled, while cut and delete need the component to be
        // editable and enabled. Without one, all three are off. Paste depends only on editable and
        // enabled.
        if (jtextcomponent.getSelectionEnd() != jtextcomponent.getSelectionStart()) {
            copyAction.setEnabled(true);
            cutAction.setEnabled(flag);
            deleteAction.setEnabled(flag);
        } else {
            copyAction.setEnabled(false);
            cutAction.setEnabled(false);
            deleteAction.setEnabled(false);
        }
        pasteAction.setEnabled(flag);
        TextComponentUtils.updateUndoAction(jtextcomponent, undoManager, undoAction);
    }

    private void showPopup(MouseEvent mouseevent) {
        Point point = mouseevent.getPoint();
        JTextComponent jtextcomponent = (JTextComponent) mouseevent.getSource();
        // A new menu on each trigger means entries follow the current flags and the current
        // contents of extraActions.
        JPopupMenu menu = new JPopupMenu();
        // Bits: 1 undo plus separator, 2 copyAction, 8 cutAction, 4 pasteAction, 0x10 delete, 0x80
        // clearAction, 0x20 selectAllAction, 0x40 find/find-next pair, 0x100 clearHighlightsAction.
        // Menu order follows these checks, not bit order.
        if ((menuFlags & 1) != 0) {
            menu.add(undoAction);
            menu.addSeparator();
        }
        if ((menuFlags & 2) != 0) {
            menu.add(copyAction);
        }
        if ((menuFlags & 8) != 0) {
            menu.add(cutAction);
        }
        if ((menuFlags & 4) != 0) {
            menu.add(pasteAction);
        }
        if ((menuFlags & 0x10) != 0) {
            menu.add(deleteAction);
        }
        if ((menuFlags & 0x80) != 0) {
            menu.add(clearAction);
        }
        if ((menuFlags & 0x20) != 0) {
            menu.addSeparator();
            menu.add(selectAllAction);
        }
        if ((menuFlags & 0x40) != 0) {
            menu.addSeparator();
            menu.add(findAction);
            menu.add(findNextAction);
        }
        if ((menuFlags & 0x100) != 0) {
            menu.add(clearHighlightsAction);
        }
        if (extraActions != null) {
            // The separator is added whenever the collection is not null, even if it is empty.
            menu.addSeparator();
            Action action;
            for (Iterator iterator = extraActions.iterator(); iterator.hasNext(); menu.add(action)) {
                action = (Action) iterator.next();
            }

        }
        // For example, menuFlags 0x46 shows copy, paste, a separator, then find and find next.
        // States are refreshed first so the menu matches the component when it opens, even if no
        // caret event came after an editability change.
        if (menuFlags != 0) {
            updateActionStates(jtextcomponent);
            // The point is moved by the menu's preferred size so the whole menu stays on screen,
            // then shown relative to the text component.
            point = TextComponentUtils.keepInsideScreen(point, menu.getPreferredSize(), jtextcomponent);
            menu.show(jtextcomponent, point.x, point.y);
        }
    }

    /**
     * Static accessor that lets other classes in the package reach the private clear-highlights
     * action.
     */
    static AbstractAction getClearHighlightsAction(TextPopupMenuListener listener) {
        return listener.clearHighlightsAction;
    }
}
