/*
 * Drives the real preferences dialog through its tabs and its "ok" and "cancel" actions, then
 * checks what lands in the shared Settings singleton. setUp clears the keys the tabs write and
 * seeds the blank GDB key, so each test starts from the same stored state. open rebuilds the
 * dialog from that state, which is how the second half of several tests checks that a save
 * reloads. Actions that pop up modal boxes go through run, which starts them on their own thread
 * and hands each showing modal dialog to an Answer on the event thread; press, choose and tool
 * build those Answers. Components are located by a depth-first search of the component tree.
 */
package org.torrono.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.torrono.Settings;

/**
 * Each tab's save path through the real preferences dialog, built as MainWindow.showPreferences builds
 * it. Modal boxes it opens (choosers, the tool editor, error messages) are answered by the test.
 */
public class PreferencesTest {

    /**
     * Settings keys the tabs write; TOOLS is only a prefix, and each saved external tool gets its
     * own key under it, which the cleanup loop in setUp and the key count in the External test
     * depend on.
     */
    private static final String JDK_HOME = "com.torrono.stacktrace.jdk.home";
    private static final String OPTIONS = "com.torrono.stacktrace.options";
    private static final String SCRIPTS = "org.torrono.stacktrace.script.directories";
    private static final String TOOLS = "com.torrono.stacktrace.external.";

    /**
     * Shared singleton, so values one test writes would carry into the next without the removals
     * in setUp.
     */
    private final Settings settings = Settings.getInstance();
    private JFrame owner;
    /**
     * Replaced by each open call and disposed there or in tearDown, so only one preferences dialog
     * is alive at a time.
     */
    private PreferencesDialog dialog;

    /** Answers one modal box shown while an action runs. */
    interface Answer {
        /**
         * Called on the event thread; any exception it throws is carried back and rethrown by run
         * on the test thread.
         */
        void answer(JDialog box) throws Exception;
    }

    @Before
    public void setUp() {
        owner = new JFrame();
        settings.removeProperty(JDK_HOME);
        settings.removeProperty(OPTIONS);
        settings.removeProperty(SCRIPTS);
        // Tool keys have suffixes the test does not know, so they are collected by prefix and
        // removed one by one, leaving the External list empty at the next open.
        String[] tools = settings.getKeysWithPrefix(TOOLS);
        for (int i = 0; i < tools.length; i++) {
            settings.removeProperty(tools[i]);
        }
        // The GDB tab (blank title, blank key) refuses OK while it holds no path.
        settings.setProperty("", "/usr/bin/gdb");
    }

    @After
    public void tearDown() {
        // Null when a test failed before its first open.
        if (dialog != null) {
            dialog.dispose();
        }
        owner.dispose();
    }

    @Test
    public void jdkTabStoresTheTypedHomeOrRemovesItWithUseDefault() throws Exception {
        open();
        // The box starts ticked because setUp removed JDK_HOME; clicking it unticks it and enables
        // the path field.
        AbstractButton useDefault = button(tab("JDK"), "Use default");
        assertTrue(useDefault.isSelected());
        useDefault.doClick();
        JTextField path = field(tab("JDK"));
        assertTrue(path.isEnabled());
        path.setText("/opt/jdk-test");
        // A null result means no error box appeared, so the save went through and the dialog hid
        // itself.
        assertNull(press("ok"));
        assertFalse(dialog.isVisible());
        assertEquals("/opt/jdk-test", settings.getProperty(JDK_HOME));

        // Reopening reads the stored home back into the field; ticking Use default again disables
        // the field, and saving then removes the key instead of storing a path.
        open();
        assertEquals("/opt/jdk-test", field(tab("JDK")).getText());
        button(tab("JDK"), "Use default").doClick();
        assertFalse(field(tab("JDK")).isEnabled());
        press("ok");
        assertNull(settings.getProperty(JDK_HOME));
    }

    @Test
    public void scriptsTabStoresTheDirectoriesLeftAfterAddAndRemove() throws Exception {
        // Two directories present on any JVM; the second is made canonical because its path is
        // compared verbatim with the stored value and with the reloaded list element.
        final File first = new File(System.getProperty("java.home"));
        final File second = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        open();
        // Add... opens a modal file chooser, so the click runs through run and choose answers the
        // chooser with the given directory.
        run(new Runnable() { public void run() { button(tab("Scripts"), "Add...").doClick(); } }, choose(first));
        run(new Runnable() { public void run() { button(tab("Scripts"), "Add...").doClick(); } }, choose(second));
        JList list = list(tab("Scripts"));
        assertEquals(2, list.getModel().getSize());
        // Removing index 0 drops first and leaves only second, whose path alone is then the stored
        // value.
        list.setSelectedIndex(0);
        button(tab("Scripts"), "Remove").doClick();
        press("ok");
        assertEquals(second.getPath(), settings.getProperty(SCRIPTS));

        open();
        assertEquals(1, list(tab("Scripts")).getModel().getSize());
        assertEquals(second, list(tab("Scripts")).getModel().getElementAt(0));
    }

    @Test
    public void externalTabStoresToolsAddedEditedAndRemoved() throws Exception {
        open();
        // Add... opens the command editor; tool fills all four fields and clicks its OK button.
        run(new Runnable() { public void run() { button(tab("External"), "Add...").doClick(); } },
                tool("show", "cat", "{trace-file}", "/tmp"));
        JList list = list(tab("External"));
        list.setSelectedIndex(0);
        // Only the name is given, so the other three fields keep their values; a null executable
        // makes tool confirm with Enter instead of OK.
        run(new Runnable() { public void run() { button(tab("External"), "Edit...").doClick(); } },
                tool("print", null, null, null));
        press("ok");
        String[] keys = settings.getKeysWithPrefix(TOOLS);
        assertEquals(1, keys.length);
        // The stored value joins name, executable, parameters and directory with "|", ending in a
        // trailing "|".
        assertEquals("print|cat|{trace-file}|/tmp|", settings.getProperty(keys[0]));

        open();
        list = list(tab("External"));
        // The reloaded list entry prints exactly as stored, so the edit survived a save and
        // reload.
        assertEquals("print|cat|{trace-file}|/tmp|", list.getModel().getElementAt(0).toString());
        list.setSelectedIndex(0);
        button(tab("External"), "Remove").doClick();
        press("ok");
        assertEquals(0, settings.getKeysWithPrefix(TOOLS).length);
    }

    @Test
    public void gdbTabStoresThePathUnderItsKey() throws Exception {
        open();
        // tab("") finds the GDB tab by its blank title; its single text field is what gets stored
        // under the blank key.
        field(tab("")).setText("/opt/gdb/bin/gdb");
        press("ok");
        assertEquals("/opt/gdb/bin/gdb", settings.getProperty(""));

        open();
        assertEquals("/opt/gdb/bin/gdb", field(tab("")).getText());
    }

    @Test
    public void threadDumpTabStartsClearAndStoresTheBoxesTicked() throws Exception {
        open();
        // The box starts unticked because setUp removed OPTIONS; saving with nothing ticked stores
        // an empty string rather than removing the key.
        assertFalse(button(tab("Thread dump"), "Thread dump").isSelected());
        press("ok");
        assertEquals("", settings.getProperty(OPTIONS));

        open();
        button(tab("Thread dump"), "System properties").doClick();
        button(tab("Thread dump"), "Force GC").doClick();
        press("ok");
        // The two ticked boxes are stored together as the single value "sf".
        assertEquals("sf", settings.getProperty(OPTIONS));

        open();
        assertTrue(button(tab("Thread dump"), "System properties").isSelected());
        assertTrue(button(tab("Thread dump"), "Force GC").isSelected());

        // A stored value the test did not build from ticks, "r", comes back unchanged after
        // opening and saving.
        settings.setProperty(OPTIONS, "r");
        open();
        press("ok");
        assertEquals("r", settings.getProperty(OPTIONS));
    }

    @Test
    public void refusedValueKeepsTheDialogOpenWithItsMessageAndSavesNothing() throws Exception {
        open();
        button(tab("Thread dump"), "Force GC").doClick();
        // A blank GDB path makes ok show an error box, which press answers and whose text it
        // returns.
        field(tab("")).setText(" ");
        assertEquals("GDB path cannot be empty.", press("ok"));
        assertTrue(dialog.isVisible());
        // The refusal stops the whole save: the Force GC tick on another tab is not written
        // either.
        assertNull(settings.getProperty(OPTIONS));
        assertEquals("/usr/bin/gdb", settings.getProperty(""));
    }

    @Test
    public void cancelDiscardsTheEdits() throws Exception {
        open();
        button(tab("Thread dump"), "Force GC").doClick();
        field(tab("")).setText("/opt/gdb/bin/gdb");
        // Cancel hides the dialog with neither edit stored.
        press("cancel");
        assertFalse(dialog.isVisible());
        assertNull(settings.getProperty(OPTIONS));
        assertEquals("/usr/bin/gdb", settings.getProperty(""));
    }

    @Test
    public void propertiesShortcutsOpenOnTheirTab() throws Exception {
        open();
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null);
        String[] titles = {"Thread dump", "Scripts", "JDK", "External"};
        for (int i = 0; i < titles.length; i++) {
            // selectTab switches by title; the check reads the title back from the pane's selected
            // index.
            dialog.selectTab(titles[i]);
            assertEquals(titles[i], tabs.getTitleAt(tabs.getSelectedIndex()));
        }
    }

    /** Builds and shows the dialog as MainWindow.showPreferences does (not modal here). */
    private void open() {
        if (dialog != null) {
            dialog.dispose();
        }
        // The tabs come from the platform's createTabs, so the set of tabs follows the platform
        // the test runs on.
        dialog = new PreferencesDialog(owner);
        dialog.initTabs(PlatformSupport.getPlatform().createTabs(dialog));
        dialog.pack();
        // Not modal here, so setVisible returns at once and the test keeps control of its thread.
        dialog.setVisible(true);
    }

    /** Runs the dialog's "ok" or "cancel" action and returns the first error message it shows. */
    private String press(String key) throws Exception {
        // One-element array so the anonymous Answer can hand the message back out.
        final String[] message = new String[1];
        // The action is taken from the root pane's action map by key and invoked through run,
        // because it may open a modal error box that blocks its thread.
        final javax.swing.Action action = dialog.getRootPane().getActionMap().get(key);
        run(new Runnable() { public void run() { action.actionPerformed(null); } }, new Answer() {
            public void answer(JDialog box) {
                JOptionPane pane = (JOptionPane) find(box, JOptionPane.class, null);
                // Only the first message is kept, but every box is hidden so the blocked action
                // can continue.
                if (message[0] == null) {
                    message[0] = String.valueOf(pane.getMessage());
                }
                box.setVisible(false);
            }
        });
        return message[0];
    }

    private static Answer choose(final File directory) {
        return new Answer() {
            public void answer(JDialog box) {
                JFileChooser chooser = (JFileChooser) find(box, JFileChooser.class, null);
                // approveSelection closes the chooser as a confirmed choice.
                chooser.setSelectedFile(directory);
                chooser.approveSelection();
            }
        };
    }

    /** Fills the External command dialog's fields (null keeps one) and presses OK, or Enter if executable is null. */
    private static Answer tool(final String name, final String executable, final String parameters, final String dir) {
        return new Answer() {
            public void answer(JDialog box) {
                ExternalCommandDialog editor = (ExternalCommandDialog) box;
                set(ExternalCommandDialog.getNameField(editor), name);
                set(ExternalCommandDialog.getExecutableField(editor), executable);
                set(ExternalCommandDialog.getParametersField(editor), parameters);
                set(ExternalCommandDialog.getWorkingDirField(editor), dir);
                JTextField exe = ExternalCommandDialog.getExecutableField(editor);
                if (executable == null) {
                    // A KEY_PRESSED Enter is dispatched straight to the executable field,
                    // exercising the editor's own Enter handling.
                    exe.dispatchEvent(new KeyEvent(exe, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                    editor.setVisible(false); // unconfirmed if Enter did nothing
                } else {
                    ExternalCommandDialog.getOkButton(editor).doClick();
                }
            }
        };
    }

    private static void set(JTextField field, String text) {
        if (text != null) {
            field.setText(text);
        }
    }

    /** Runs the action off the event thread and answers, on the event thread, each modal box it opens. */
    private static void run(Runnable action, final Answer answer) throws Exception {
        // The action runs on its own thread because a modal box it shows blocks that thread until
        // closed; the loop polls for such boxes while it lives.
        Thread thread = new Thread(action);
        thread.start();
        while (thread.isAlive()) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                final Window w = windows[i];
                // Only modal dialogs that are showing are answered, so the non-modal preferences
                // dialog itself is passed over.
                if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                    final Exception[] failure = new Exception[1];
                    // The answer runs on the event thread; an exception there would not reach the
                    // test, so it is stored and rethrown after invokeAndWait returns.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                answer.answer((JDialog) w);
                            } catch (Exception e) {
                                failure[0] = e;
                            }
                        }
                    });
                    if (failure[0] != null) {
                        throw failure[0];
                    }
                }
            }
            // Waits up to 50 ms for the action to end before scanning the windows again, so a box
            // shown later is still caught.
            thread.join(50);
        }
    }

    private Component tab(String title) {
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null);
        return tabs.getComponentAt(tabs.indexOfTab(title));
    }

    private static AbstractButton button(Component c, String text) {
        return (AbstractButton) find(c, AbstractButton.class, text);
    }

    private static JTextField field(Component c) {
        return (JTextField) find(c, JTextField.class, null);
    }

    private static JList list(Component c) {
        return (JList) find(c, JList.class, null);
    }

    /** The first component of the type (with the text, for buttons) in the tree under c. */
    private static Component find(Component c, Class type, String text) {
        // The node itself is tested before its children, so a match at the root wins; when text is
        // given the match is cast to AbstractButton, so text is only meant with button types.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Depth-first in child order; the first match found is returned.
                Component found = find(children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
