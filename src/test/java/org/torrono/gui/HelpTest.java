/*
 * Builds one MainWindow with the licence date removed and the browser setting pointed at a stub,
 * then clicks Help and Tools items. It checks the dialogs they open and the URLs the stub appends
 * to its log. The helpers look up items by exact menu label, click either later or with waiting
 * depending on whether a modal dialog will open, poll for dialogs by title, search components
 * depth-first and read the bytes added to the log. The Help menu is matched with its label's
 * trailing space, "Help ".
 */
package org.torrono.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.Test;
import org.torrono.Browser;
import org.torrono.ConfigKeys;
import org.torrono.LicenseDialog;
import org.torrono.Settings;
import org.torrono.VersionInfo;

/**
 * Help menu and Tools ▸ Java Properties, driven through the main window's own menu items.
 */
public class HelpTest {

	private static MainWindow window;
	private static final File browserLog = new File(System.getenv("BROWSER_STUB_LOG") != null
			? System.getenv("BROWSER_STUB_LOG") : "/tmp/stacktrace-browser.log");

	@BeforeClass
	public static void createWindow() throws Exception {
		// URL openings go to the stub script, resolved against the working directory, so the tests
		// can read the logged URLs instead of launching a real browser.
		Settings.getInstance().setProperty("com.torrono.stacktrace.linux.browser", new File("stubs/browser").getAbsolutePath());
		// No licence installed, so About shows the red install line.
		Settings.getInstance().removeProperty("com.torrono.expdate");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window = new MainWindow("StackTrace");
			}
		});
	}

	@Test
	public void aboutShowsThreeTabsAndALinkClickOpensTheBrowser() throws Exception {
		final long logged = browserLog.length();
		// About opens a modal dialog, so it is clicked later and the dialog is found by its title.
		clickLater(item("Help ", "About"));
		final JDialog dialog = waitForDialog("About StackTrace");
		final JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class);
		assertEquals(3, tabs.getTabCount());
		assertEquals("About", tabs.getTitleAt(0));
		assertEquals("License", tabs.getTitleAt(1));
		assertEquals("Change Log", tabs.getTitleAt(2));
		final JEditorPane about = (JEditorPane) tabs.getComponentAt(0);
		final HTMLDocument doc = (HTMLDocument) about.getDocument();
		final String text = doc.getText(0, doc.getLength());
		// The About tab's HTML text must hold the version string and, with no licence date stored,
		// the install prompt.
		assertTrue(text, text.contains("StackTrace v" + VersionInfo.VERSION));
		assertTrue(text, text.contains("Please install a valid license."));

		// linkOffset gives the offset where the link text starts. The point taken is the box of
		// the next character, moved one pixel in, so it lies inside the link text.
		final int offset = linkOffset(doc, "http://www.vendor.example");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// modelToView2D must run on the event thread, and press, release and click are
					// dispatched straight to the pane so its link handling sees a full mouse
					// click.
					final Point p = about.modelToView2D(offset + 1).getBounds().getLocation();
					p.translate(1, 1);
					about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
					about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
					about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Waits until the stub has logged the URL, and requires it to be the only new line.
		waitForLogged(logged, "http://www.vendor.example");
		((AbstractButton) findText(dialog, "OK")).doClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkForUpdateOpensTheUpdatePage() throws Exception {
		final long logged = browserLog.length();
		clickAndWait(item("Help ", "Check for Update"));
		// The update URL carries ConfigKeys.VERSION as its version parameter. No dialog opens, so
		// clickAndWait is enough.
		assertEquals("http://www.vendor.example/main/update?version=" + ConfigKeys.VERSION, newLines(logged).trim());
	}

	@Test
	public void eachOnlineEntryOpensItsPage() throws Exception {
		final long logged = browserLog.length();
		// Online is a submenu, and it is found through item() because a JMenu is a JMenuItem. Its
		// items are clicked in menu order, and the three URLs must be logged in that same order.
		final JMenu online = (JMenu) item("Help ", "Online");
		for (int i = 0; i < online.getItemCount(); i++) {
			clickAndWait(online.getItem(i));
		}
		assertEquals("http://www.vendor.example/main/tracedocs\nhttp://www.vendor.example/main/tracehowtos\nhttp://www.beanshell.org\n", newLines(logged));
	}

	@Test
	public void javaPropertiesListsThisJvmsPropertiesSorted() throws Exception {
		// clickAndWait is used here, so the properties dialog must not block the event thread for
		// this call to return.
		clickAndWait(item("Tools", "Java Properties"));
		final JDialog dialog = waitForDialog("Java System Properties");
		final JEditorPane pane = (JEditorPane) find(dialog, JEditorPane.class);
		final String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		final String home = "user.home\n" + System.getProperty("user.home");
		assertTrue(text, text.contains(home));
		// The pane shows each key on one line and its value on the next. java.version must appear
		// before user.home, which checks the sorted order for that pair.
		final int version = text.indexOf("java.version\n" + System.getProperty("java.version"));
		assertTrue(text, version >= 0 && version < text.indexOf(home));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Enter is bound on the whole window, so a press on the pane closes the dialog.
				pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertFalse(dialog.isShowing());
	}

	@Test
	public void licenseDoesNothingOnLinux() throws Exception {
		// On Windows this assertion fails at once. Elsewhere, the empty invokeAndWait lets the
		// queued click run before the open windows are checked.
		assertFalse(Browser.isWindows());
		clickLater(item("Help ", "License..."));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		for (final Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && w instanceof LicenseDialog);
		}
	}

	/**
	 * Searches every menu with exactly that label, and only the direct items of each one.
	 */
	private static JMenuItem item(final String menu, final String text) {
		final JMenuBar bar = window.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (menu.equals(bar.getMenu(i).getText())) {
				for (final Component c : bar.getMenu(i).getMenuComponents()) {
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
						return (JMenuItem) c;
					}
				}
			}
		}
		throw new AssertionError(menu + " > " + text);
	}

	private static void clickLater(final JMenuItem item) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	private static void clickAndWait(final JMenuItem item) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	private static JDialog waitForDialog(final String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					Thread.sleep(200);
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first, returning the first component of the given type. A matching subtree is searched
	 * twice, once to test it and once to return the result.
	 */
	private static Component find(final Container root, final Class type) {
		for (final Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof Container && find((Container) c, type) != null) {
				return find((Container) c, type);
			}
		}
		return null;
	}

	/**
	 * Depth-first, and only buttons are matched by their text.
	 */
	private static Component findText(final Container root, final String text) {
		for (final Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return c;
			}
			if (c instanceof Container && findText((Container) c, text) != null) {
				return findText((Container) c, text);
			}
		}
		return null;
	}

	/**
	 * Visits every element of the document. A link run carries an A attribute holding an
	 * AttributeSet with HREF, and the start offset of the first run with this href is returned.
	 */
	private static int linkOffset(final HTMLDocument doc, final String href) {
		final ElementIterator it = new ElementIterator(doc);
		for (Element e = it.first(); e != null; e = it.next()) {
			final Object a = e.getAttributes().getAttribute(HTML.Tag.A);
			if (a instanceof AttributeSet && href.equals(((AttributeSet) a).getAttribute(HTML.Attribute.HREF))) {
				return e.getStartOffset();
			}
		}
		throw new AssertionError("no link " + href);
	}

	private static String newLines(final long from) throws Exception {
		// A missing log reads as empty. The bytes after from are decoded as UTF-8.
		final byte[] all = browserLog.exists() ? Files.readAllBytes(browserLog.toPath()) : new byte[0];
		return new String(all, (int) from, all.length - (int) from, "UTF-8");
	}

	private static void waitForLogged(final long from, final String url) throws Exception {
		// Polls for up to about ten seconds until the URL appears. It then requires the new text
		// to be exactly that URL and a newline, so any extra line fails.
		for (int i = 0; i < 100 && !newLines(from).contains(url); i++) {
			Thread.sleep(100);
		}
		assertEquals(url + "\n", newLines(from));
	}
}
