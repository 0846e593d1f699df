/*
 * Drives one MainWindow, built once on the event thread, through its Edit and Tools menus and
 * through the modal Find and Go To dialogs. Each test resets the editor text first, because the
 * window is shared. Items that open a modal dialog are clicked with invokeLater, since such a
 * dialog blocks the event thread until it closes. The test then polls Window.getWindows for the
 * dialog by its title and finds fields by component name or button text. Results are read from the
 * editor's selection, caret and highlights, from the status bar label and from URLs that a stub
 * browser script appends to a log.
 */
package org.torrono.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.torrono.Settings;

/**
 * Find, Find All, Find Next, Clear Highlights, Go To, Wrap Around, Find Similar Thread Dumps and
 * Source Browser, driven through the main window's own menu items and the find dialog.
 */
public class FindTest {

	/**
	 * A four-line dump in which "acme" occurs twice, on the second and third lines. "run" occurs
	 * both inside "runnable" in the header and in "Loop.run(", which is the pair the whole-words
	 * search tells apart.
	 */
	private static final String DUMP = "\"main\" prio=5 tid=0x1 nid=0x2 runnable\n"
			+ "  at acme.server.Handler.process(Handler.java:10)\n"
			+ "  at acme.server.Loop.run(Loop.java:20)\n"
			+ "  at java.lang.ref.ReferenceQueue.remove(ReferenceQueue.java:5)";
	/**
	 * Offsets of the two "acme" occurrences, used to check which one a search selected.
	 */
	private static final int FIRST = DUMP.indexOf("acme");
	private static final int SECOND = DUMP.lastIndexOf("acme");

	private static MainWindow window;
	private static JTextArea editor;
	/**
	 * The log comes from BROWSER_STUB_LOG, or else a fixed file under /tmp. The tests expect each
	 * opened URL to arrive there as one line ending in a newline.
	 */
	private static final File browserLog = new File(System.getenv("BROWSER_STUB_LOG") != null
			? System.getenv("BROWSER_STUB_LOG") : "/tmp/stacktrace-browser.log");

	@BeforeClass
	public static void createWindow() throws Exception {
		// The browser setting points at stubs/browser, resolved against the working directory, so
		// opening a URL runs the stub instead of a real browser.
		Settings.getInstance().setProperty("com.torrono.stacktrace.linux.browser", new File("stubs/browser").getAbsolutePath());
		// Swing components are built on the event thread. invokeAndWait returns only once window
		// and editor are set, so no test sees them as null.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window = new MainWindow("StackTrace");
				editor = MainWindow.getEditor(window);
			}
		});
	}

	@Test
	public void findSelectsForwardBackwardWithWrapCaseWholeWordsAndRegex() throws Exception {
		type(DUMP, 0);
		// The arguments are, in order: regex, whole words, ignore case, backward, wrap. From the
		// caret at 0, whole words skips "runnable" in the header and selects the "run" in
		// "Loop.run(".
		find("run", false, true, true, false, false, "Find");
		assertSelected(DUMP.indexOf(".run(") + 1, "run");
		// A backward search from that selection, which lies after "acme.server.Loop", reaches
		// SECOND first.
		find("acme", false, false, true, true, false, "Find");
		assertSelected(SECOND, "acme");
		// An uppercase pattern with ignore case on still lands on the lowercase text at SECOND.
		find("ACME", false, false, false, true, false, "Find");
		assertSelected(SECOND, "acme");
		// Searching forward from SECOND finds no later "acme", so wrap carries the search round to
		// FIRST.
		find("acme", false, false, true, false, true, "Find");
		assertSelected(FIRST, "acme");
		// In regex mode, \d+ stretches the match from "Loop.java:" to "Loop.java:20".
		find("Loop\\.java:\\d+", true, false, true, false, false, "Find");
		assertSelected(DUMP.indexOf("Loop.java:"), "Loop.java:20");
		// Enter searches only in the dialog's pattern field, not in every other text field.
		assertNull(new JTextField().getKeymap().getAction(KeyStroke.getKeyStroke(10, 0)));
	}

	@Test
	public void aBadPatternIsReportedAndTheDialogStays() throws Exception {
		type(DUMP, 0);
		// "(" opens a group that never closes, so it does not compile as a regex, and Find must
		// report it.
		final JDialog dialog = openFind("(", true, false, true, false, false);
		click(dialog, "Find");
		// The error box is modal on top of the find dialog, so it is found by polling for its
		// "Error" title.
		final JDialog error = waitForDialog("Error");
		assertTrue(find(error, JOptionPane.class) != null);
		assertEquals("Problem with the search pattern", ((JOptionPane) find(error, JOptionPane.class)).getMessage());
		click(error, "OK");
		// After OK the find dialog is still open. Cancel then closes it without moving the
		// selection, whose end stays at the 0 set by type.
		assertTrue(dialog.isShowing());
		click(dialog, "Cancel");
		assertEquals(0, editor.getSelectionEnd());
	}

	@Test
	public void findAllHighlightsAndCountsAndClearHighlightsRemovesThem() throws Exception {
		type(DUMP, 0);
		// Find All marks each match with a YellowHighlightPainter and reports the count in the
		// status bar; the two "acme" matches give 2.
		find("acme", false, false, true, false, false, "Find All");
		assertEquals(2, yellowHighlights());
		assertEquals("2 occurrence(s) of 'acme' found.", statusText());
		// Clear Highlights is enabled while highlights exist and is disabled again once it has
		// removed them.
		final JMenuItem clear = item("Edit", "Clear Highlights");
		assertTrue(clear.isEnabled());
		clickAndWait(clear);
		assertEquals(0, yellowHighlights());
		assertFalse(clear.isEnabled());
	}

	/**
	 * The time-out fails the test if an empty match is never stepped past. "^" matches zero
	 * characters, and the expected 4 is one match at the start of each of the dump's four lines.
	 */
	@Test(timeout = 30000)
	public void findAllStepsOverEmptyRegexMatches() throws Exception {
		type(DUMP, 0);
		find("^", true, false, true, false, false, "Find All");
		assertEquals(4, yellowHighlights());
		// Clears the highlights because the window is shared and later tests count them.
		clickAndWait(item("Edit", "Clear Highlights"));
	}

	@Test
	public void findNextRepeatsTheSearchAndWrapsOnlyWhenAsked() throws Exception {
		type(DUMP, 0);
		final JMenuItem next = item("Edit", "Find Next");
		find("acme", false, false, true, false, false, "Find");
		// A missed Find leaves the last accepted search in place.
		find("zzz", false, false, true, false, false, "Find");
		// The first Find selected FIRST, and the missed "zzz" search did not replace it. Find Next
		// moves on to SECOND, and a second Find Next stays there because wrap is off and no later
		// match exists.
		clickAndWait(next);
		assertSelected(SECOND, "acme");
		clickAndWait(next);
		assertSelected(SECOND, "acme");
		// Whole words with wrap goes from SECOND round to FIRST. Find Next repeats that search,
		// wrap included, and reaches SECOND.
		find("acme", false, true, true, false, true, "Find");
		assertSelected(FIRST, "acme");
		clickAndWait(next);
		assertSelected(SECOND, "acme");
		// Backward without wrap goes from SECOND to FIRST. Find Next repeats the backward search,
		// finds nothing earlier and leaves FIRST selected.
		find("acme", false, false, true, true, false, "Find");
		assertSelected(FIRST, "acme");
		clickAndWait(next);
		assertSelected(FIRST, "acme");
	}

	@Test
	public void goToLineMovesTheCaretAndRefusesZeroAndText() throws Exception {
		type(DUMP, 0);
		// The Go To prompt is modal, so the item is clicked later and answerGoTo fills in the
		// prompt and confirms it.
		clickLater(item("Edit", "Go To..."));
		// "abc" and "0" must both be refused, each still leaving a Go To prompt for the next
		// answer. "3" then puts the caret at the start of the third line, the Loop frame.
		answerGoTo("abc");
		answerGoTo("0");
		answerGoTo("3");
		waitForIdle();
		assertEquals(DUMP.indexOf("  at acme.server.Loop"), editor.getCaretPosition());
		clickLater(item("Edit", "Go To..."));
		// 99 is past the dump's four lines, and the caret ends at the start of the last line.
		answerGoTo("99");
		waitForIdle();
		assertEquals(DUMP.indexOf("  at java.lang"), editor.getCaretPosition());
		// The window's close box ends the prompt without moving the caret, and without an error.
		final Throwable[] thrown = new Throwable[1];
		// An exception thrown on the event thread while the prompt closes would reach the default
		// handler. Capturing it here lets the test assert that none was raised, and the handler is
		// reset to null afterwards.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown[0] = e;
			}
		});
		clickLater(item("Edit", "Go To..."));
		final JDialog dialog = waitForDialog("Go To...");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// WINDOW_CLOSING is the event the close box sends.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
		waitForIdle();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertFalse(dialog.isShowing());
		assertEquals(null, thrown[0]);
		assertEquals(DUMP.indexOf("  at java.lang"), editor.getCaretPosition());
	}

	@Test
	public void wrapAroundTogglesLineWrapAndItsCheckIcon() throws Exception {
		final JMenuItem wrap = item("Edit", "Wrap Around");
		final JMenu edit = menu("Edit");
		// Turning Wrap Around on also removes the horizontal scroll bar, and the second click
		// restores the as-needed policy.
		clickAndWait(wrap);
		assertTrue(editor.getLineWrap());
		assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, MainWindow.getEditorScrollPane(window).getHorizontalScrollBarPolicy());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting and then deselecting the Edit menu notifies its menu listeners, as
				// opening the menu would. After that the item must carry the shared check icon.
				edit.setSelected(true);
				edit.setSelected(false);
			}
		});
		assertTrue(wrap.getIcon() == TextComponentUtils.checkIcon);
		clickAndWait(wrap);
		assertFalse(editor.getLineWrap());
		assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, MainWindow.getEditorScrollPane(window).getHorizontalScrollBarPolicy());
	}

	@Test
	public void findSimilarOpensTheQueryOfTheTypedDump() throws Exception {
		type(DUMP, 0);
		// Notes the current log length so that only the lines this click appends are read.
		final long logged = browserLog.length();
		final JMenuItem similar = item("Tools", "Find Similar Thread Dumps");
		assertTrue(similar.isEnabled());
		clickAndWait(similar);
		// The expected query keeps acme, server, Handler and process from the first frame. It
		// leaves out run from the second frame and java and lang from the third, joining the
		// remaining words with "+".
		assertEquals("http://www.torrono.com/raw/similar?q=acme+server+Handler+process+acme+server+Loop+ref+ReferenceQueue+remove\n",
				waitForLogged(logged));
		// Text with no frame lines gives the status message below instead of a query.
		type("no frames", 0);
		clickAndWait(similar);
		assertEquals("Cannot recognize the thread dump format.", statusText());
	}

	@Test
	public void sourceBrowserOpensAFormHoldingTheEscapedDump() throws Exception {
		type(DUMP, 0);
		final long logged = browserLog.length();
		clickAndWait(item("Tools", "Source Browser"));
		// The stub logs a file URL that points at a generated HTML page, which is then read back
		// from disk.
		final String url = waitForLogged(logged).trim();
		assertTrue(url, url.startsWith("file:") && url.contains("browser_form") && url.endsWith(".html"));
		final String page = new String(Files.readAllBytes(new File(new URL(url).toURI()).toPath()));
		// The dump's double quotes appear HTML-escaped as &quot;, and the placeholder marker no
		// longer appears in the page.
		assertTrue(page, page.contains("&quot;main&quot; prio=5"));
		assertFalse(page, page.contains("{{###thread_dump###}}"));
	}

	// Replaces the editor text as typing over a full selection does, then puts the caret.
	private static void type(final String text, final int caret) throws Exception {
		// Runs on the event thread and waits, so the new text and caret are in place before the
		// next dialog opens.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.selectAll();
				editor.replaceSelection(text);
				editor.setCaretPosition(caret);
			}
		});
	}

	private static JDialog openFind(final String pattern, final boolean regex, final boolean words, final boolean ignoreCase,
			final boolean backward, final boolean wrap) throws Exception {
		// doClick on this item opens a modal dialog that would block the event thread, so the
		// click is queued with invokeLater instead.
		clickLater(item("Edit", "Find..."));
		final JDialog dialog = waitForDialog("Find...");
		// Every field is set on each call, so no choice is left over from an earlier search.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextComponent) ((JComboBox) named(dialog, "pattern")).getEditor().getEditorComponent()).setText(pattern);
				((JCheckBox) named(dialog, "regex")).setSelected(regex);
				((JCheckBox) named(dialog, "whole words")).setSelected(words);
				((JCheckBox) named(dialog, "ignore case")).setSelected(ignoreCase);
				((JRadioButton) named(dialog, backward ? "backward" : "forward")).setSelected(true);
				((JCheckBox) named(dialog, "wrap")).setSelected(wrap);
			}
		});
		return dialog;
	}

	private static void find(final String pattern, final boolean regex, final boolean words, final boolean ignoreCase,
			final boolean backward, final boolean wrap, final String button) throws Exception {
		final JDialog dialog = openFind(pattern, regex, words, ignoreCase, backward, wrap);
		// Both Find and Find All must close the dialog on success. waitForIdle then lets queued
		// selection and highlight updates run before the caller asserts.
		click(dialog, button);
		assertFalse(dialog.isShowing());
		waitForIdle();
	}

	private static void answerGoTo(final String answer) throws Exception {
		final JDialog dialog = waitForDialog("Go To...");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) find(dialog, JTextField.class)).setText(answer);
			}
		});
		click(dialog, "OK");
		// Waits for the prompt to close, for up to 50 tries of 100 ms, about five seconds. It
		// returns either way, so a prompt still showing after a refused value is simply found
		// again by the next call.
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Checks both the start offset and the text, so the right word at the wrong occurrence still
	 * fails.
	 */
	private static void assertSelected(final int start, final String text) {
		assertEquals(start, editor.getSelectionStart());
		assertEquals(text, editor.getSelectedText());
	}

	private static int yellowHighlights() {
		int count = 0;
		final Highlighter.Highlight[] highlights = editor.getHighlighter().getHighlights();
		for (int i = 0; i < highlights.length; i++) {
			// Counts only highlights drawn with YellowHighlightPainter and ignores any other
			// highlights in the editor.
			if (highlights[i].getPainter() instanceof YellowHighlightPainter) {
				count++;
			}
		}
		return count;
	}

	// The status bar shows the stored text once the press on the menu item has ended.
	private static String statusText() {
		// Uses the first JLabel found depth-first in the status bar.
		return ((JLabel) find(MainWindow.getStatusBar(window), JLabel.class)).getText();
	}

	private static String waitForLogged(final long from) throws Exception {
		// Polls for up to about ten seconds. Once the log grows, it sleeps once more so the stub
		// can finish its line, then returns only the bytes after from; for example, from 120 with
		// a 180-byte file gives 60 bytes.
		for (int i = 0; i < 100; i++) {
			if (browserLog.length() > from) {
				Thread.sleep(100);
				final byte[] all = Files.readAllBytes(browserLog.toPath());
				return new String(all, (int) from, all.length - (int) from);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nothing logged in " + browserLog);
	}

	private static JMenu menu(final String name) {
		final JMenuBar bar = window.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			// Matches the exact menu label. A missing menu fails the test instead of returning
			// null.
			if (name.equals(bar.getMenu(i).getText())) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError(name);
	}

	private static JMenuItem item(final String name, final String text) {
		// getMenuComponents yields only the menu's own items, so items inside submenus are not
		// searched.
		final Component[] items = menu(name).getMenuComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText())) {
				return (JMenuItem) items[i];
			}
		}
		throw new AssertionError(name + " > " + text);
	}

	private static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Returns only after the click's handlers have run on the event thread. It therefore suits
	 * only items that open no modal dialog, which would block the wait.
	 */
	private static void clickAndWait(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	// Clicks a button of a modal dialog; the click may open a nested modal dialog.
	private static void click(final Container dialog, final String text) throws Exception {
		final AbstractButton button = (AbstractButton) named(dialog, text);
		// Queues the click instead of waiting, because a nested modal dialog would block
		// invokeAndWait. The fixed 300 ms pause gives the click time to be handled before the
		// caller goes on.
		clickLater(button);
		Thread.sleep(300);
	}

	// Waits until the event queue has run everything queued so far.
	private static void waitForIdle() throws Exception {
		// The empty task runs only after everything queued before it, so returning means those
		// tasks are done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static JDialog waitForDialog(final String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			final Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				// Pauses 200 ms after the dialog shows before handing it back, so the dialog has
				// finished opening before the caller changes it.
				if (windows[j] instanceof JDialog && windows[j].isShowing() && title.equals(((JDialog) windows[j]).getTitle())) {
					Thread.sleep(200);
					return (JDialog) windows[j];
				}
			}
			Thread.sleep(100);
		}
		// Gives up after 100 rounds of 100 ms, about ten seconds.
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first in component order, returning the first match. A subtree that holds a match is
	 * searched twice, once to test it and once to return the result.
	 */
	private static Component find(final Container root, final Class type) {
		final Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container && find((Container) children[i], type) != null) {
				return find((Container) children[i], type);
			}
		}
		return null;
	}

	// The component named key, or the button showing key.
	private static Component named(final Container root, final String key) {
		// Checks the component name before the button text, so named fields such as "pattern" and
		// plain buttons such as "Cancel" are both found, depth-first.
		final Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (key.equals(children[i].getName())
					|| (children[i] instanceof AbstractButton && key.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			if (children[i] instanceof Container && named((Container) children[i], key) != null) {
				return named((Container) children[i], key);
			}
		}
		return null;
	}
}
