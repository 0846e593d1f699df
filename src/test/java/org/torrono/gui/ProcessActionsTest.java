/*
 * Exercises the main window's process actions end to end against two JVMs started for the class,
 * sharing one MainWindow, its editor and its pid field across all tests. Tests reach menu items
 * through item, which opens each menu on the path as a user would, and click them either waiting
 * on the event thread or queued for later so the test can watch for dialogs. run clicks an item
 * and waits for one more occurrence of an expected text in the editor, returning only what was
 * appended; idle waits for option panes to close and the event queue to drain. Tests restore the
 * Settings keys they change, in finally blocks or by toggling twice, because the Settings
 * singleton persists across tests.
 */
package org.torrono.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Pattern;

import javax.swing.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.torrono.FileWriteStep;
import org.torrono.FlaggedCommand;
import org.torrono.ProcessEntry;
import org.torrono.ProviderHolder;
import org.torrono.ExternalTool;
import org.torrono.Settings;

/**
 * Process chooser, dump and script actions, JDK tools, Scripts and External menus, driven through
 * the main window's own menu items against two JVMs the test starts. Every request that reaches a
 * target ends at the trial check (TrialWriter), which stays in force.
 */
public class ProcessActionsTest {

	/** The target JVM. */
	public static class Sleeper {
		/**
		 * Prints "ready" so startJvm can block until the JVM is up, then sleeps a minute, which
		 * bounds how long a target lives if stop is never reached.
		 */
		public static void main(String[] args) throws Exception {
			System.out.println("ready");
			Thread.sleep(60000);
		}
	}

	/**
	 * Stack frame text that marks where a request stopped at the trial check; run waits for one
	 * more occurrence of it in the editor.
	 */
	private static final String TRIAL = "at org.torrono.TrialWriter.writeToFile(";
	/**
	 * The java launcher of the JVM running the tests, so the targets use the same runtime.
	 */
	private static final String JAVA = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
	/**
	 * Both targets live for the whole class; b serves where a second pid is needed.
	 */
	private static Process a, b;
	private static MainWindow window;
	private static JTextArea editor;
	private static JTextField field;

	@BeforeClass
	public static void start() throws Exception {
		a = startJvm(); b = startJvm();
		// The window is built on the event thread, and its editor and pid field are fetched
		// through static accessors.
		edt(() -> {
			window = new MainWindow("StackTrace");
			editor = MainWindow.getEditor(window);
			field = MainWindow.getProcessIdField(window);
		});
	}

	@AfterClass
	public static void stop() {
		a.destroy(); b.destroy();
	}

	@Test
	public void selectPutsTheTypedPidInTheToolbarFieldWithItsJavaVersion() throws Exception {
		setPid("");
		later(item("Process", "Select..."));
		// The Select dialog is recognised by its JCheckBox; it was opened with invokeLater, so the
		// test thread is free to wait for it.
		final JDialog d = waitForDialog(JCheckBox.class);
		final AbstractButton ok = button(d, "OK"), useJps = button(d, "Use jps");
		// OK stays disabled until a pid is typed.
		assertFalse(ok.isEnabled());
		edt(() -> ((JTextField) find(d, JTextField.class, null)).setText(pid(a)));
		assertTrue(ok.isEnabled());
		// Each toggle of Use jps writes at once, before OK: ticking stores true, unticking removes
		// the key.
		click(useJps);
		assertTrue(Settings.getInstance().getBoolean("com.torrono.stacktrace.jdk.use.jps", false));
		click(useJps);
		assertNull(Settings.getInstance().getProperty("com.torrono.stacktrace.jdk.use.jps"));
		click(ok);
		// Waits for the dialog's panes to close before reading the field.
		idle();
		assertEquals(pid(a), field.getText());
		// The tooltip gets the target's "java -version" from its own JDK.
		await("version tooltip", () -> String.valueOf(field.getToolTipText()).contains("Runtime Environment"));
	}

	@Test
	public void theToolbarButtonListsTheProcessesAndPutsThePickInTheField() throws Exception {
		setPid("");
		later(MainWindow.getProcessButton(window));
		final JDialog d = waitForDialog(JOptionPane.class);
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
		assertTrue(String.valueOf(pane.getMessage()).startsWith("Running JVM processes"));
		ProcessEntry pick = null;
		// The entry for b is picked out by its pid.
		for (Object o : pane.getSelectionValues()) if (((ProcessEntry) o).getPid() == b.pid()) pick = (ProcessEntry) o;
		assertTrue(pick.getName().contains("bin/java"));
		final ProcessEntry chosen = pick;
		edt(() -> {
			JComboBox box = (JComboBox) find(d, JComboBox.class, null);
			// JOptionPane shows a combo box for short choice lists and a JList for long ones, so
			// both forms are handled.
			if (box != null) box.setSelectedItem(chosen); else ((JList) find(d, JList.class, null)).setSelectedValue(chosen, true);
			// doClick(0) presses without the default press delay.
			button(d, "OK").doClick(0);
		});
		idle();
		assertEquals(pid(b), field.getText());
		assertTrue(field.getToolTipText().contains("bin/java"));
	}

	@Test
	public void thePidFieldTakesOnlyAPositiveNumberWhichEnablesTheProcessActions() throws Exception {
		setPid("");
		assertFalse(item("Process", "Thread Dump").isEnabled());
		assertFalse(item("Process", "JDK Tools", "jstack").isEnabled());
		// The field normalises what it is given: "007" becomes "7" and "0" is cleared.
		setPid("007");
		assertEquals("7", field.getText());
		setPid("0");
		assertEquals("", field.getText());
		setPid(pid(a));
		// Appending a letter is rejected, so the pid text stays as it was.
		edt(() -> { try { field.getDocument().insertString(field.getText().length(), "x", null); } catch (Exception e) { throw new RuntimeException(e); } });
		idle();
		assertEquals(pid(a), field.getText());
		for (String name : new String[] { "Thread Dump", "Console", "Run Content", "Start Interpreter" }) assertTrue(name, item("Process", name).isEnabled());
		for (String name : new String[] { "jconsole", "jstack", "jmap" }) assertTrue(name, item("Process", "JDK Tools", name).isEnabled());
		assertFalse("JDK 17 has no jhat", item("Process", "JDK Tools", "jhat").isEnabled());
		// An empty selection keeps Run Selection disabled even with a valid pid.
		edt(() -> editor.select(0, 0));
		assertFalse("needs a selection too", item("Process", "Run Selection").isEnabled());
		// Text that is not a number yields an entry with pid -1.
		assertEquals(-1, MainWindow.parseProcessId(window, "abc").getPid());
	}

	@Test
	public void theProcessListPutsTheJvmsJpsKnowsFirstAndUseJpsListsOnlyThem() throws Exception {
		ProcessEntry[] ps = ProviderHolder.getProvider().listProcesses(false, true, false);
		// The listing's own ps line is the newest, so it comes first unless the JVMs are moved ahead.
		int own = at(ps, "ps -x -a -o pid,command", -1);
		assertTrue(own != -1 && at(ps, null, a.pid()) < own && at(ps, null, b.pid()) < own);
		// With the third argument true the list has no ps entry, and b's entry is named after its
		// main class.
		ProcessEntry[] jps = ProviderHolder.getProvider().listProcesses(false, true, true);
		assertEquals(-1, at(jps, "ps -x", -1));
		assertTrue(jps[at(jps, null, b.pid())].getName().startsWith(Sleeper.class.getName()));
	}

	@Test
	public void dumpConsoleRunAndJconsoleRequestsEndAtTheTrialCheckAndLeaveTheTargetsRunning() throws Exception {
		setPid(pid(a));
		// The dump's added text names pid a and includes a RuntimeException.
		String dump = run(item("Process", "Thread Dump"), TRIAL);
		assertTrue(dump, dump.contains(pid(a)) && dump.contains("java.lang.RuntimeException"));
		for (String name : new String[] { "Console", "Run Content", "Start Interpreter" }) run(item("Process", name), TRIAL);
		run(item("Tools", "Dump All"), TRIAL);
		assertTrue(run(item("Process", "JDK Tools", "jconsole"), TRIAL).contains("JConsoleTool.dumpThread"));
		// Appends "\nwhere();" and selects its last 8 characters, which are exactly "where();", so
		// Run Selection has text to send.
		edt(() -> { editor.append("\nwhere();"); editor.select(editor.getText().length() - 8, editor.getText().length()); });
		assertTrue(item("Process", "Run Selection").isEnabled());
		run(item("Process", "Run Selection"), TRIAL);
		// None of the requests stopped either target.
		assertTrue(a.isAlive() && b.isAlive());
	}

	@Test
	public void eachScriptsEntryEndsAtTheTrialCheckAndUserScriptsFollowTheBuiltins() throws Exception {
		// A temporary scripts directory holding one script whose "//name:" header gives its menu
		// text.
		File dir = Files.createTempDirectory("scripts").toFile();
		Files.write(new File(dir, "mine.stsh").toPath(), "//name: Mine\n//echo: on\n\nwhere();\n".getBytes());
		Settings.getInstance().setProperty("org.torrono.stacktrace.script.directories", dir.getPath());
		try {
			setPid(pid(a));
			item("Process", "Scripts");
			// The menu is rebuilt on each opening, so this is its second build.
			Component[] items = ((JMenu) item("Process", "Scripts")).getMenuComponents();
			List names = new ArrayList();
			// Separators are recorded as "-" so they keep their place in the expected list.
			for (Component c : items) names.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
			assertEquals(Arrays.asList("Properties...", "-", "Summary", "Enable local jconsole (JDK 5.0)", "Enable remote jconsole (JDK 5.0)",
					"Quit", "Terminate", "Thread dump", "System properties", "Memory usage", "Force GC", "-"), names.subList(0, 12));
			assertEquals(Arrays.asList("Mine"), names.subList(12, names.size()));
			// Indexes 2 to 10 are the nine built-in entries from "Summary" to "Force GC", each run
			// until it reaches the trial check.
			for (int i = 2; i < 11; i++) run((JMenuItem) items[i], TRIAL);
			// The added text for Mine includes the script's full source.
			assertTrue(run((JMenuItem) items[names.indexOf("Mine")], TRIAL).contains("//name: Mine\n//echo: on\n\nwhere();\n"));
		} finally {
			Settings.getInstance().removeProperty("org.torrono.stacktrace.script.directories");
		}
	}

	@Test
	public void jstackAndJmapShowTheirOutputForThePid() throws Exception {
		setPid(pid(b));
		// The "-l" jstack parameter adds the lock section asserted below.
		Settings.getInstance().setProperty("com.torrono.stacktrace.jdk.jstack.params", "-l");
		try {
			String stack = run(item("Process", "JDK Tools", "jstack"), "Full thread dump");
			assertTrue(stack.contains("ProcessActionsTest$Sleeper.main") && stack.contains("Locked ownable synchronizers"));
		} finally {
			Settings.getInstance().removeProperty("com.torrono.stacktrace.jdk.jstack.params");
		}
		// jmap output is awaited by its "Total " line and must list java.lang.String.
		assertTrue(run(item("Process", "JDK Tools", "jmap"), "Total ").contains("java.lang.String"));
	}

	@Test
	public void externalToolsRunWithTheirParametersAndDirectoryIntoTheProgramsOutput() throws Exception {
		String tmp = FileWriteStep.getTempDir().getPath();
		FileWriteStep.saveExternalTools(new ExternalTool[] { tool("Count", "wc", "-l {trace-file}", tmp), tool("Pid", "echo", "pid={current-pid} &", ""),
				tool("Java", "{java}", "-version &", ""), tool("File", "echo", "file", ""), tool("Lost", "echo", "", "/nonexistent") });
		setPid(pid(a));
		edt(() -> editor.setText("one\ntwo\n"));
		// Tool output goes to the program's own output streams, so stdout and stderr are captured
		// into got until restored.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		System.setOut(new PrintStream(got, true));
		System.setErr(new PrintStream(got, true));
		// Prefix of the trace file's path under the temp directory, which {trace-file} resolves
		// to.
		String file = tmp + File.separator + "stacktrace.external.";
		try {
			for (String name : new String[] { "Count", "Pid", "Java", "File", "Lost" }) click(item("Tools", "External", name));
			// Each text is awaited in turn; "2 " comes from wc -l counting the two lines of
			// "one\ntwo\n", and a failure message shows everything captured.
			for (String expected : new String[] { "2 " + file, "pid=" + pid(a), "version \"", "file " + file }) await(got + "\n" + expected, () -> got.toString().contains(expected));
		} finally {
			System.setOut(out);
			System.setErr(err);
			// Saving an empty tool array leaves the External menu without these test tools.
			FileWriteStep.saveExternalTools(new ExternalTool[0]);
		}
		// A start failure goes to the editor.
		await("start failure", () -> count("Cannot run program \"echo\" (in directory \"/nonexistent\")") == 1);
	}

	@Test
	public void debugStackTraceTogglesTheSettingTheDumpRequestsRead() throws Exception {
		final JMenuItem debug = item("Tools", "Debug StackTrace");
		click(debug);
		assertTrue(Settings.getInstance().getBoolean("com.torrono.stacktrace.debug", false));
		// The query built for "j" reads the debug setting, so flag 512 follows each toggle.
		assertTrue(((FlaggedCommand) MainWindow.getProcessQuery(window, "j")).hasFlag(512));
		click(debug);
		assertNull(Settings.getInstance().getProperty("com.torrono.stacktrace.debug"));
		assertFalse(((FlaggedCommand) MainWindow.getProcessQuery(window, "j")).hasFlag(512));
	}

	private static Process startJvm() throws Exception {
		// The same class path lets the child JVM find Sleeper.
		Process p = new ProcessBuilder(JAVA, "-cp", System.getProperty("java.class.path"), Sleeper.class.getName()).start();
		// readLine blocks until the child prints its first line.
		assertEquals("ready", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
		return p;
	}

	private static String pid(Process p) { return String.valueOf(p.pid()); }
	private static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }
	/**
	 * Returns at once, leaving the test thread free to wait for dialogs the click opens.
	 */
	private static void later(AbstractButton button) { SwingUtilities.invokeLater(() -> button.doClick(0)); }
	/**
	 * Waits on the event thread until the click's handlers return.
	 */
	private static void click(AbstractButton button) throws Exception { edt(() -> button.doClick(0)); }
	/**
	 * Followed by idle so any panes the new pid triggers have closed before the test continues.
	 */
	private static void setPid(String pid) throws Exception { edt(() -> field.setText(pid)); idle(); }
	private static AbstractButton button(Container root, String text) { return (AbstractButton) find(root, AbstractButton.class, text); }
	/**
	 * The -1 limit keeps trailing empty pieces, so a match at the very end still counts; "axbx"
	 * split on "x" gives three pieces, hence two matches.
	 */
	private static int count(String part) throws Exception { return text().split(Pattern.quote(part), -1).length - 1; }

	private static String text() throws Exception {
		final String[] text = new String[1];
		edt(() -> text[0] = editor.getText());
		return text[0];
	}

	/** The item at the menu path; each menu on the way is opened and closed as a user would. */
	private static JMenuItem item(String... path) throws Exception {
		final JMenuItem[] found = new JMenuItem[1];
		edt(() -> {
			Component[] items = window.getJMenuBar().getComponents();
			for (String name : path) {
				// Reset at each level so a missing name leaves null and the assertion below fails.
				found[0] = null;
				for (Component c : items) if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) found[0] = (JMenuItem) c;
				JMenu menu = found[0] instanceof JMenu ? (JMenu) found[0] : null;
				// Selecting and then deselecting fires the menu's open and close events before its
				// components are read.
				if (menu != null) { menu.setSelected(true); menu.setSelected(false); items = menu.getMenuComponents(); }
			}
		});
		assertTrue(Arrays.toString(path), found[0] != null);
		return found[0];
	}

	/** Clicks the item and waits for one more expected text in the editor; returns what was added. */
	private static String run(AbstractButton item, String expected) throws Exception {
		// Count and length are taken before the click, so the result is only what this click
		// added.
		int before = count(expected), length = text().length();
		later(item);
		await(item.getText(), () -> count(expected) > before);
		idle();
		// Taken after idle, so text added while its dialogs closed is included.
		return text().substring(length);
	}

	interface Check { boolean ok() throws Exception; }

	/** Polls the check for up to a minute and asserts that it came true. */
	private static void await(String what, Check check) throws Exception {
		// 600 tries of 100 ms make one minute; the check is evaluated once more for the assertion.
		for (int i = 0; i < 600 && !check.ok(); i++) Thread.sleep(100);
		assertTrue(what, check.ok());
	}

	/** Waits until no option pane ("Please wait...", prompts, the chooser) shows, then lets the event queue drain. */
	private static void idle() throws Exception {
		await("dialogs closed", () -> shown(JOptionPane.class) == null);
		// An empty invokeAndWait returns only after every earlier queued event has run.
		edt(() -> { });
	}

	private static JDialog waitForDialog(Class type) throws Exception {
		await(type.getName(), () -> shown(type) != null);
		return shown(type);
	}

	private static JDialog shown(Class type) {
		// Returns the first showing dialog that contains a component of the type, or null.
		for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && find((Container) w, type, null) != null) return (JDialog) w;
		return null;
	}

	private static Component find(Container root, Class type, String text) {
		for (Component c : root.getComponents()) {
			// Only descendants of root are tested, not root itself; a button is matched by text
			// only when text is given.
			Component found = type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())) ? c
					: c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Returns the first index whose pid matches or, when name is given, whose name starts with it;
	 * -1 as pid with a name matches by name alone.
	 */
	private static int at(ProcessEntry[] list, String name, long pid) {
		for (int i = 0; i < list.length; i++) if (list[i].getPid() == pid || name != null && list[i].getName().startsWith(name)) return i;
		return -1;
	}

	private static ExternalTool tool(String name, String program, String params, String dir) {
		ExternalTool e = new ExternalTool();
		e.setName(name); e.setExecutable(program); e.setParameters(params); e.setWorkingDirectory(dir);
		return e;
	}
}
