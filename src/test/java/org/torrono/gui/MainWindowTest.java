/*
 * Before each test, creates a temporary directory and a fresh, visible MainWindow, and disposes of
 * the window afterwards. Actions that show modal dialogs go through act. act runs the action on
 * the event thread while a second thread polls for showing dialogs. A file chooser is given the
 * test's file and approved; for an option pane, the message is recorded in seen and the button
 * whose text matches the answer is pressed. Checks read the title, editor text, item state and
 * files on disk. Exit's ending paths run through main in a child JVM with its own user.home.
 */
package org.torrono.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.dnd.*;
import java.awt.event.*;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.print.PrintServiceLookup;
import javax.swing.*;

import org.junit.*;
import org.torrono.ConfigKeys;
import org.torrono.Settings;

/**
 * File, Edit and Window jobs of the main window, driven through its own menu items, keys, popup
 * and drop target; another thread answers the dialogs. Exit ends in System.exit, so its Yes and
 * no-change paths run in a child JVM (see main).
 */
public class MainWindowTest {

	/**
	 * Synchronized because the answering thread adds messages while the test thread reads them. It
	 * is cleared before each test.
	 */
	private static final List seen = Collections.synchronizedList(new ArrayList());
	private MainWindow window;
	private JTextArea editor;
	private File dir;

	@Before
	public void show() throws Exception {
		dir = Files.createTempDirectory("mainwindow").toFile();
		seen.clear();
		// Storing the current version as the last one makes the window open untitled. The first
		// test stores "0" to see the change-log case.
		Settings.getInstance().putCached("com.torrono.stacktrace.last.version", ConfigKeys.VERSION);
		// The window is packed and shown, so checks of whether it is showing and the popup tests
		// have a real on-screen window.
		edt(() -> { window = new MainWindow("StackTrace"); editor = MainWindow.getEditor(window); window.pack(); window.setVisible(true); });
	}

	@After
	public void close() throws Exception { edt(() -> window.dispose()); }

	@Test
	public void windowOpensWithMenusToolbarStatusBarAndChangeLogOnANewVersion() throws Exception {
		assertEquals("StackTrace - <Untitled>", window.getTitle());
		// texts trims each label, so a menu whose label has trailing spaces still reads as plain
		// text here.
		assertEquals("[File, Edit, Process, Tools, Window, Help]", texts(window.getJMenuBar(), JMenu.class).toString());
		assertNotNull(SwingUtilities.getAncestorOfClass(JToolBar.class, MainWindow.getProcessIdField(window)));
		assertTrue(texts(MainWindow.getStatusBar(window), JLabel.class).containsAll(Arrays.asList("Ready", "1 : 0")));
		JProgressBar memory = (JProgressBar) all(MainWindow.getStatusBar(window), JProgressBar.class).get(0);
		// The memory bar's text fills in some time after the window opens, so this polls for up to
		// five seconds for text like "12M of 64M". String.valueOf keeps a null string from
		// throwing.
		for (int i = 0; i < 50 && !String.valueOf(memory.getString()).matches("\\d+M of \\d+M"); i++) Thread.sleep(100);
		assertTrue(memory.getString(), memory.getString().matches("\\d+M of \\d+M"));

		// With an older last version stored, the next window opens read-only on the change log.
		Settings.getInstance().putCached("com.torrono.stacktrace.last.version", "0");
		final MainWindow[] log = new MainWindow[1];
		edt(() -> log[0] = new MainWindow("StackTrace"));
		assertEquals("StackTrace - <Change Log>", log[0].getTitle());
		assertEquals("Change log placeholder.", MainWindow.getEditor(log[0]).getText().trim());
		assertFalse(MainWindow.getEditor(log[0]).isEditable());
		File c = new File(dir, "c.txt");
		// saveAs opens a file chooser, which act answers with c, and the placeholder text is
		// written to c.
		act(() -> MainWindow.saveAs(log[0]), null, c);
		assertEquals("Change log placeholder.", read(c).trim());
		edt(() -> log[0].dispose());
	}

	@Test
	public void openShowsTheFileAndReloadItsChangesOnDisk() throws Exception {
		File a = file("a.txt", "first");
		// The chooser that Open shows is answered with a, and the title then shows its path.
		act(item("File", "Open..."), null, a);
		assertEquals("StackTrace - " + a.getPath(), window.getTitle());
		assertEquals("first", editor.getText());
		// Reload picks up the change made on disk behind the editor's back.
		Files.write(a.toPath(), "second".getBytes());
		click("File", "Reload");
		assertEquals("second", editor.getText());
	}

	@Test
	public void saveWritesTheFileAndClearsTheModifiedMarkerAndSaveAsMovesToTheNewName() throws Exception {
		File a = file("a.txt", "one"), b = new File(dir, "b.txt");
		open(a);
		// type inserts at offset 0, so "1" and then "2" make "21one". Any edit adds "*" to the
		// title until a save.
		type("1");
		type("2");
		assertEquals("StackTrace - " + a.getPath() + "*", window.getTitle());
		click("File", "Save...");
		assertEquals("21one", read(a));
		assertEquals("StackTrace - " + a.getPath(), window.getTitle());
		type("3");
		assertEquals("StackTrace - " + a.getPath() + "*", window.getTitle());
		// Save As writes the current text, "321one", to b, leaves a as it was and moves the title
		// to b.
		act(item("File", "Save As..."), null, b);
		assertEquals("321one", read(b));
		assertEquals("21one", read(a));
		assertEquals("StackTrace - " + b.getPath(), window.getTitle());
	}

	@Test
	public void newAsksToSaveChangesYesSavesNoDiscardsCancelKeeps() throws Exception {
		File a = file("a.txt", "a"), c = new File(dir, "c.txt");
		open(a);
		type("1");
		// Cancel keeps the text and the file, and seen shows the single save prompt.
		act(item("File", "New"), "Cancel", null);
		assertEquals("1a", editor.getText());
		assertEquals("[Do you want to save " + a.getPath() + "?]", seen.toString());
		// No discards the edit. The editor empties, a is unchanged, and Reload is disabled because
		// no file is open.
		act(item("File", "New"), "No", null);
		assertEquals("", editor.getText());
		assertEquals("a", read(a));
		assertEquals("StackTrace - <Untitled>", window.getTitle());
		assertFalse(item("File", "Reload").isEnabled());
		open(a);
		type("2");
		// Yes writes the edit to a first, and then New empties the editor.
		act(item("File", "New"), "Yes", null);
		assertEquals("2a", read(a));
		assertEquals("", editor.getText());
		type("3"); // untitled: Yes saves through Save As, then New goes on
		act(item("File", "New"), "Yes", c);
		assertEquals("3", read(c));
		assertEquals("StackTrace - <Untitled>", window.getTitle());
	}

	@Test
	public void recentFilesKeepTheFourNewestFirstAndReopenFromTheMenu() throws Exception {
		// After five files are opened, the recent list holds the four newest, numbered and newest
		// first. r1.txt has been dropped.
		for (int i = 1; i <= 5; i++) open(file("r" + i + ".txt", "r" + i));
		JMenu recent = (JMenu) item("File", "Recent Files");
		assertEquals(Arrays.asList("1 r5.txt", "2 r4.txt", "3 r3.txt", "4 r2.txt"), texts(recent.getPopupMenu(), JMenuItem.class));
		// "3" selects "3 r3.txt". Reopening it moves it to the front and shifts the others down.
		edt(() -> find(recent, "3").doClick(0));
		assertEquals("r3", editor.getText());
		assertEquals(Arrays.asList("1 r3.txt", "2 r5.txt", "3 r4.txt", "4 r2.txt"), texts(recent.getPopupMenu(), JMenuItem.class));
	}

	@Test
	public void droppedFileOpens() throws Exception {
		final File b = file("b.txt", "dropped");
		// Offers only the file-list flavor, holding b alone.
		final Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
			public Object getTransferData(DataFlavor flavor) { return Arrays.asList(b); }
		};
		// No real drag is in progress, so the drop event is handed straight to the editor's drop
		// target, with getTransferable overridden to return the file list.
		edt(() -> editor.getDropTarget().drop(new DropTargetDropEvent(editor.getDropTarget().getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) { public Transferable getTransferable() { return files; } }));
		assertEquals("StackTrace - " + b.getPath(), window.getTitle());
		assertEquals("dropped", editor.getText());
	}

	@Test
	public void printAndPrintSetupWithoutAPrinterEndInTheJdkMessage() throws Exception {
		// Runs only on a machine with no print service, and is skipped otherwise.
		Assume.assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
		type("text");
		// Both dialogs are answered with OK, and seen records the same message from each.
		act(item("File", "Print..."), "OK", null);
		act(item("File", "Print Setup..."), "OK", null);
		assertEquals("[No print service found., No print service found.]", seen.toString());
	}

	@Test
	public void exitAndTheCloseBoxAskFirstAndCancelKeepsTheWindow() throws Exception {
		type("unsaved");
		assertTrue(window.getTitle().endsWith("*")); // else Exit would end this JVM
		act(item("File", "Exit"), "Cancel", null);
		// The close box sends WINDOW_CLOSING and must ask the same question as Exit.
		act(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)), "Cancel", null);
		assertEquals("[Do you want to save <Untitled>?, Do you want to save <Untitled>?]", seen.toString());
		assertTrue(window.isShowing());
	}

	@Test
	public void exitWithoutChangesEndsAndExitWithChangesSavesOnYesAndKeepsRecentFiles() throws Exception {
		File a = file("a.txt", "one"), home = new File(dir, "home");
		home.mkdirs();
		// Returning 0 shows that Exit ended the child on its own without reaching main's
		// System.exit(3).
		assertEquals(0, child(home, a, "", "Cancel")); // a prompt would be cancelled and end in 3
		// With an edit and Yes, the child saves "edit one" to a before it exits.
		assertEquals(0, child(home, a, "edit ", "Yes"));
		assertEquals("edit one", read(a));
		Properties settings = new Properties();
		// The settings file lives in the child's user.home. The recent entry is a's path followed
		// by the path separator.
		settings.load(new FileInputStream(new File(home, ".stacktrace.2.5.properties")));
		assertEquals(a.getPath() + File.pathSeparator, settings.getProperty("com.torrono.stacktrace.recent"));
	}

	@Test
	public void undoAndRedoFromMenuAndKeys() throws Exception {
		// Undo runs through the menu, while Ctrl+Y redoes and Ctrl+Z undoes again through key
		// events.
		type("abc");
		click("Edit", "Undo");
		assertEquals("", editor.getText());
		assertTrue(item("Edit", "Redo").isEnabled());
		key(KeyEvent.VK_Y);
		assertEquals("abc", editor.getText());
		key(KeyEvent.VK_Z);
		assertEquals("", editor.getText());
	}

	@Test
	public void copyCutPasteDeleteAndSelectAllFollowTheSelection() throws Exception {
		type("hello");
		// With nothing selected, Copy, Cut and Delete are disabled. Ctrl+A then selects all the
		// text and enables them.
		assertFalse(item("Edit", "Copy").isEnabled() || item("Edit", "Cut").isEnabled() || item("Edit", "Delete").isEnabled());
		key(KeyEvent.VK_A);
		assertEquals("hello", editor.getSelectedText());
		assertTrue(item("Edit", "Copy").isEnabled() && item("Edit", "Cut").isEnabled() && item("Edit", "Delete").isEnabled());
		// click runs the named items in order. Copy then Delete empties the editor, and two Pastes
		// give "hellohello".
		click("Edit", "Copy", "Delete");
		assertEquals("", editor.getText());
		click("Edit", "Paste", "Paste");
		assertEquals("hellohello", editor.getText());
		click("Edit", "Select All", "Cut");
		assertEquals("", editor.getText());
		click("Edit", "Paste");
		assertEquals("hellohello", editor.getText());
	}

	@Test
	public void rightClickShowsTheEditPopup() throws Exception {
		type("abc");
		final List items = new ArrayList();
		edt(() -> {
			// A button-3 press flagged as a popup trigger opens the popup, and the first element
			// of the selected menu path is that popup.
			editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			Container popup = (Container) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			items.addAll(texts(popup, JMenuItem.class));
			((JMenuItem) all(popup, JMenuItem.class).get(5)).doClick(0);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		assertEquals(Arrays.asList("Undo addition", "Copy", "Cut", "Paste", "Delete", "Select All", "Run Selection"), items);
		assertEquals("abc", editor.getSelectedText());
	}

	@Test
	public void windowMenuListsOpenWindowsAndBringsTheChosenOneToFront() throws Exception {
		final AtomicBoolean fronted = new AtomicBoolean();
		final WindowFrame[] other = new WindowFrame[1];
		// toFront is overridden to record that it was called.
		edt(() -> { other[0] = new WindowFrame("Other") { public void toFront() { fronted.set(true); } }; other[0].setSize(200, 100); other[0].setVisible(true); });
		// Waits for up to five seconds for the registry to list the new frame.
		for (int i = 0; i < 50 && !WindowRegistry.getInstance().getWindows().contains(other[0]); i++) Thread.sleep(100);
		// Selecting the Window menu fills in its items.
		edt(() -> menu("Window").setSelected(true));
		assertNotNull(find(menu("Window"), "StackTrace - <Untitled>"));
		// The Other item is disabled, and then windowActivated is sent to every window listener. A
		// disabled item ignores doClick, so fronted being true shows that the item was enabled
		// again.
		edt(() -> { find(menu("Window"), "Other").setEnabled(false);
			for (WindowListener l : window.getWindowListeners()) l.windowActivated(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED)); });
		click("Window", "Other"); // activation enables the items again
		assertTrue(fronted.get());
		edt(() -> { menu("Window").setSelected(false); other[0].dispose(); });
	}

	/** Child JVM for Exit: opens args[0], types args[1], chooses File > Exit, answers args[2]. */
	public static void main(String[] args) throws Exception {
		// main reaches System.exit(3) only if Exit returns without ending the JVM.
		final MainWindowTest test = new MainWindowTest();
		test.show();
		test.open(new File(args[0]));
		test.type(args[1]);
		act(test.item("File", "Exit"), args[2], null);
		System.exit(3);
	}

	private int child(File home, File file, String text, String button) throws Exception {
		// Runs this class's main with user.home pointed at home and the test's classpath, shares
		// its console and allows it up to 60 seconds.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home, "-cp",
				System.getProperty("java.class.path"), getClass().getName(), file.getPath(), text, button).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue();
	}

	/** Runs r on the event thread while another thread answers each dialog it shows. */
	private static void act(Runnable r, final String answer, final File file) throws Exception {
		final AtomicBoolean done = new AtomicBoolean();
		// The answerer polls every 50 ms until done. Exceptions while answering are swallowed, so
		// polling goes on.
		Thread answerer = new Thread(() -> {
			while (!done.get()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) try { edt(() -> answer(w, answer, file)); } catch (Exception e) { }
				try { Thread.sleep(50); } catch (InterruptedException e) { }
			}
		});
		answerer.start();
		// finally stops the answerer and joins it even if r throws, so no answering thread
		// outlives the call.
		try { edt(r); } finally { done.set(true); answerer.join(); }
	}

	private static void answer(Window dialog, String answer, File file) {
		List choosers = all(dialog, JFileChooser.class), panes = all(dialog, JOptionPane.class);
		// File choosers are checked first and get the given file. Otherwise an option pane's
		// message is recorded, and any button whose text equals answer is pressed.
		if (!choosers.isEmpty()) {
			((JFileChooser) choosers.get(0)).setSelectedFile(file);
			((JFileChooser) choosers.get(0)).approveSelection();
		} else if (!panes.isEmpty()) {
			seen.add(String.valueOf(((JOptionPane) panes.get(0)).getMessage()));
			for (Object b : all(dialog, AbstractButton.class)) if (((AbstractButton) b).getText().equals(answer)) ((AbstractButton) b).doClick(0);
		}
	}

	/**
	 * Collects every component of the type, depth-first and including nested ones, in component
	 * order.
	 */
	private static List all(Container root, Class type) {
		List found = new ArrayList();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(c);
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	private static List texts(Container root, Class type) {
		List texts = new ArrayList();
		// type must be JLabel or an AbstractButton kind, since other components are cast to
		// AbstractButton.
		for (Object c : all(root, type)) texts.add((c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText()).trim());
		return texts;
	}

	private JMenu menu(String name) {
		// Trims labels, so "Help" also matches a label with a trailing space.
		for (Object m : all(window.getJMenuBar(), JMenu.class)) if (((JMenu) m).getText().trim().equals(name)) return (JMenu) m;
		throw new AssertionError(name);
	}

	private static JMenuItem find(JMenu menu, String name) {
		for (Object c : all(menu.getPopupMenu(), JMenuItem.class))
			if ((((JMenuItem) c).getText() + " ").startsWith(name + " ")) return (JMenuItem) c;
		throw new AssertionError(name + " not in " + menu.getText());
	}

	private JMenuItem item(String menu, String name) { return find(menu(menu), name); }
	/**
	 * Each name goes through act in turn, so any dialog one item opens is answered before the next
	 * item is clicked.
	 */
	private void click(String menu, String... names) throws Exception { for (String n : names) act(item(menu, n), null, null); }
	private static void act(AbstractButton b, String answer, File file) throws Exception { act(() -> b.doClick(0), answer, file); }
	private static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }
	private File file(String name, String text) throws Exception { File f = new File(dir, name); Files.write(f.toPath(), text.getBytes()); return f; }
	private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath())); }
	private void open(File f) throws Exception { edt(() -> MainWindow.openFile(window, f.getPath())); }
	/**
	 * Inserts at offset 0 and skips the empty string, so the child's "" argument makes no edit.
	 */
	private void type(String s) throws Exception { if (s.length() > 0) edt(() -> editor.insert(s, 0)); }

	private void key(int code) throws Exception {
		// Sends a key press with Ctrl held straight to the editor.
		edt(() -> editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
