/*
 * Drives the console windows end to end. One BeanShell Sessiond is started once on a free loopback
 * port and is the shell every attached console connects to. The open helper builds a
 * ConsoleRequest for a port and an optional process, and records the window so tearDown disposes
 * it. Swing work goes through edt, which rethrows failures on the test thread. Asynchronous
 * effects are polled through await, with a 15 second limit. Dialogs are found by title and
 * controls by a recursive search. The class also checks shell port parsing, how startProcess
 * assembles a command line, and how the Attach and Launch dialogs store their entries in Settings.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import bsh.Interpreter;
import bsh.util.JConsole;
import bsh.util.Sessiond;

/**
 * The console windows as ConsoleLauncher opens them behind the library loader (absent here), with
 * BeanShell's JConsole against a Sessiond on a loopback port; and the Attach and Launch dialogs.
 */
public class ConsoleTest {

    /**
     * Port of the shared Sessiond. It is chosen once in startShell and used by every test that
     * needs a live shell.
     */
    private static int port;
    /**
     * Every frame a test opens. All of them are disposed in tearDown, so showing windows do not
     * leak into the console counts of later tests.
     */
    private final List frames = new ArrayList();
    /**
     * The JVM started by the launched-process test. tearDown destroys it if it is still set.
     */
    private Process child;

    /**
     * A condition polled by await. An exception it throws ends the wait and fails the test.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * A body that edt runs on the event thread. It may throw checked exceptions.
     */
    interface Step {
        void run() throws Exception;
    }

    @BeforeClass
    public static void startShell() throws Exception {
        port = freePort();
        // The Sessiond serves the namespace of a single Interpreter on the chosen port.
        Sessiond sessiond = new Sessiond(new Interpreter().getNameSpace(), port);
        // A daemon thread, so the listener does not keep the JVM alive after the tests end.
        sessiond.setDaemon(true);
        sessiond.start();
    }

    @After
    public void tearDown() throws Exception {
        // Frames are disposed on the event thread, as Swing requires, and only then is any
        // launched child killed.
        edt(() -> {
            for (int i = 0; i < frames.size(); i++) {
                ((JFrame) frames.get(i)).dispose();
            }
        });
        if (child != null) {
            child.destroy();
        }
    }

    @Test
    public void attachedConsoleRunsATypedCommandAndShowsItsMenus() throws Exception {
        JFrame frame = open(port, null);
        JConsole console = console(frame.getContentPane());
        JTextComponent text = text(console);
        // open passes the negated port as the pid, so with port 7001 the title ends in "-7001".
        assertEquals("StackTrace console for process -" + port, frame.getTitle());
        type(text, "print(40+2);");
        // The typed expression must come back evaluated as 42 in the console text.
        await("answer", () -> text.getText().contains("42"));

        JMenuBar bar = frame.getJMenuBar();
        assertEquals("Console", bar.getMenu(0).getText());
        assertEquals("Window", bar.getMenu(2).getText());
        // A null in the item list is a separator, for which getItem returns null.
        assertEquals("[New, History, null, Quit]", items(bar.getMenu(0)));
        assertEquals("[Copy, Cut, Paste, Paste as quoted, Delete, null, Clear, Select All, Auto scroll, null, Find..., Find Next, Clear Highlights]", items(bar.getMenu(1)));
        // Copy follows the selection; Auto scroll swaps in the caret that does not scroll.
        edt(() -> {
            item(bar.getMenu(1), "Select All").doClick();
            assertTrue(item(bar.getMenu(1), "Copy").isEnabled());
            // Moving the caret collapses the selection, which turns Copy off again; Paste stays
            // enabled.
            text.setCaretPosition(0);
            assertFalse(item(bar.getMenu(1), "Copy").isEnabled());
            assertTrue(item(bar.getMenu(1), "Paste").isEnabled());
            // Auto scroll starts on, so a single click turns it off.
            item(bar.getMenu(1), "Auto scroll").doClick();
            assertTrue(text.getCaret() instanceof NonScrollingCaret);
        });
        // Find All counts through the console's own result view and enables Clear Highlights.
        JMenuItem clear = item(bar.getMenu(1), "Clear Highlights");
        // Clear Highlights stays disabled until a search has marked something.
        assertFalse(clear.isEnabled());
        // invokeLater lets this thread go on while the Find dialog is up, so dialog() can look it
        // up. invokeAndWait would not return while a modal dialog stayed open.
        EventQueue.invokeLater(() -> item(bar.getMenu(1), "Find...").doClick());
        JDialog find = dialog("Find...");
        edt(() -> {
            ((JTextComponent) ((JComboBox) named(find, "pattern")).getEditor().getEditorComponent()).setText("bsh");
            button(find, "Find All").doClick();
        });
        // The highlights come in asynchronously, so the test polls for them instead of asserting
        // at once.
        await("highlights", () -> clear.isEnabled());

        // New opens a second window on the same shell; Quit closes a window.
        int before = consoles();
        // The count taken before New must grow by exactly one showing console frame.
        EventQueue.invokeLater(() -> item(bar.getMenu(0), "New").doClick());
        await("second window", () -> consoles() == before + 1);
        edt(() -> item(bar.getMenu(0), "Quit").doClick());
        // Quit disposes the window, so it is no longer displayable.
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void historyEditsExecutesRemovesAndSaves() throws Exception {
        JFrame frame = open(port, null);
        JConsole console = console(frame.getContentPane());
        JTextComponent text = text(console);
        type(text, "x = 100;");
        type(text, "print(x+5);");
        // A count of exactly one 105 proves the line ran once before the history is used.
        await("answer", () -> count(text.getText(), "105") == 1);
        // JConsole's private history Vector is read by reflection, and the two typed lines must be
        // its entries in order.
        Vector history = (Vector) field(console, "history");
        assertEquals("[x = 100;, print(x+5);]", history.toString());

        history(frame, "print(x+5);", "Execute");
        // Execute runs the entry again, so 105 now appears twice, and the executed entry is again
        // the newest.
        await("executed", () -> count(text.getText(), "105") == 2);
        assertEquals("print(x+5);", history.lastElement());

        history(frame, "x = 100;", "Edit");
        // Edit puts the entry at the end of the console text.
        await("edited", () -> text.getText().endsWith("x = 100;"));

        int size = history.size();
        history(frame, "x = 100;", "Remove");
        // Remove shrinks the history by exactly one and drops that entry.
        await("removed", () -> history.size() == size - 1);
        assertFalse(history.contains("x = 100;"));

        File all = new File(Files.createTempDirectory("history").toFile(), "all.txt");
        // A null button only selects the entry, and the dialog is returned still open for Save
        // All.
        JDialog dialog = history(frame, "print(x+5);", null);
        // Save All is clicked through invokeLater because it opens a "Save As..." chooser dialog
        // that the test must reach.
        EventQueue.invokeLater(() -> button(dialog, "Save All...").doClick());
        JFileChooser chooser = (JFileChooser) find(dialog("Save As..."), JFileChooser.class);
        edt(() -> {
            // Setting the file and approving the selection acts as the chooser's confirm button.
            chooser.setSelectedFile(all);
            chooser.approveSelection();
        });
        await("saved", () -> all.isFile() && all.length() > 0);
        // The saved file must hold each entry followed by a newline, the last one included, as
        // toLines builds it.
        assertEquals(toLines(history), new String(Files.readAllBytes(all.toPath())));
        edt(() -> button(dialog, "Close").doClick());
    }

    @Test
    public void documentLimitCutsWholeChunksFromTheStart() throws Exception {
        // With a 300-character limit and 100-character chunks, both properties are set before the
        // window opens. They are cleared in finally so later tests get the defaults.
        System.setProperty("com.torrono.console.document.limit", "300");
        System.setProperty("com.torrono.console.document.chunk", "100");
        try {
            JFrame frame = open(port, null);
            JTextComponent text = text(console(frame.getContentPane()));
            type(text, "for (i = 10; i < 60; i++) print(\"line \" + i);");
            await("output", () -> text.getText().contains("line 59"));
            await("trimmed", () -> text.getDocument().getLength() <= 300);
            assertFalse(text.getText().contains("line 10"));
        } finally {
            System.clearProperty("com.torrono.console.document.limit");
            System.clearProperty("com.torrono.console.document.chunk");
        }
    }

    @Test
    public void launchedProcessGetsTheLowerConsoleWithItsErrorsInRed() throws Exception {
        // Path of the jar or directory that holds BeanShell's Interpreter, taken from its code
        // source.
        String bsh = new File(Interpreter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // A second JVM runs the BeanShell interpreter on that class path, so open receives a live
        // process.
        child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", bsh, "bsh.Interpreter").start();
        JFrame frame = open(port, child);
        // With a process, the window holds a split pane. The bottom is a JConsole, and the top
        // gets its console only later, hence the await.
        JSplitPane split = (JSplitPane) find(frame.getContentPane(), JSplitPane.class);
        JTextComponent lower = text((JConsole) split.getBottomComponent());
        await("upper console", () -> console((Container) split.getTopComponent()) != null);
        JTextComponent upper = text(console((Container) split.getTopComponent()));
        await("shell prompt", () -> upper.getText().contains("bsh %"));

        // Typed into the lower console, the malformed line produces error text. The character
        // where that text starts must carry a red foreground.
        type(lower, "foo(;");
        await("error", () -> lower.getText().contains("Error"));
        int at = lower.getText().indexOf("Error");
        assertEquals(Color.red, StyleConstants.getForeground(((StyledDocument) lower.getDocument()).getCharacterElement(at).getAttributes()));

        // Each console's Edit menu shows while it has the focus.
        JMenu upperEdit = frame.getJMenuBar().getMenu(1);
        JMenu lowerEdit = frame.getJMenuBar().getMenu(2);
        // Focus events are dispatched directly, so the result does not depend on the window system
        // granting focus.
        edt(() -> lower.dispatchEvent(new FocusEvent(lower, FocusEvent.FOCUS_GAINED)));
        assertTrue(lowerEdit.isVisible() && !upperEdit.isVisible());
        // The lower console's Edit menu must not offer Paste as quoted.
        assertEquals(-1, items(lowerEdit).indexOf("Paste as quoted"));
        edt(() -> upper.dispatchEvent(new FocusEvent(upper, FocusEvent.FOCUS_GAINED)));
        assertTrue(upperEdit.isVisible() && !lowerEdit.isVisible());

        edt(() -> frame.dispose());
        // Disposing the frame must end the launched process.
        await("process ended", () -> !child.isAlive());
    }

    @Test
    public void refusedConnectionIsReportedAfterTheTries() throws Exception {
        // Nothing listens on a fresh free port, so both connection tries are refused.
        JFrame frame = open(freePort(), null);
        JDialog box = dialog("StackTrace");
        String message = (String) ((JOptionPane) find(box, JOptionPane.class)).getMessage();
        // The message must keep the exact prefix the launcher uses and mention the refusal.
        assertTrue(message, message.startsWith("Error openning the BeanShell console:\n") && message.contains("refused"));
        edt(() -> box.dispose());
        // After a failed connection the Console menu has no items.
        assertEquals(0, frame.getJMenuBar().getMenu(0).getItemCount());
    }

    @Test
    public void withoutLibraryLoaderNoConsoleOpens() throws Exception {
        int before = consoles();
        edt(() -> {
            // Both entry points are called with null.
            ConsoleLauncher.launchConsole(null);
            ConsoleLauncher.launchConsoleForPort(null, "localhost", port);
        });
        // No window ever appears, so there is nothing to await. A fixed half-second pause gives
        // any window time to show before the count.
        Thread.sleep(500);
        assertEquals(before, consoles());
    }

    @Test
    public void shellPortComesFromEitherAnswer() {
        assertEquals(7001, ShellPortParser.parsePort("ok\nMake a telnet connection to port 7001\n"));
        assertEquals(7002, ShellPortParser.parsePort("The shell is already started on port 7002"));
        assertEquals(-1, ShellPortParser.parsePort(""));
        // 99999999999 does not fit in an int, so it yields -1 like text without a port.
        assertEquals(-1, ShellPortParser.parsePort("Make a telnet connection to port 99999999999"));
    }

    @Test
    public void startProcessPutsTheLauncherBeforeTheMainClassAndTheJarFirst() throws Exception {
        File dir = Files.createTempDirectory("launch").toFile();
        Manifest manifest = new Manifest();
        // The manifest names demo.Main and two Class-Path jars, so the -jar case must be expanded
        // from it.
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "demo.Main");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "lib/a.jar lib/b.jar");
        new JarOutputStream(new FileOutputStream(new File(dir, "app.jar")), manifest).close();
        File script = new File(dir, "s.bsh");
        // The expected prefix keeps the "./" segment, since File.getPath does not normalise it.
        String lib = new File(dir, "./lib").getPath();

        // echo is given as the program, so its output is exactly the argument list startProcess
        // assembled. Here -jar app.jar becomes a -classpath of the jar and its two Class-Path
        // jars, followed by the launcher class, the script, port 4242, the main class and then x.
        assertEquals("-classpath :app.jar:" + lib + "/a.jar:" + lib + "/b.jar: org.torrono.shell.runtime.ConsoleLauncher " + script + " 4242 demo.Main x\n",
            output(ConsoleProcess.startProcess(new String[] {"echo", "-jar", "app.jar", "x"}, dir, script, 4242, false)));
        // Without -jar, -Xmx8m is kept, the -cp value gains a leading colon, and the main class
        // and both arguments follow the launcher.
        assertEquals("-Xmx8m -cp :bin org.torrono.shell.runtime.ConsoleLauncher " + script + " 4242 demo.Main x y\n",
            output(ConsoleProcess.startProcess(new String[] {"echo", "-Xmx8m", "-cp", "bin", "demo.Main", "x", "y"}, dir, script, 4242, false)));
        new File(dir, "sub").mkdir();
        new JarOutputStream(new FileOutputStream(new File(dir, "sub/app.jar")), manifest).close();
        // A jar in sub resolves its Class-Path under sub/lib, not under the working directory.
        assertTrue(output(ConsoleProcess.startProcess(new String[] {"echo", "-jar", "sub/app.jar"}, dir, script, 4242, false)).startsWith("-classpath :sub/app.jar:" + dir + "/sub/lib/a.jar:"));
    }

    @Test
    public void attachDialogWantsHostAndPortAndKeepsThem() throws Exception {
        Settings settings = Settings.getInstance();
        // Both stored keys are removed so the dialog starts with empty fields.
        settings.removeProperty("com.torrono.stacktrace.attach.host");
        settings.removeProperty("com.torrono.stacktrace.attach.port");
        JFrame owner = frame();
        AtomicReference result = new AtomicReference();
        // showDialog returns only after the dialog closes, so it runs through invokeLater and its
        // result comes back through the reference.
        EventQueue.invokeLater(() -> result.set(Boolean.valueOf(AttachDialog.showDialog(owner))));
        AttachDialog dialog = (AttachDialog) dialog("StackTrace");
        Action ok = AttachDialog.okActionOf(dialog);
        JTextField host = AttachDialog.hostFieldOf(dialog);
        JTextField port = AttachDialog.portFieldOf(dialog);
        assertFalse(ok.isEnabled());
        edt(() -> {
            host.setText("localhost");
            port.setText("0");
        });
        // Port 0 keeps OK disabled even with a host present.
        assertFalse(ok.isEnabled());
        edt(() -> port.setText("7001"));
        assertTrue(ok.isEnabled());
        edt(() -> port.replaceSelection("x"));
        // A typed letter is undone later, not at once, so the test polls until the field reads
        // 7001 again.
        await("letters reverted", () -> port.getText().equals("7001"));
        edt(() -> host.setText(""));
        // An empty host disables OK again.
        assertFalse(ok.isEnabled());
        edt(() -> {
            host.setText("localhost");
            button(dialog, "OK").doClick();
        });
        await("closed", () -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        // OK must store both host and port in Settings.
        assertEquals("localhost", settings.getProperty("com.torrono.stacktrace.attach.host"));
        assertEquals("7001", settings.getProperty("com.torrono.stacktrace.attach.port"));

        // The result is reset so that the second showing can be told apart from the first.
        result.set(null);
        EventQueue.invokeLater(() -> result.set(Boolean.valueOf(AttachDialog.showDialog(owner))));
        AttachDialog again = (AttachDialog) dialog("StackTrace");
        // A second dialog must start filled with the stored port and with OK already enabled.
        assertEquals("7001", AttachDialog.portFieldOf(again).getText());
        assertTrue(AttachDialog.okActionOf(again).isEnabled());
        edt(() -> button(again, "Cancel").doClick());
        // Cancel makes showDialog return false.
        await("cancelled", () -> Boolean.FALSE.equals(result.get()));
    }

    @Test
    public void launchDialogRunsOnlyWithDirectoryAndCommandAndKeepsThem() throws Exception {
        File dir = Files.createTempDirectory("run").toFile();
        LaunchConsoleDialog.setDirectory(dir.getPath());
        LaunchConsoleDialog.setCommand("");
        JFrame owner = frame();
        LaunchConsoleDialog dialog = new LaunchConsoleDialog(owner);
        EventQueue.invokeLater(() -> dialog.setVisible(true));
        await("shown", () -> dialog.isShowing());
        JButton run = LaunchConsoleDialog.getOkButton(dialog);
        // An empty command keeps Run disabled, and the agent box is disabled from the start.
        assertFalse(run.isEnabled());
        assertFalse(LaunchConsoleDialog.getAgentBox(dialog).isEnabled());
        edt(() -> LaunchConsoleDialog.getCommandField(dialog).setText("java -cp . Hello"));
        assertTrue(run.isEnabled());
        edt(() -> LaunchConsoleDialog.getDirectoryField(dialog).setText(dir.getPath() + "/missing"));
        // A directory that does not exist disables Run.
        assertFalse(run.isEnabled());

        // A missing directory that gets past the listeners ends in an error box; the dialog stays.
        edt(() -> LaunchConsoleDialog.getCommandField(dialog).setText("java -cp . Hello2"));
        // invokeLater is used because the error box would block the click until it closes.
        EventQueue.invokeLater(() -> run.doClick());
        JDialog error = dialog("Error");
        edt(() -> error.dispose());
        assertTrue(dialog.isShowing());

        int before = consoles();
        edt(() -> {
            LaunchConsoleDialog.getDirectoryField(dialog).setText(dir.getPath());
            run.doClick();
        });
        // With a valid directory Run closes the dialog and no console frame appears. The directory
        // and the command must then be stored in Settings.
        assertFalse(dialog.isShowing());
        assertEquals(before, consoles());
        assertEquals(dir.getPath(), Settings.getInstance().getProperty("com.torrono.stacktrace.launcher.directory"));
        assertEquals("java -cp . Hello2", Settings.getInstance().getProperty("com.torrono.stacktrace.launcher.command"));
        LaunchConsoleDialog next = new LaunchConsoleDialog(owner);
        // A new dialog must open with the stored command.
        assertEquals("java -cp . Hello2", LaunchConsoleDialog.getCommandField(next).getText());
        next.dispose();
    }

    // ---- helpers

    private JFrame open(int port, Process process) throws Exception {
        // The request carries JConsole's (InputStream, OutputStream) constructor and two
        // connection tries. The pid is the negated port, which is what the window title shows.
        ConsoleRequest request = new ConsoleRequest(JConsole.class.getConstructor(new Class[] {InputStream.class, OutputStream.class}));
        request.port = port;
        request.pid = -port;
        request.retries = 2;
        request.process = process;
        request.withHost("localhost");
        edt(() -> ConsoleLauncher.openConsoleWindowFor(request));
        // The window is already set here, because edt waits for openConsoleWindowFor to return.
        frames.add(request.window);
        // Only a plain attach to the shared shell is sure to reach a prompt. A refused port or a
        // launched child never reaches that state here.
        if (process == null && port == ConsoleTest.port) {
            await("console", () -> find(request.window.getContentPane(), JConsole.class) != null);
            await("prompt", () -> text(console(request.window.getContentPane())).getText().contains("bsh %"));
        }
        return request.window;
    }

    private JFrame frame() {
        // Owner frames are tracked too, so tearDown disposes them.
        JFrame frame = new JFrame();
        frames.add(frame);
        return frame;
    }

    private JDialog history(JFrame frame, String entry, String button) throws Exception {
        // History opens a dialog, so it is clicked through invokeLater and the dialog is then
        // looked up by title.
        EventQueue.invokeLater(() -> item(frame.getJMenuBar().getMenu(0), "History").doClick());
        ConsoleHistoryDialog dialog = (ConsoleHistoryDialog) dialog("Console history");
        edt(() -> {
            JList list = (JList) find(dialog, JList.class);
            list.setSelectedValue(entry, false);
            if (button != null) {
                button(dialog, button).doClick();
            }
        });
        // Execute, Edit and Remove are expected to close the dialog, so the helper waits for that
        // before returning.
        if (button != null) {
            await("history closed", () -> !dialog.isShowing());
        }
        return dialog;
    }

    private static void type(JTextComponent text, String line) throws Exception {
        edt(() -> {
            for (int i = 0; i < line.length(); i++) {
                // Each character goes in as a KEY_TYPED event.
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, line.charAt(i)));
            }
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            // Enter goes in as KEY_PRESSED carrying '\n', which submits the line.
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    private static int consoles() {
        int n = 0;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // Only showing JFrames whose title starts with "StackTrace console" are counted.
            if (windows[i].isShowing() && windows[i] instanceof JFrame && ((JFrame) windows[i]).getTitle().startsWith("StackTrace console")) {
                n++;
            }
        }
        return n;
    }

    private static JDialog dialog(String title) throws Exception {
        AtomicReference found = new AtomicReference();
        await(title, () -> {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // The title must match exactly. When several dialogs match, the last one in the
                // window list wins.
                if (windows[i].isShowing() && windows[i] instanceof JDialog && title.equals(((JDialog) windows[i]).getTitle())) {
                    found.set(windows[i]);
                }
            }
            return found.get() != null;
        });
        return (JDialog) found.get();
    }

    interface Match {
        boolean is(Component c);
    }

    private static JConsole console(Container container) {
        // Returns the first JConsole in a depth-first search, or null when none is present yet.
        return (JConsole) find(container, c -> c instanceof JConsole);
    }

    private static JTextComponent text(JConsole console) {
        // The text area is found through ConsoleLauncher, the same lookup the application itself
        // uses.
        return ConsoleLauncher.findTextComponent(console);
    }

    private static Component find(Container container, Class type) {
        return find(container, c -> type.isInstance(c));
    }

    private static Component named(Container container, String name) {
        // Matches on the component name, not on its label.
        return find(container, c -> name.equals(c.getName()));
    }

    private static AbstractButton button(Container container, String label) {
        // Matches an AbstractButton whose text equals the label exactly.
        return (AbstractButton) find(container, c -> c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()));
    }

    private static Component find(Container container, Match match) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            // The search goes depth first in child order. A matching component is returned without
            // searching inside it, and a non-matching container is searched recursively.
            Component found = match.is(children[i]) ? children[i] : children[i] instanceof Container ? find((Container) children[i], match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JMenuItem item(JMenu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && label.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        // Separators are skipped. A missing label fails the test and lists the menu's labels.
        throw new AssertionError("no " + label + " in " + items(menu));
    }

    private static String items(JMenu menu) {
        List labels = new ArrayList();
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Separators show as null, so a Console menu renders as "[New, History, null, Quit]".
            labels.add(menu.getItem(i) == null ? null : menu.getItem(i).getText());
        }
        return labels.toString();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static int count(String text, String part) {
        int n = 0;
        // The search restarts one character past each hit, so overlapping hits count: "aaa" holds
        // "aa" twice.
        for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    private static String toLines(List items) {
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            // Every entry, the last one included, is followed by a newline.
            lines.append(items.get(i)).append('\n');
        }
        return lines.toString();
    }

    private static String output(Process process) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is read to its end before waiting for the exit. Standard error is not
        // read.
        process.getInputStream().transferTo(out);
        process.waitFor();
        return out.toString();
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick an unused port. The socket is closed so the caller
        // can use that port, or find it unanswered.
        ServerSocket socket = new ServerSocket(0);
        int free = socket.getLocalPort();
        socket.close();
        return free;
    }

    private static void edt(Step step) throws Exception {
        AtomicReference failure = new AtomicReference();
        EventQueue.invokeAndWait(() -> {
            try {
                // Any Throwable is captured so that a failed assertion surfaces on the test thread
                // instead of being reported by the event thread.
                step.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        // Exceptions are rethrown as they are, and other failures as Errors.
        if (failure.get() instanceof Exception) {
            throw (Exception) failure.get();
        }
        if (failure.get() != null) {
            throw (Error) failure.get();
        }
    }

    private static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The check is polled every 50 ms and fails with the given description after 15 seconds.
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
