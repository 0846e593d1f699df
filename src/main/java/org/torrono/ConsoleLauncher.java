/*
 * Opens a BeanShell console window for a process, loading bsh.util.JConsole by name through the
 * library class loader. A launch either parses a port out of shell output or takes an explicit
 * host and port, then fills a ConsoleRequest and hands it to openConsoleWindow. That method builds
 * the frame, an optional split pane holding the child process's own console, the menus and the
 * status bar. It then starts a "connect console" thread and finally sizes, centres and shows the
 * window. Startup failures are shown to the user on the event dispatch thread.
 */
package org.torrono;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.torrono.gui.ButtonStateTracker;
import org.torrono.gui.ComponentUtils;
import org.torrono.gui.WindowFrame;
import org.torrono.gui.KeyBindings;
import org.torrono.gui.StatusBar;
import org.torrono.gui.TextComponentUtils;

public final class ConsoleLauncher
{
    // Returns the first text component found inside a viewport child of the given component.
    static JTextComponent findTextComponent(JComponent console)
    {
        // Searches only one level deep: direct children that are viewports, and the direct
        // children of those viewports.
        int count = console.getComponentCount();
        for(int i = 0; i < count; i++)
        {
            Component child;
            if(!((child = console.getComponent(i)) instanceof JViewport))
                continue;
            JViewport viewport = (JViewport)child;
            int viewCount = viewport.getComponentCount();
            for(int j = 0; j < viewCount; j++)
            {
                Component view;
                if(!((view = viewport.getComponent(j)) instanceof JTextComponent))
                    continue;
                return (JTextComponent)view;
            }

        }

        // Callers check for this null before using the text component.
        return null;
    }

    public static void launchConsole(JFrame frame) throws Exception
    {
        // Starts the shell in the current process; its answer names the port to connect to.
        long pid = ProviderHolder.getCurrentProcessId();
        String output = ShellStackTracer.getStackTrace(pid);
        launchConsoleForOutput(frame, null, pid, output);
    }

    /**
     * Connects to a console already listening on host and port, with no child process; for
     * example, port 5000 gives pid -5000.
     */
    public static void launchConsoleForPort(JFrame frame, String host, int port) throws Exception
    {
        // The pid passed on is the negated port.
        startConsole(frame, -port, host, port, null);
    }

    static void launchConsoleForOutput(JFrame frame, String host, long pid, String output)
    {
        int port;
        // When parsePort answers -1 no console opens and nothing is reported; otherwise the
        // console starts for this pid with no child process.
        if((port = ShellPortParser.parsePort(output)) != -1)
            startConsole(frame, pid, null, port, null);
    }

    static void startConsole(JFrame frame, long pid, String host, int port, Process process)
    {
        try
        {
            ClassLoader classloader;
            // A null library loader makes this method return without opening anything or reporting
            // an error.
            if((classloader = Browser.getLibraryLoader()) != null)
            {
                Class consoleClass = classloader.loadClass("bsh.util.JConsole");
                // JConsole must offer a public (InputStream, OutputStream) constructor;
                // getConstructor throws otherwise, and the error is reported through the catch
                // below.
                Constructor constructor = consoleClass.getConstructor(new Class[] {
                    InputStream.class, OutputStream.class
                });
                int retries = 10;
                ConsoleRequest request = new ConsoleRequest(constructor);
                request.port = port;
                // withHost returns the request to keep using, so its result replaces request
                // before the remaining fields are set.
                request = request.withHost(host);
                request.process = process;
                request.pid = pid;
                request.retries = retries;
                openConsoleWindow(request);
            }
        }
        catch(Exception exception)
        {
            // The message, when present, follows a colon; the dialog is queued on the event
            // dispatch thread so that Swing is touched only there.
            String suffix = exception.getMessage() != null ? ": " + exception.getMessage() : "";
            EventQueue.invokeLater(new ErrorDisplayTask(frame, suffix));
            return;
        }
    }

    private static void openConsoleWindow(ConsoleRequest request)
        throws Exception
    {
        WindowFrame consoleFrame = new WindowFrame();
        // The window is placed on the request before build, which creates the ConsoleProcess whose
        // frame and pid are used below.
        request.window = consoleFrame;
        ConsoleProcess consoleProcess = request.build();
        consoleFrame.setTitle("StackTrace console for process " + consoleProcess.getPid());
        BackgroundTask connectState = new BackgroundTask();
        JFrame frame = consoleProcess.getFrame();
        frame.addWindowListener(new ConsoleWindowListener(consoleProcess));
        NewConsoleAction newConsoleAction = new NewConsoleAction(consoleProcess);
        JTextComponent processText = null;
        Container container;
        // Without a child process, the frame's content pane itself becomes the container handed to
        // ConnectTask; with one, that container is the top half of a split pane.
        if(consoleProcess.getProcess() == null)
        {
            container = frame.getContentPane();
        } else
        {
            Process process = consoleProcess.getProcess();
            // The child's output stream is passed as the console's input, and the child's input
            // stream as the console's output.
            JComponent processConsole = consoleProcess.createConsole(process.getInputStream(), process.getOutputStream());
            // getDeclaredMethod finds only a method declared on the console's own class and throws
            // NoSuchMethodException otherwise, which propagates out of this method.
            Method method = processConsole.getClass().getDeclaredMethod("error", new Class[] {
                Object.class
            });
            (new ErrorPump(process, method, processConsole, "process error")).start();
            JTextComponent text;
            // The document limit and the process edit menu are set up only when a text component
            // is found inside the child console.
            if((text = findTextComponent(processConsole)) != null)
                installDocumentLimit(text);
            processText = findTextComponent(processConsole);
            container = new JPanel(new BorderLayout());
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, container, processConsole);
            splitPane.setDividerLocation(0.7D);
            // A resize weight of 0.7 gives the upper container 70% of any extra height when the
            // window grows.
            splitPane.setResizeWeight(0.7D);
            frame.getContentPane().add(splitPane);
        }
        JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);
        JMenu consoleMenu = new JMenu("Console");
        consoleMenu.setMnemonic('l');
        ButtonStateTracker tracker = new ButtonStateTracker();
        final StatusBar status = new StatusBar(tracker);
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        JMenu processEditMenu = new JMenu("Edit");
        processEditMenu.setMnemonic('e');
        if(processText != null)
            buildEditMenu(processEditMenu, processText, status);
        JMenu helpMenu = new JMenu("Help ");
        helpMenu.setMnemonic('H');
        menuBar.add(consoleMenu);
        menuBar.add(editMenu);
        if(processText != null)
        {
            // The process edit menu starts hidden; its visibility is left to the focus listener on
            // the process text, which also receives the main Edit menu.
            processEditMenu.setVisible(false);
            menuBar.add(processEditMenu);
            processText.addFocusListener(new FocusVisibilityListener(processEditMenu, editMenu));
        }
        menuBar.add(TextComponentUtils.createWindowMenu());
        menuBar.add(helpMenu);
        if(Browser.isMac())
        {
            menuBar.add(new JMenu());
            menuBar.add(new JMenu());
        }
        (new Thread(new ConnectTask(consoleProcess, frame, connectState, newConsoleAction, consoleMenu, editMenu, status, helpMenu, processEditMenu, container, tracker, menuBar), "connect console")).start();
        frame.getContentPane().add(status, "South");
        Settings settings = Settings.getInstance();
        int width;
        int height;
        try
        {
            // Size comes from settings, defaulting to 800 by 580; if either value is not a number,
            // both fall back, so "wide" by 600 gives 800 by 580.
            width = Integer.parseInt(settings.lookupProperty("com.torrono.console.width", String.valueOf(800)));
            height = Integer.parseInt(settings.lookupProperty("com.torrono.console.height", String.valueOf(580)));
        }
        catch(NumberFormatException numberformatexception)
        {
            width = 800;
            height = 580;
        }
        consoleFrame.setSize(width, height);
        ComponentUtils.center(consoleFrame, consoleFrame.getParent());
        // Closing disposes only this console window, not the application.
        consoleFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        consoleFrame.setVisible(true);
    }

    private static JMenu buildEditMenu(JMenu menu, JTextComponent text, StatusBar statusBar)
    {
        ActionMap actionMap = text.getActionMap();
        AbstractAction copyAction = TextComponentUtils.createCopyAction(text);
        menu.add(copyAction);
        AbstractAction cutAction = TextComponentUtils.createCutAction(text);
        menu.add(cutAction);
        AbstractAction pasteAction = TextComponentUtils.createPasteAction(text);
        menu.add(pasteAction);
        final Action pasteQuoted;
        // The paste-quoted item is added only when the text's action map already holds
        // "pasteQuotedAction"; otherwise null goes to the caret and popup listeners.
        if((pasteQuoted = actionMap.get("pasteQuotedAction")) != null)
        {
            final JMenuItem pasteQuotedItem = new JMenuItem(pasteQuoted);
            pasteQuotedItem.setAccelerator(KeyBindings.getPasteQuotedKeyStroke());
            menu.add(pasteQuotedItem);
        }
        AbstractAction deleteAction = TextComponentUtils.createDeleteAction(text);
        menu.add(deleteAction);
        final AbstractAction clearAction = TextComponentUtils.createClearAction(text);
        menu.addSeparator();
        menu.add(clearAction);
        final AbstractAction selectAllAction = TextComponentUtils.createSelectAllAction(text);
        menu.add(selectAllAction);
        final JMenuItem autoScrollItem = new JMenuItem();
        final AutoScrollAction autoScrollAction = new AutoScrollAction(text);
        autoScrollItem.setAction(autoScrollAction);
        // The auto-scroll item starts selected, matching the initial state the action is created
        // for.
        autoScrollItem.getModel().setSelected(true);
        menu.add(autoScrollItem);
        menu.addMenuListener(new AutoScrollMenuListener(autoScrollAction));
        menu.addSeparator();
        final AbstractAction clearHighlightsAction = TextComponentUtils.createClearHighlightsAction(text);
        // Find results are reported through the status bar, and the result view is given the
        // clear-highlights action.
        final ConsoleFindResultView resultView = new ConsoleFindResultView(statusBar, clearHighlightsAction);
        AbstractAction findAction = TextComponentUtils.createFindAction(text, resultView);
        menu.add(findAction);
        AbstractAction findNextAction = TextComponentUtils.createFindNextAction(text, resultView);
        menu.add(findNextAction);
        menu.add(clearHighlightsAction);
        // The caret listener receives the copy, cut, delete and paste actions, and the popup
        // listener receives the same actions used by the menu.
        text.addCaretListener(new EditActionsCaretListener(copyAction, cutAction, deleteAction, pasteAction, pasteQuoted, text));
        text.addMouseListener(new TextPopupMouseListener(copyAction, cutAction, pasteAction, pasteQuoted, deleteAction, clearAction, selectAllAction, autoScrollAction));
        return menu;
    }

    private static void installDocumentLimit(JTextComponent text)
    {
        Settings settings = Settings.getInstance();
        int limit;
        int chunk;
        Document document;
        try
        {
            // The defaults are a limit of 0x200000 (2097152) and a chunk of 4096; a non-numeric
            // setting prints the stack trace and installs no limit.
            limit = Integer.parseInt(settings.lookupProperty("com.torrono.console.document.limit", String.valueOf(0x200000)));
            chunk = Integer.parseInt(settings.lookupProperty("com.torrono.console.document.chunk", String.valueOf(4096)));
            document = text.getDocument();
        }
        catch(NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace();
            return;
        }
        document.addDocumentListener(new DocumentLimiter(limit, chunk));
    }

    /**
     * Package-level entry points wrapping the private helpers so that other classes in this
     * package can reuse them.
     */
    static void openConsoleWindowFor(ConsoleRequest request)
        throws Exception
    {
        openConsoleWindow(request);
    }

    static void showError(Exception exception)
    {
        exception.printStackTrace();
        // A localized message, when present, goes on its own line after a colon; the dialog is
        // modal with no parent, so it must run on the event dispatch thread.
        String suffix = exception.getLocalizedMessage() != null ? ":\n" + exception.getLocalizedMessage() : "";
        JOptionPane.showMessageDialog(null, "Error openning the BeanShell console" + suffix, "StackTrace", JOptionPane.ERROR_MESSAGE);
    }

    static void installDocumentLimitFor(JTextComponent text)
    {
        installDocumentLimit(text);
    }

    static JMenu buildEditMenuFor(JMenu menu, JTextComponent text, StatusBar statusBar)
    {
        return buildEditMenu(menu, text, statusBar);
    }
}
