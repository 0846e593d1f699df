package org.torrono;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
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

/**
 * Opens a BeanShell JConsole window attached to a process, loading the console class through the
 * Browser class loader.
 */
public final class ConsoleLauncher
{
    private static Class inputStreamClass;
    private static Class outputStreamClass;
    private static Class objectClass;

    // Returns the first text component found inside a viewport child of the given component.
    static JTextComponent findTextComponent(JComponent jcomponent)
    {
        int i = jcomponent.getComponentCount();
        for(int j = 0; j < i; j++)
        {
            Component component;
            if(!((component = jcomponent.getComponent(j)) instanceof JViewport))
                continue;
            JViewport jviewport = (JViewport)component;
            int l = jviewport.getComponentCount();
            for(int i1 = 0; i1 < l; i1++)
            {
                Component component2;
                if(!((component2 = jviewport.getComponent(i1)) instanceof JTextComponent))
                    continue;
                JTextComponent jtextcomponent;
                return jtextcomponent = (JTextComponent)component2;
            }

        }

        return null;
    }

    public static void launchConsole(JFrame jframe) throws Exception
    {
        // Starts the shell in the current process; its answer names the port to connect to.
        long l = ProviderHolder.getCurrentProcessId();
        String s = ShellStackTracer.getStackTrace(l);
        launchConsoleForName(jframe, null, l, s);
    }

    public static void launchConsoleForPid(JFrame jframe, String s, int i) throws Exception
    {
        // The handle passed on is the negated port.
        startConsole(jframe, -i, s, i, null);
    }

    static void launchConsoleForName(JFrame jframe, String s, long l, String s1)
    {
        int i;
        // A result of -1 means the text could not be parsed, and no console is opened.
        if((i = ShellPortParser.parsePort(s1)) != -1)
            startConsole(jframe, l, null, i, null);
    }

    /**
     * Any failure is reported on the event thread through ErrorDisplayTask rather than thrown to
     * the caller. If no class loader is available, nothing happens.
     */
    static void startConsole(JFrame jframe, long l, String s, int i, Process process)
    {
        try
        {
            ClassLoader classloader;
            if((classloader = Browser.getLibraryLoader()) != null)
            {
                // The class is loaded by name through the Browser loader, so it does not need to
                // be on the application classpath.
                String s2 = "bsh.util.JConsole";
                Class class2 = classloader.loadClass(s2);
                // The class lookups are cached in static fields after their first resolution.
                Class class3 = inputStreamClass != null ? inputStreamClass : (inputStreamClass = ConsoleLauncher.classForName("java.io.InputStream"));
                Class class4 = outputStreamClass != null ? outputStreamClass : (outputStreamClass = ConsoleLauncher.classForName("java.io.OutputStream"));
                Constructor constructor = class2.getConstructor(new Class[] {
                    class3, class4
                });
                // The request is given 10 retries.
                int j = 10;
                ConsoleRequest consolerequest;
                (consolerequest = new ConsoleRequest(constructor)).port = i;
                consolerequest = consolerequest.withHost(s);
                consolerequest.process = process;
                consolerequest.pid = l;
                consolerequest.retries = j;
                openConsoleWindow(consolerequest);
            }
        }
        catch(Exception exception)
        {
            String s1 = exception.getMessage() != null ? ": " + exception.getMessage() : "";
            EventQueue.invokeLater(new ErrorDisplayTask(jframe, s1));
            return;
        }
    }

    /**
     * Builds the console frame, its menus and its layout. Connecting runs on a separate thread so
     * the UI is not blocked.
     */
    private static void openConsoleWindow(ConsoleRequest consolerequest)
        throws Exception
    {
        WindowFrame consoleframe = new WindowFrame();
        WindowFrame consoleframe1 = consoleframe;
        consolerequest.window = consoleframe1;
        ConsoleRequest consolerequest1 = consolerequest;
        ConsoleProcess consolecontroller = consolerequest1.build();
        consoleframe.setTitle("StackTrace console for process " + consolecontroller.getPid());
        ConsoleProcess consolecontroller1 = consolecontroller;
        BackgroundTask consolestate = new BackgroundTask();
        JFrame jframe;
        (jframe = consolecontroller1.getFrame()).addWindowListener(new ConsoleWindowListener(consolecontroller1));
        NewConsoleAction consolecallback = new NewConsoleAction(consolecontroller1);
        JTextComponent consoletext = null;
        Container container2;
        // With no process, the frame's content pane itself becomes the container passed to
        // ConnectTask.
        if(consolecontroller1.getProcess() == null)
        {
            container2 = jframe.getContentPane();
        } else
        {
            ConsoleProcess consolecontroller2 = consolecontroller1;
            Process process = consolecontroller1.getProcess();
            JComponent jcomponent;
            // The console's error(Object) method is found by reflection so that ErrorPump can
            // forward the process's error stream into it.
            Method method = (jcomponent = consolecontroller2.createConsole(process.getInputStream(), process.getOutputStream())).getClass().getDeclaredMethod("error", new Class[] {
                objectClass != null ? objectClass : (objectClass = ConsoleLauncher.classForName("java.lang.Object"))
            });
            (new ErrorPump(process, method, jcomponent, "process error")).start();
            JTextComponent jtextcomponent;
            // The document limit is installed only if a text component is found.
            if((jtextcomponent = findTextComponent(jcomponent)) != null)
                installDocumentLimit(jtextcomponent);
            JComponent jcomponent1 = jcomponent;
            consoletext = findTextComponent(jcomponent);
            container2 = new JPanel(new BorderLayout());
            JSplitPane jsplitpane;
            (jsplitpane = new JSplitPane(0, container2, jcomponent1)).setDividerLocation(0.69999999999999996D);
            jsplitpane.setResizeWeight(0.69999999999999996D);
            jframe.getContentPane().add(jsplitpane);
        }
        JMenuBar jmenubar = new JMenuBar();
        jframe.setJMenuBar(jmenubar);
        JMenu jmenu;
        (jmenu = new JMenu("Console")).setMnemonic('l');
        ButtonStateTracker buttonstatetracker = new ButtonStateTracker();
        final StatusBar status = new StatusBar(buttonstatetracker);
        JMenu jmenu1;
        (jmenu1 = new JMenu("Edit")).setMnemonic('E');
        JMenu jmenu2;
        (jmenu2 = new JMenu("Edit")).setMnemonic('e');
        if(consoletext != null)
            buildEditMenu(jmenu2, consoletext, status);
        JMenu jmenu3;
        (jmenu3 = new JMenu("Help "))
            .setMnemonic('H');
        jmenubar.add(jmenu);
        jmenubar.add(jmenu1);
        if(consoletext != null)
        {
            jmenu2.setVisible(false);
            jmenubar.add(jmenu2);
            consoletext.addFocusListener(new FocusVisibilityListener(jmenu2, jmenu1));
        }
        jmenubar.add(TextComponentUtils.createWindowMenu());
        jmenubar.add(jmenu3);
        // On macOS two empty menus are added at the end of the bar.
        if(Browser.isMac())
        {
            jmenubar.add(new JMenu());
            jmenubar.add(new JMenu());
        }
        (new Thread(new ConnectTask(consolecontroller1, jframe, consolestate, consolecallback, jmenu, jmenu1, status, jmenu3, jmenu2, container2, buttonstatetracker, jmenubar), "connect console")).start();
        jframe.getContentPane().add(status, "South");
        Component component;
        Settings settings = Settings.getInstance();
        int i;
        int j;
        try
        {
            // A missing or non-numeric width or height setting falls back to 800x580 as a pair.
            i = Integer.parseInt(settings.lookupProperty("com.torrono.console.width", String.valueOf(800)));
            j = Integer.parseInt(settings.lookupProperty("com.torrono.console.height", String.valueOf(580)));
        }
        catch(NumberFormatException numberformatexception)
        {
            i = 800;
            j = 580;
        }
        (component = consoleframe).setSize(i, j);
        ComponentUtils.center(consoleframe, consoleframe.getParent());
        // Close operation 2 is DISPOSE_ON_CLOSE.
        consoleframe.setDefaultCloseOperation(2);
        consoleframe.setVisible(true);
    }

    /**
     * Fills the menu with editing actions bound to the text component. The paste-quoted item
     * appears only if the component's ActionMap defines it.
     */
    private static JMenu buildEditMenu(JMenu jmenu, JTextComponent jtextcomponent, StatusBar statusbar)
    {
        ActionMap actionmap = jtextcomponent.getActionMap();
        AbstractAction abstractaction;
        jmenu.add(abstractaction = TextComponentUtils.createSelectAllAction(jtextcomponent));
        AbstractAction copyAction;
        jmenu.add(copyAction = TextComponentUtils.createCopyAction(jtextcomponent));
        AbstractAction abstractaction2;
        jmenu.add(abstractaction2 = TextComponentUtils.createCutAction(jtextcomponent));
        final Action pasteQuoted;
        if((pasteQuoted = actionmap.get("pasteQuotedAction")) != null)
        {
            final JMenuItem pq;
            (pq = new JMenuItem(pasteQuoted)).setAccelerator(KeyBindings.getPasteQuotedKeyStroke());
            jmenu.add(pq);
        }
        AbstractAction abstractaction1;
        jmenu.add(abstractaction1 = TextComponentUtils.createDeleteAction(jtextcomponent));
        final AbstractAction blankAction = TextComponentUtils.createBlankAction(jtextcomponent);
        jmenu.addSeparator();
        jmenu.add(blankAction);
        AbstractAction abstractaction4;
        jmenu.add(abstractaction4 = TextComponentUtils.createRedoAction(jtextcomponent));
        final AbstractAction redoAction = abstractaction4;
        final JMenuItem jmenuitem1 = new JMenuItem();
        final AutoScrollAction autoClearAction = new AutoScrollAction(jtextcomponent);
        jmenuitem1.setAction(autoClearAction);
        // The auto-scroll item starts out selected.
        jmenuitem1.getModel().setSelected(true);
        jmenu.add(jmenuitem1);
        jmenu.addMenuListener(new AutoScrollMenuListener(autoClearAction));
        jmenu.addSeparator();
        AbstractAction abstractaction5;
        final AbstractAction findAction = abstractaction5 = TextComponentUtils.createFindNextAction(jtextcomponent);
        final ConsoleFindResultView findTextSource = new ConsoleFindResultView(statusbar, findAction);
        AbstractAction abstractaction6 = TextComponentUtils.createInsertAction(jtextcomponent, findTextSource);
        jmenu.add(abstractaction6);
        AbstractAction abstractaction7 = TextComponentUtils.createReplaceAction(jtextcomponent, findTextSource);
        jmenu.add(abstractaction7);
        jmenu.add(abstractaction5);
        // The caret listener and popup listener receive the same action instances as the menu, so
        // both share one state.
        jtextcomponent.addCaretListener(new EditActionsCaretListener(abstractaction, copyAction, abstractaction1, abstractaction2, pasteQuoted, jtextcomponent));
        jtextcomponent.addMouseListener(new TextPopupMouseListener(abstractaction, copyAction, abstractaction2, pasteQuoted, abstractaction1, blankAction, redoAction, autoClearAction));
        return jmenu;
    }

    /**
     * Caps the console document using the configured limit (default 0x200000) and chunk (default
     * 4096). If either setting is non-numeric, no limit is installed and the stack trace is
     * printed.
     */
    private static void installDocumentLimit(JTextComponent jtextcomponent)
    {
        Settings settings = Settings.getInstance();
        int i;
        int j;
        Document document;
        try
        {
            i = Integer.parseInt(settings.lookupProperty("com.torrono.console.document.limit", String.valueOf(0x200000)));
            j = Integer.parseInt(settings.lookupProperty("com.torrono.console.document.chunk", String.valueOf(4096)));
            document = jtextcomponent.getDocument();
        }
        catch(NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace();
            return;
        }
        document.addDocumentListener(new DocumentLimiter(i, j));
    }

    /**
     * A missing core class is rethrown as NoClassDefFoundError, an unchecked error.
     */
    private static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static void openConsoleWindowFor(ConsoleRequest consolerequest)
        throws Exception
    {
        openConsoleWindow(consolerequest);
    }

    static void showError(Exception exception)
    {
        exception.printStackTrace();
        String s = exception.getLocalizedMessage() != null ? ":\n" + exception.getLocalizedMessage() : "";
        // Message type 0 is JOptionPane.ERROR_MESSAGE.
        JOptionPane.showMessageDialog(null, "Error openning the BeanShell console" + s, "StackTrace", 0);
    }

    static void installDocumentLimitFor(JTextComponent jtextcomponent)
    {
        installDocumentLimit(jtextcomponent);
    }

    static JMenu buildEditMenuFor(JMenu jmenu, JTextComponent jtextcomponent, StatusBar statusbar)
    {
        return buildEditMenu(jmenu, jtextcomponent, statusbar);
    }
}
