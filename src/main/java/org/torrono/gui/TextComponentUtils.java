/*
 * Shared helpers for text components. It loads the GUI icons once at class initialisation, wires
 * popup, undo and find support onto a component, and builds the standard edit actions. Most
 * factory methods just wrap the component in a dedicated action class. installUndo ties an undo
 * action to the component's key bindings and its document's edits, and updateUndoAction keeps that
 * action's enabled state and label in step with the manager. It also offers helpers for
 * positioning inside a window and finding a window ancestor.
 */
package org.torrono.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.torrono.RegexGroups;

public class TextComponentUtils {

    /**
     * Icons shared across the GUI, each loaded once from a class-loader resource when this class
     * initialises.
     */
    public static final Icon copyIcon;
    public static final Icon cutIcon;
    public static final Icon pasteIcon;
    public static final Icon deleteIcon;
    public static final Icon blankIcon;
    public static final Icon undoIcon;
    public static final Icon findIcon;
    public static final Icon findAgainIcon;
    public static final Icon lightningIcon;
    public static final Icon scriptIcon;
    public static final Icon aboutIcon;
    public static final Icon licenseIcon;
    public static final Icon localIcon;
    public static final Icon wandIcon;
    public static final Icon processIcon;
    public static final ImageIcon checkIcon;
    public static final ImageIcon uncheckIcon;
    public static final Icon worldIcon;
    public static final Icon commentDeleteIcon;
    public static final Icon javaIcon;

    private static ClassLoader classLoader;
    /**
     * True when java.vm.version starts with 1.3; it selects the highlight-clearing path in
     * clearHighlights.
     */
    private static final boolean java13;

    static 
    {
        java13 = System.getProperty("java.vm.version", "").startsWith("1.3");

        // The icons are resolved through this class's own loader, so the resource paths are
        // absolute within its classpath.
        classLoader = TextComponentUtils.class.getClassLoader();
        copyIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/copy.gif"));
        cutIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/cut.gif"));
        pasteIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/paste.gif"));
        deleteIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/delete16.gif"));
        blankIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/blank.gif"));
        undoIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/undo.gif"));
        new ImageIcon(classLoader.getResource("org/torrono/gui/images/redoDump.gif"));
        new ImageIcon(classLoader.getResource("org/torrono/gui/images/play16.gif"));
        new ImageIcon(classLoader.getResource("org/torrono/gui/images/pause16.gif"));
        findIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/find16.gif"));
        findAgainIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/findagain16.gif"));
        lightningIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/lightning.gif"));
        scriptIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/script.gif"));
        aboutIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/about.gif"));
        licenseIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/license.gif"));
        localIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/local.gif"));
        wandIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/wand.gif"));
        processIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/process.gif"));
        checkIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/check.gif"));
        uncheckIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/uncheck.gif"));
        worldIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/world.gif"));
        commentDeleteIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/comment_delete.gif"));
        javaIcon = new ImageIcon(classLoader.getResource("org/torrono/gui/images/java.gif"));
    }

    /**
     * Installs the popup listener with the fixed action set 63 and no extra sequences.
     */
    public static void installDefaultListeners(JTextComponent component) {
        installListeners(component, 63, null);
    }

    /**
     * A single TextPopupMenuListener serves as both the mouse listener and the caret listener.
     * Each call adds a new listener, so calling twice on one component installs two.
     */
    public static void installListeners(JTextComponent component, int actions, Collection sequences) {
        TextPopupMenuListener listener = new TextPopupMenuListener(component, actions, null);
        component.addMouseListener(listener);
        component.addCaretListener(listener);
    }

    /**
     * Removes every highlight from the component's highlighter. The selection bounds are read
     * before removal so that, when selection is true, they can be re-applied afterwards.
     */
    public static void clearHighlights(JTextComponent component, boolean selection) {
        Highlighter highlight = component.getHighlighter();
        int start = component.getSelectionStart();
        int end = component.getSelectionEnd();
        if (java13) {
            // On 1.3 VMs the highlights are fetched once into an array and removed one by one,
            // instead of calling removeAllHighlights.
            javax.swing.text.Highlighter.Highlight highlights[] = highlight.getHighlights();
            for (int num = 0; num < highlights.length; num++)
                highlight.removeHighlight(highlights[num]);

        } else {
            highlight.removeAllHighlights();
        }
        if (selection) {
            component.setSelectionStart(start);
            component.setSelectionEnd(end);
        }
    }

    public static AbstractAction createCopyAction(JTextComponent component) {
        return new CopyAction(component);
    }

    public static AbstractAction createCutAction(JTextComponent component) {
        return new CutAction(component);
    }

    public static AbstractAction createPasteAction(JTextComponent component) {
        return new PasteAction(component);
    }

    public static AbstractAction createPasteQuotedAction(JTextComponent component) {
        return new PasteQuotedAction(component);
    }

    /**
     * Backslashes are doubled first, so the backslashes inserted by the later steps are not
     * doubled again. Newline, carriage return, tab and double quote then become escapes, and the
     * result is wrapped in double quotes; for example, a"b followed by a newline becomes "a\"b\n".
     */
    static String quote(String text) {
        text = RegexGroups.replaceAll(text, "\\", "\\\\");
        text = RegexGroups.replaceAll(text, "\n", "\\n");
        text = RegexGroups.replaceAll(text, "\r", "\\r");
        text = RegexGroups.replaceAll(text, "\t", "\\t");
        text = RegexGroups.replaceAll(text, "\"", "\\\"");
        return '"' + text + '"';
    }

    public static AbstractAction createDeleteAction(JTextComponent component) {
        return new DeleteAction(component);
    }

    public static AbstractAction createClearAction(JTextComponent component) {
        return new ClearAction(component);
    }

    /**
     * The manager comes before the component in the action's constructor, the reverse of this
     * method's parameters.
     */
    public static AbstractAction createUndoAction(JTextComponent component, UndoManager manager) {
        return new TextComponentUndoAction(manager, component);
    }

    /**
     * Binds the undo key stroke to the given action under the name undo, only while the component
     * has focus. It also adds an edit listener carrying the manager and action to the current
     * document. A document set later with setDocument does not get this listener.
     */
    public static void installUndo(JTextComponent component, UndoManager manager, AbstractAction action) {
        ActionMap actions = component.getActionMap();
        actions.put("undo", action);
        InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyBindings.getUndoKeyStroke(), "undo");
        component.getDocument().addUndoableEditListener(new UndoListener(manager, component, action));
    }

    public static AbstractAction createSelectAllAction(JTextComponent component) {
        return new SelectAllAction(component);
    }

    public static AbstractAction createFindAction(JTextComponent component, ResultView resultView) {
        return new ShowFindDialogAction(component, resultView);
    }

    /**
     * The result view comes before the component in the action's constructor.
     */
    public static AbstractAction createFindNextAction(JTextComponent component, ResultView resultView) {
        return new FindNextAction(resultView, component);
    }

    public static AbstractAction createClearHighlightsAction(JTextComponent component) {
        return new ClearHighlightsAction(component);
    }

    /**
     * The action is enabled only when the manager can undo and the component is both editable and
     * enabled. Its label is the manager's undo presentation name, or plain Undo when nothing can
     * be undone; the key "Name" is the value of Action.NAME.
     */
    protected static void updateUndoAction(JTextComponent component, UndoManager manager, AbstractAction action) {
        boolean enable = component.isEditable() && component.isEnabled();
        if (manager.canUndo()) {
            action.setEnabled(enable);
            action.putValue("Name", manager.getUndoPresentationName());
        } else {
            action.setEnabled(false);
            action.putValue("Name", "Undo");
        }
    }

    /**
     * Returns an empty Window menu with W as its mnemonic. Its WindowMenuListener receives the
     * menu itself and handles its menu events.
     */
    public static JMenu createWindowMenu() {
        JMenu menu = new JMenu("Window");
        menu.setMnemonic('W');
        menu.addMenuListener(new WindowMenuListener(menu));
        return menu;
    }

    /**
     * Moves point, given in the component's coordinates and changed in place, so that a box of
     * size dim starting there stays inside the nearest enclosing JFrame or JDialog. Only the right
     * and bottom edges are checked. Example: a frame at x 0 with width 800 and a point at screen x
     * 700 with width 200 gives x 600. With no such ancestor, the point comes back unchanged.
     */
    public static Point keepInsideScreen(Point point, Dimension dim, Component component) {
        Component pane;
        for (pane = component; pane != null; pane = pane.getParent())
            if ((pane instanceof JFrame) || (pane instanceof JDialog))
                break;
        if (pane != null) {
            Rectangle rect = pane.getBounds();
            // A top-level window's bounds are in screen coordinates, so the point is converted to
            // the screen before it is compared and converted back afterwards.
            SwingUtilities.convertPointToScreen(point, component);
            int x = point.x;
            int y = point.y;
            if (point.x + dim.width > rect.x + rect.width)
                x = (rect.x + rect.width) - dim.width;
            if (point.y + dim.height > rect.y + rect.height)
                y = (rect.y + rect.height) - dim.height;
            // If either shifted coordinate would be negative, neither is applied, and the point
            // stays where it was on screen.
            if (x >= 0 && y >= 0) {
                point.x = x;
                point.y = y;
            }
            SwingUtilities.convertPointFromScreen(point, component);
        }
        return point;
    }

    /**
     * Walks up from the parent and stops at the first AWT Frame or Dialog, so the component itself
     * is never returned. Returns null when there is no such ancestor; any match is a Window, so
     * the cast holds.
     */
    static Window getWindowAncestor(JComponent component) {
        Component pane;
        for (pane = component.getParent(); pane != null; pane = pane.getParent())
            if ((pane instanceof Frame) || (pane instanceof Dialog))
                break;
        return (Window) pane;
    }
}
