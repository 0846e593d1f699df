package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import org.torrono.Browser;
import org.torrono.VersionInfo;
import org.torrono.DefaultJdkLocator;
import org.torrono.IoUtils;
import org.torrono.ProcessEntry;
import org.torrono.ProcessInfo;
import org.torrono.Settings;
import org.torrono.ThreadDumpOptions;

/** Main StackTrace window with the editor, menus, toolbar and status bar. */
public class MainWindow extends WindowFrame implements MouseListener {

  /** Document object to store the file */
  private FileDocument document;

  /** Name shown in the title */
  private String currentFileName;

  /** Start directory for JFileChooser */
  private File currentDirectory;

  /** Array to hold the list of the most recently accessed files */
  private List recentFiles = new ArrayList(4);

  /** Main text area to display content of document */
  private JTextArea editor = new JTextArea(25, 100);

  /** Scroll pane for the JTextArea */
  private JScrollPane editorScrollPane;

  /** Button used to select the process id */
  private JButton processButton;

  /** A TextField containing the process id*/
  private final JTextField processIdField = new FixedWidthTextField(this);

  /** Menu to display recently accessed files */
  private JMenu recentFilesMenu;

  /** Tracks the menu bar and the toolbar. */
  private ButtonStateTracker buttonTracker;

  /** Status bar component at bottom of frame */
  private StatusBar statusBar;

  /** Popup menu displayed on mouse right click. */
  private JPopupMenu popupMenu;

  /** Font used by the editor */
  private Font editorFont;
  /** Font used for printing */
  private Font printFont;

  /** Set to true once the user has chosen to discard unsaved changes. */
  private boolean discardConfirmed = false;

  /**
   * Manager responsible for undo and redo actions.
   */
  private UndoManager undoManager;

  /**
   * Action used for undo commands.
   */
  private UndoAction undoAction;

  /**
   * Action used for redo commands.
   */
  private RedoAction redoAction;

  /** Class loader used to find the images */
  private static ClassLoader resourceLoader = MainWindow.class.getClassLoader();

  /** Media icons */
  private static Icon newIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/new.gif"));
  private static Icon openIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/open.gif"));
  private static Icon saveIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/save.gif"));
  private static Icon printIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/print.gif"));
  private static Icon redoIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/redo.gif"));
  private static Icon refreshIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/refresh.gif"));
  private static Icon preferencesIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/preferences16.gif"));

  /**
   * Read once when the class loads. It decides whether the license, update and run stack trace
   * entries appear.
   */
  static final boolean debugMode = VersionInfo.isDebugBuild();

  private static ImageIcon traceIcon = new ImageIcon(resourceLoader.getResource("org/torrono/gui/images/trace.gif"));
  
  /** True if Mac handlers registration succeeded false otherwise. */
  private boolean macHandlersInstalled = false;
  
  /** Text to display in the about dialog.  */
  private static final String aboutHtml = "<HTML><BODY>"
      + "<table width=\"100%\"><tr><td ALIGN=\"CENTER\" width=\"20%\">"
	  + "<img src=\"" + resourceLoader.getResource("org/torrono/gui/images/torrono.gif").toExternalForm() + "\"></img>" 
	  + "</td><td ALIGN=\"CENTER\" width=\"80%\">"
	  + "<B>StackTrace v{0}</B><BR>"
	  + "Copyright &reg; 2002-2010<BR>"
      + "<BR><A HREF=\"mailto:info@vendor.example\"><FONT COLOR=\"#487493\">Vendor Company</FONT></A>"
      + "<BR><A HREF=\"http://www.vendor.example\"><FONT COLOR=\"#487493\">http://www.vendor.example</FONT></A>"
	  + "</td></tr>";

  /** Convenience reference to the copy action. */
  private AbstractAction copyAction = TextComponentUtils.createCopyAction(editor);

  /** Convenience reference to the cut action. */
  private AbstractAction cutAction = TextComponentUtils.createCutAction(editor);

  /** Convenience reference to the paste action. */
  private AbstractAction pasteAction = TextComponentUtils.createPasteAction(editor);

  /** Convenience reference to the delete action. */
  private AbstractAction deleteAction = TextComponentUtils.createDeleteAction(editor);

  /** Convenience reference to the select all action. */
  private AbstractAction selectAllAction = TextComponentUtils.createSelectAllAction(editor);

  /** Convenience reference to the clear highlights action. */
  private AbstractAction clearHighlightsAction = TextComponentUtils.createClearHighlightsAction(editor);

  /** Convenience reference to the go to line action. */
  private AbstractAction goToLineAction = new GoToLineAction(this);

  /** Convenience reference to the reload action. */
  private AbstractAction reloadAction = new ReloadAction(this);
 
  /** Convenience reference to the save action. */
  private AbstractAction saveAction = new SaveAction(this);
  
  /** Convenience reference to the preference action. */
  private AbstractAction preferencesAction = new PreferencesAction(this);
  
  /** Convenience reference to the about action. */
  private AboutAction aboutAction = new AboutAction(this);
  
  /** Listener for the Find and Find Next commands. */
  private FindResultListener findResultListener = new FindResultListener(this);
  
  /** Convenience reference to the find action. */
  private AbstractAction findAction = TextComponentUtils.createFindAction(editor,findResultListener);
  
  /** Convenience reference to the find next action. */
  private AbstractAction findNextAction = TextComponentUtils.createFindNextAction(editor,findResultListener);
  
  /** Convenience reference to the local console action */
  private AbstractAction localConsoleAction = new LocalConsoleAction(this);

  /** Convenience reference to the java properties action */
  private AbstractAction javaPropertiesAction = new JavaPropertiesAction(this);

  /** Convenience reference to the find similar dumps action */
  private AbstractAction findSimilarDumpsAction = new FindSimilarDumpsAction(this);
  /** Convenience reference to the source browser action */
  private AbstractAction sourceBrowserAction = new SourceBrowserAction(this);

  /** Convenience reference to the run stack trace action */
  private AbstractAction runStackTraceAction = new RunStackTraceAction(this);

  /** Convenience reference to the Launch console command action */
  private AbstractAction launchConsoleAction = new LaunchConsoleAction(this);

  /** Convenience reference to the Attach console command action */
  private AbstractAction attachConsoleAction = new AttachConsoleAction(this);

  /** Convenience reference to the Wrap Around action */
  private AbstractAction wrapAroundAction = new WrapAroundAction(this);

  /** Convenience reference to the debug StackTrace reporting action. */
  private AbstractAction debugStackTraceAction = new DebugStackTraceAction(this);

  /** Convenience reference to the exit action. */
  private AbstractAction exitAction = new ExitAction(this);

  /** Convenience reference to the save as action. */
  private AbstractAction saveAsAction = new SaveAsAction(this);

  /** Convenience reference to the new action. */
  private AbstractAction newAction = new NewAction(this);

  /** Convenience reference to the open action. */
  private AbstractAction openAction = new OpenAction(this);

  /** Convenience reference to the console action */
  private AbstractAction consoleAction = new ConsoleAction(this);

  /** Convenience reference to the run content action */
  private AbstractAction runContentAction = new RunContentAction(this);

  /** Convenience reference to the run selection action */
  private AbstractAction runSelectionAction = new RunSelectionAction(this);

  /** Convenience reference to the start interpreter action */
  private AbstractAction startInterpreterAction = new StartInterpreterAction(this);

  /** Convenience reference to the threadDump action*/
  private AbstractAction threadDumpAction = new ThreadDumpAction(this);

  /** Convenience reference to the script properties menu item */
  private AbstractAction scriptsPropertiesAction = new ScriptsPropertiesAction(this);

  /** Convenience reference to the external tools properties menu item */
  private AbstractAction externalPropertiesAction = new ExternalPropertiesAction(this);
    
  /** Convenience reference to the threadDumpProperties action*/
  private AbstractAction threadDumpPropertiesAction = new ThreadDumpPropertiesAction(this);

  /** Convenience reference to the select process ID action*/
  private AbstractAction selectProcessIdAction = new SelectProcessIdAction(this);
  
  /** Convenience reference to the dump all action */
  private AbstractAction dumpAllAction = new DumpAllAction(this);

  /** Convenience reference to the select process action */
  private AbstractAction selectProcessAction =  new SelectProcessAction(this);

  /** Convenience reference to the jdk properties action*/
  private AbstractAction jdkPropertiesAction = new JdkPropertiesAction(this);
  
  /** Convenience reference to the jconsole action */
  private AbstractAction jconsoleAction = new JconsoleAction(this);
  
  /** Convenience reference to the jstack action */
  private AbstractAction jstackAction = new JstackAction(this);
  
  /** Convenience reference to the jmap action */
  private AbstractAction jmapAction = new JmapAction(this);

  /** Convenience reference to the jhat action */
  private AbstractAction jhatAction = new JhatAction(this);

  /** Convenience reference to the license action */
  private AbstractAction licenseAction = new LicenseAction(this);

  /** Convenience reference to the print setup menu item */
  private Action printSetupAction = new PrintSetupAction(this);

  /** Convenience reference to the print menu item */
  private Action printAction = new PrintAction(this);
 
     /** Registers handlers with Mac OS X to connect to its menu items.
      * The MRJ classes are loaded by reflection so that the code also
      * runs on other VMs. Errors are printed to the error stream.
      * 
      * @return True if Mac registration succeeded, false otherwise.
      */
     private boolean registerMacHandlers()
     {
         boolean success = false;
         
         // Every failure, including a missing MRJ class on other platforms, is caught and only
         // printed, leaving success false.
         try{
           //Load all classes necessary
           Class mrjAdapterClass = Class.forName("com.apple.mrj.MRJApplicationUtils");
           Class mrjAboutHandlerClass = Class.forName("com.apple.mrj.MRJAboutHandler");
           Class mrjPrefsHandlerClass = Class.forName("com.apple.mrj.MRJPrefsHandler");
           Class mrjQuitHandlerClass = Class.forName("com.apple.mrj.MRJQuitHandler");
           
           //Registers handlers with the Macintosh framework.
           Method registerAboutHandler =
               mrjAdapterClass.getDeclaredMethod("registerAboutHandler",new Class[] {mrjAboutHandlerClass});
	
           Method registerPrefsHandler =
               mrjAdapterClass.getDeclaredMethod("registerPrefsHandler",new Class[] {mrjPrefsHandlerClass});
	
           Method registerQuitHandler =
               mrjAdapterClass.getDeclaredMethod("registerQuitHandler",new Class[] {mrjQuitHandlerClass});
	
           //Register About Handler
           Object aboutProxy = Proxy.newProxyInstance(
               mrjAdapterClass.getClassLoader(), new Class[] {mrjAboutHandlerClass},
               new DeferredInvocationHandler(this));
           // The registration methods are static, so Method.invoke ignores the receiver passed
           // here.
           registerAboutHandler.invoke(mrjAdapterClass, new Object[] {aboutProxy});
	
           //Register Prefs Handler
           Object prefsProxy = Proxy.newProxyInstance(
               mrjAdapterClass.getClassLoader(), new Class[] {mrjPrefsHandlerClass},
               new LaterInvocationHandler(this));
           registerPrefsHandler.invoke(mrjAdapterClass, new Object[] {prefsProxy});
	
           //Register Quit Handler
           Object quitProxy = Proxy.newProxyInstance(
               mrjAdapterClass.getClassLoader(), new Class[] {mrjQuitHandlerClass},
               new DispatchingInvocationHandler(this));
           registerQuitHandler.invoke(mrjAdapterClass, new Object[] {quitProxy});
	          
           // Reached only after all three handlers are registered. If a later registration fails,
           // the earlier ones stay registered while false is returned.
           success = true;
         } catch(Exception ex)
         {
             ex.printStackTrace();
         }
         
         return success;
     }
 
     /**
      * Sets the frame title to the file name of the document.
      */
     private void updateTitle() {
     	setFileTitle(document.path);
     }
     
     /**
      * Changes the filename displayed in the title bar of the main window.
      * 
      * @param fileName Name of the file in the new title.
      */
     private void setFileTitle(String fileName) {
        currentFileName = fileName;
        setTitle("StackTrace - " + fileName);
     }
     
     /**
      * Updates the find highlighting of the editor and disables
      * the clear highlights action.
      * 
      * @param keepSelection Passed on to the highlighting update.
      */
     private void clearFindHighlights(boolean keepSelection) {
         // Clear highlights stays disabled until a new search enables it.
         TextComponentUtils.clearHighlights(editor,keepSelection);
          
         clearHighlightsAction.setEnabled(false);
     }
    
     /**
      * Saves the document. An untitled document is saved with "Save As".
      * 
      * @return True if the document is saved.
      */
     private boolean save() {
         boolean status = false;
         
         try {
         	if( document.isUntitled() ) {
         		status = saveAs();
         	} else {
         		document.save(editor.getText()); 
         		// The save action also marks unsaved changes, so disabling it marks the document
         		// clean.
         		saveAction.setEnabled(false);
         		
         		// Remove the modified marker from the title
         		if( isTitleEndingWith("*") ) {
             	    // Drops exactly the one trailing "*"; isTitleEndingWith has already checked
             	    // that the name is not null.
             	    setFileTitle(currentFileName.substring(0, currentFileName.length()-1));
         		}

         		status = true;
         	}
         } catch( IOException ex ) {
             // On a write failure the save action stays enabled, so the changes still count as
             // unsaved.
             JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         }
         
         return status;
     }
     
     /**
      * Checks for a suffix ending in the given title.
      * 
      * @param suffix to compare with the title
      * @return True if the title ends with suffix.
      */
     final boolean isTitleEndingWith(String suffix) {
         // Null-safe: false before any title has been set.
         if( currentFileName != null && currentFileName.endsWith(suffix) ) {
             return true;
         }
         
         return false;
     }
    
     /**
      * Saves the document to another file.
      * 
      * @return True if the document is saved successfully.
      */
     private boolean saveAs() {
         boolean status = false;
         String filename = chooseFile("Save As File", false);
         
         // A cancelled chooser returns null and leaves everything untouched, including the save
         // state.
         if( filename != null ) {
             try {
             	document.saveAs(filename,editor.getText());
     		    saveAction.setEnabled(false);
                updateTitle();
                
                status = true;
                // Added to the recent list only after the write succeeded.
                addRecentFile(filename);
                rebuildRecentFilesMenu();
             } catch( IOException ex ) {
                 JOptionPane.showMessageDialog(this, ex.getMessage(),
                     "Error", JOptionPane.ERROR_MESSAGE);
             } finally {
                 // Runs after success and failure, so reload follows whether the document now has
                 // a path.
                 updateDocumentActions();
             }
         }
         
         return status;
     }
     
    /**
     * Provides a synchronized method to store the reference.
     */
    private static void setFirstElement( ProcessEntry[] array, ProcessEntry elem ) {
        // The array itself is the lock. Every reader and writer must use these helpers on the same
        // array object for the stored reference to be seen across threads.
        synchronized( array ) {
            array[0] = elem;
        }
    }

    /**
     * Provides a synchronized method to obtain the reference.
     */
    private static ProcessEntry getFirstElement( ProcessEntry[] array ) {
        // Locks the same array as setFirstElement, so the reading thread sees the last stored
        // reference.
        synchronized( array ) {
            return array[0];
        }
    }

     
    /**
     * Runs a StackTrace command in its own thread while a modal
     * "Please wait..." dialog with a Cancel button is shown.
     *  
     * @param query StackTrace command.
     * @param verbose Passed on to the command thread.
     */
    private void runCommand(final org.torrono.ProcessQuery query, final boolean verbose) {
        // Nothing is shown or run when the query yields null, no entries, or a null first entry.
        final ProcessEntry[] libraries = query.getTargetProcesses();
        
        final ThreadDumpOptions opts = new ThreadDumpOptions(
                  Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.options","") );
        final boolean ignoreLoaded = opts.isKeepRemoteThread();

        if( libraries != null && libraries.length > 0 && libraries[0] != null ) {
                JOptionPane optionPane = new JOptionPane("Please wait...",
                        JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null);
                optionPane.setOptions(new String[]{"Cancel"} );
                // Generate the dialog from the optionPane
                final JDialog dialog = optionPane.createDialog( this, "StackTrace" );

                // One-element holder shared with the analysis thread. All reads and writes go
                // through the synchronized accessors, which lock on this array.
                final ProcessEntry[] currentLibrary = new ProcessEntry[1];
                setFirstElement(currentLibrary,libraries[0]);
                final Thread analysisThread = new AnalysisThread(this, currentLibrary, verbose,
                        query, libraries, dialog, ignoreLoaded, "StackTrace command thread");
                // The thread starts before the dialog is shown because setVisible on the modal
                // dialog blocks this method until the dialog closes.
                analysisThread.start();
                
                // Show the modal dialog
                dialog.pack();
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                // createDialog returns a modal dialog, so this call returns only after the dialog
                // is closed by Cancel, the window control or other code.
                dialog.setVisible(true);
                
                final ProcessEntry threadInfo;
                // Read only after the dialog has closed. If the holder was cleared meanwhile, no
                // thread is selected.
                if( (threadInfo = getFirstElement(currentLibrary)) != null ) {
                    query.cancel( threadInfo.getPid() );
                }
                
                // Disposed after the holder is read; the dialog is already hidden by then.
                dialog.dispose();
                
                // Place the cursor at the very end of the document
                editor.setCaretPosition( editor.getDocument().getLength() );
            }
        }
    
    /**
     * Creates the GUI.
     * 
     * @param title Title of the frame.
     */
    public MainWindow(String title){
    	super(title);
         
    	setIconImage(traceIcon.getImage());
        
        editorScrollPane = new JScrollPane(editor);
        
        // Scroll panel
        getContentPane().add(editorScrollPane, BorderLayout.CENTER);
        
        // Listens for popup triggers on the editor
        editor.addMouseListener(this);
        
    	// Set tab size to 4 chars
    	editor.setTabSize(4);
        // Created before the title and the change log are set up, since updateTitle and
        // loadChangeLog both read it.
        document = new FileDocument();
        
        // Undo manager
    	undoManager = new UndoManager();
    	// The undo and redo actions are created after the undo manager they act on.
    	undoAction = new UndoAction(this);
    	redoAction = new RedoAction(this);
        
        // Install Mac handlers
    	macHandlersInstalled = (Browser.isMac() && registerMacHandlers());
    	
    	// Menu bar and toolbar
    	JMenuBar menubar = new JMenuBar();
    	
    	setJMenuBar(menubar);

    	JMenu fileMenu = new JMenu("File");
    	fileMenu.setMnemonic('F');
    	menubar.add(fileMenu);
    		
    	JMenu editMenu = new JMenu("Edit");
    	editMenu.setMnemonic('E');
    	menubar.add(editMenu);
    	
		JMenu processMenu = new JMenu("Process");
		processMenu.setMnemonic('P');
		menubar.add(processMenu);

		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic('T');
		menubar.add(toolsMenu);

		JMenu windowMenu = TextComponentUtils.createWindowMenu();
		menubar.add(windowMenu);
		addWindowListener(new MenuEnableListener(this,windowMenu));

    	JMenu helpMenu = new JMenu("Help ");
		helpMenu.setMnemonic('H');
    	menubar.add(helpMenu);
    	
        JMenuItem newItem = new JMenuItem(newAction);
        JMenuItem openItem = new JMenuItem(openAction);
        JMenuItem reloadItem = new JMenuItem(reloadAction);
        JMenuItem printItem = new JMenuItem(printAction);
        JMenuItem printSetupItem = new JMenuItem(printSetupAction);
        
        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.add(reloadItem);
    	fileMenu.addSeparator();
    	fileMenu.add(printSetupItem);
    	fileMenu.add(printItem);
    	
        // Save
        fileMenu.addSeparator();
        JMenuItem saveItem = new JMenuItem(saveAction);
        JMenuItem saveAsItem = new JMenuItem(saveAsAction);
        fileMenu.add(saveItem);
        fileMenu.add(saveAsItem);
        
        // Recent Files
        fileMenu.addSeparator();
        recentFilesMenu = new JMenu( "Recent Files" );
        recentFilesMenu.setMnemonic('R');
        recentFilesMenu.setIcon(TextComponentUtils.blankIcon);
        fileMenu.add( recentFilesMenu );
    	
        // Placeholder shown while the list is empty
        JMenuItem recentFileItem =
            new JMenuItem("Empty");
        recentFileItem.setEnabled(false);
        // rebuildRecentFilesMenu removes this placeholder, and loadRecentFiles always calls it at
        // the end of construction. An empty list then leaves the submenu without items.
        recentFilesMenu.add(recentFileItem);
        fileMenu.addSeparator();

        // Exit
        JMenuItem exitItem = new JMenuItem(exitAction);
        fileMenu.add(exitItem);

        // Undo
        JMenuItem undoItem = new JMenuItem(undoAction);
        JMenuItem redoItem = new JMenuItem(redoAction);

        // Cut, Copy, Paste, and Delete
        JMenuItem copyItem = new JMenuItem(copyAction);
		JMenuItem cutItem = new JMenuItem(cutAction);
		JMenuItem pasteItem = new JMenuItem(pasteAction);
		JMenuItem deleteItem = new JMenuItem(deleteAction);
        JMenuItem selectAllItem = new JMenuItem(selectAllAction);
        JMenuItem findItem = new JMenuItem(findAction);
        JMenuItem findNextItem = new JMenuItem(findNextAction);
        JMenuItem goToLineItem = new JMenuItem(goToLineAction);
        
        // Add Edit menu items to Edit menu
    	editMenu.add(undoItem);
    	editMenu.add(redoItem);
        
        editMenu.addSeparator();
        editMenu.add(copyItem);
        editMenu.add(cutItem);
        editMenu.add(pasteItem);
        editMenu.add(deleteItem);
        editMenu.addSeparator();
        editMenu.add(selectAllItem);
        editMenu.add(clearHighlightsAction);
        JMenuItem wrapAroundItem = new JMenuItem();
        wrapAroundItem.setAction(wrapAroundAction);
        // Wrap-around starts unselected on every launch.
        wrapAroundItem.getModel().setSelected(false);
        editMenu.add(wrapAroundItem);
        editMenu.addMenuListener(new MenuCheckIconListener(this, wrapAroundItem) );
        
        editMenu.addSeparator();
        editMenu.add(findItem);
        editMenu.add(findNextItem);
        editMenu.add(goToLineItem);
        
        // Preferences appear in the Edit menu only without the Mac handlers; with them, the
        // registered prefs handler is the entry point.
        if( !this.macHandlersInstalled ) {
            // a separator
            editMenu.addSeparator();

        	// Preference
        	editMenu.add(preferencesAction);
        }

        // Process menu item
        JMenuItem selectProcessItem = new JMenuItem(selectProcessAction);
        JMenuItem threadDumpItem = new JMenuItem(threadDumpAction);
        JMenuItem threadDumpPropertiesItem = new JMenuItem(threadDumpPropertiesAction);
        JMenuItem consoleItem = new JMenuItem(consoleAction);
        JMenuItem runContentItem = new JMenuItem(runContentAction);
        JMenuItem runSelectionItem = new JMenuItem(runSelectionAction);
        JMenuItem interpreterItem = new JMenuItem(startInterpreterAction);

		JMenu scriptsMenu = new JMenu("Scripts");
		scriptsMenu.setMnemonic('T');
		scriptsMenu.setIcon(TextComponentUtils.blankIcon);
		scriptsMenu.add(new JMenuItem(scriptsPropertiesAction));
		scriptsMenu.addSeparator();
		scriptsMenu.addMenuListener(new ToolsMenuListener(this,scriptsMenu));
				
        processMenu.add(selectProcessItem);

        processMenu.addSeparator();
        processMenu.add(threadDumpItem);
        processMenu.add(threadDumpPropertiesItem);
    
        processMenu.addSeparator();
        processMenu.add(consoleItem);
        processMenu.add(runContentItem);
        processMenu.add(runSelectionItem);
        processMenu.add(interpreterItem);
        
        processMenu.add(scriptsMenu);
        
    	processMenu.addSeparator();
        
        // Adds the JDK tools menu
		JMenu jdkMenu = new JMenu("JDK Tools");
		jdkMenu.setIcon(TextComponentUtils.javaIcon);
		jdkMenu.setMnemonic('J');
		JMenuItem jdkPropertiesItem = new JMenuItem(jdkPropertiesAction);
        JMenuItem jconsoleItem = new JMenuItem(jconsoleAction);
        JMenuItem jstackItem = new JMenuItem(jstackAction);
        JMenuItem jmapItem = new JMenuItem(jmapAction);
    	JMenuItem jhatItem = new JMenuItem(jhatAction);
		jdkMenu.add(jdkPropertiesItem);
		jdkMenu.addSeparator();
		jdkMenu.add(jconsoleItem);
		jdkMenu.add(jstackItem);
		jdkMenu.add(jmapItem);
		jdkMenu.add(jhatItem);
        processMenu.add(jdkMenu);

		{
	        //creates tools menu
			JMenuItem dumpAllItem = new JMenuItem(dumpAllAction);
			JMenuItem localConsoleItem = new JMenuItem(localConsoleAction);
			JMenuItem javaPropertiesItem = new JMenuItem(javaPropertiesAction);
	        JMenuItem launchConsoleItem = new JMenuItem(launchConsoleAction);
	        JMenuItem attachConsoleItem = new JMenuItem(attachConsoleAction);

			toolsMenu.add(dumpAllItem);
	        toolsMenu.addSeparator();
			toolsMenu.add(localConsoleItem);
	        toolsMenu.add(attachConsoleItem);
	        toolsMenu.add(launchConsoleItem);
			toolsMenu.add(javaPropertiesItem);

			toolsMenu.addSeparator();
			toolsMenu.add(sourceBrowserAction);
			toolsMenu.add(findSimilarDumpsAction);

			// The run action is offered only in debug builds on Windows; the toolbar uses the same
			// condition.
			if( debugMode && Browser.isWindows() ) {
				toolsMenu.addSeparator();
				toolsMenu.add(runStackTraceAction);
			}
        
        	toolsMenu.addSeparator();
        
			{
				JMenu externalToolsMenu = new JMenu("External");
				externalToolsMenu.setMnemonic('X');
				externalToolsMenu.setIcon(TextComponentUtils.blankIcon);
				externalToolsMenu.add(new JMenuItem(externalPropertiesAction));
				externalToolsMenu.addSeparator();
				externalToolsMenu.addMenuListener(new ExternalToolsMenuListener(this,externalToolsMenu));
			    toolsMenu.add(externalToolsMenu);
			}
        
			// Add the debug reporting item
			toolsMenu.addSeparator();
			JMenuItem debugItem = new JMenuItem();
			debugItem.setAction(debugStackTraceAction);
			// The check mark reflects the debug setting as read when the window is built.
			debugItem.getModel().setSelected( isDebugEnabled() );
			toolsMenu.add(debugItem);
			toolsMenu.addMenuListener(new MenuItemIconListener(this,debugItem) );
		}

        // Add help actions and items
        JMenuItem aboutItem = new JMenuItem(aboutAction);
        JMenuItem licenseItem = new JMenuItem(licenseAction);

		// Create Online menu
		JMenu onlineMenu = new JMenu("Online");
		onlineMenu.setMnemonic('O');
		onlineMenu.setIcon(TextComponentUtils.blankIcon);

		// All three URLs are created before any item is added, so one malformed URL leaves the
		// Online menu empty. The menu is added to Help either way.
		try {
			JMenuItem documentationItem = new JMenuItem(new OpenUrlAction(new URL("http://www.vendor.example/main/tracedocs"),
                "StackTrace commands"));
			JMenuItem howtoItem = new JMenuItem(new OpenUrlAction(new URL("http://www.vendor.example/main/tracehowtos"),
                "Howtos"));
			JMenuItem beanshellItem = new JMenuItem(new OpenUrlAction(new URL("http://www.beanshell.org"),"BeanShell"));

        	onlineMenu.add(documentationItem);
        	onlineMenu.add(howtoItem);
        	onlineMenu.add(beanshellItem);
		} catch( MalformedURLException ex ) {
		    // ignored
		}
        
        // Likewise, About is listed here only when the Mac about handler is not installed.
        if( !macHandlersInstalled ) {
        	helpMenu.add(aboutItem);
        }
        
        // Add install license action
        if( !debugMode ) {
        	helpMenu.add(licenseItem);
        	
			// Add update check action
    		try {
    			// The update URL carries the configured key name as its version parameter.
    			helpMenu.add(new OpenUrlAction(
		                new URL("http://www.vendor.example/main/update?version="+org.torrono.ConfigKeys.VERSION),
                        "Check for Update"));
    		} catch( MalformedURLException ex ) {
    		    ex.printStackTrace();
    		}
        	helpMenu.addSeparator();
        }
         
		helpMenu.add(onlineMenu);
    	
        // Create the process button
        processButton = new JButton(selectProcessIdAction);
        
        processIdField.setBackground( new Color( 0xff, 0xff, 0xe1 ) );
        DocumentListener toggleAction = new ToggleAdapter(this);
        // Every edit of the process id text is reported to ToggleAdapter.
        processIdField.getDocument().addDocumentListener(toggleAction);
        TextComponentUtils.installDefaultListeners(processIdField);

        // Toolbar to provide quick access to some actions
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(newAction);
        toolbar.add(openAction);
        toolbar.add(saveAction);
        toolbar.add(reloadAction);
    	
        toolbar.addSeparator();
        toolbar.add(findAction);
        toolbar.add(findNextAction);
    	
        // Adds the process button and the process edit fields to the toolbar
        toolbar.addSeparator();
        JLabel processLabel = new JLabel("Process ID: ");
        toolbar.add(processLabel);
        toolbar.add(processIdField);
        toolbar.add(processButton);
        toolbar.addSeparator();
        toolbar.add(threadDumpAction);
        toolbar.add(consoleAction);
        toolbar.addSeparator();
        toolbar.add(dumpAllAction);
        toolbar.addSeparator();
        toolbar.add(localConsoleAction);
        toolbar.addSeparator();
        JButton sourceButton = new JButton(sourceBrowserAction);
        toolbar.add(sourceButton);
  
        if( debugMode && Browser.isWindows() ) {
    		toolbar.addSeparator();
    		JButton runButton = new JButton(runStackTraceAction);
            runButton.setIcon(null);
    		toolbar.add(runButton);
        }

    	JPanel fillerPanel = new JPanel();
    	JPanel fillerContent = new JPanel();
     	fillerPanel.setLayout( new BorderLayout() );
     	fillerPanel.add( fillerContent, BorderLayout.CENTER );
    	toolbar.add(fillerPanel);
     	getContentPane().add(toolbar, BorderLayout.NORTH);
        
        // Attach the accelerator keys
    	newItem.setAccelerator(org.torrono.gui.KeyBindings.getNewKeyStroke());
    	openItem.setAccelerator(org.torrono.gui.KeyBindings.getOpenKeyStroke());
    	saveItem.setAccelerator(org.torrono.gui.KeyBindings.getSaveKeyStroke());
    	exitItem.setAccelerator(org.torrono.gui.KeyBindings.getExitKeyStroke());
    	findItem.setAccelerator(org.torrono.gui.KeyBindings.getFindKeyStroke());
    	findNextItem.setAccelerator(org.torrono.gui.KeyBindings.getFindNextKeyStroke());
        selectAllItem.setAccelerator(org.torrono.gui.KeyBindings.getSelectAllKeyStroke());
        goToLineItem.setAccelerator(org.torrono.gui.KeyBindings.getGotoLineKeyStroke());
        undoItem.setAccelerator(org.torrono.gui.KeyBindings.getUndoKeyStroke());
        redoItem.setAccelerator(org.torrono.gui.KeyBindings.getRedoKeyStroke());
        printItem.setAccelerator(org.torrono.gui.KeyBindings.getPrintKeyStroke());
    	
        // Add the tracker for the menu bar and toolbar
        buttonTracker = new ButtonStateTracker();
        // Tracking starts once the menu bar and toolbar are fully populated. The status bar below
        // takes this tracker in its constructor.
        buttonTracker.trackMenuBar(menubar);
        buttonTracker.trackContainer(toolbar);
        
        // Set up status bar
        statusBar = new StatusBar(buttonTracker);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        
         // Set frame title
         updateTitle();
         
         // Show the change log after an update
         setDocumentText( loadChangeLog() );
         
         // Line/caret position display
         MinWidthLabel linePane = new MinWidthLabel(this);
         // Initial line : column display until the caret listener first updates it.
         linePane.setText("1 : 0");
         // Status bar slots 1 and 2 take the memory monitor and its separator; slots 3 and 4 take
         // this separator and the caret position.
         statusBar.addComponent(new TwoToneBarPanel(Color.gray,Color.white),3);
         statusBar.addComponent(linePane,4);
         
         // Add listeners to editor for mouse and key activity
         editor.addCaretListener(new CaretPositionListener(this,linePane));
         editor.addMouseMotionListener(new SelectionPositionListener(this,linePane));
         
         // Progress bar showing the memory usage
         final Color labelColor = linePane.getForeground();
         final Font  labelFont = linePane.getFont();
         
         // Update period of the memory monitor in seconds
         int sleepTime = Settings.getInstance().getInt( "com.torrono.stacktrace.memmonitor.period", 5);
         // The monitor runs only with a positive period, and not on a Mac VM whose java.version
         // starts with "1.3". The "" default keeps a missing property from failing the check. The
         // period becomes milliseconds when scheduled, so the default 5 gives 5000, and the first
         // run is immediate. new Timer() runs a non-daemon thread, and exitApplication ends the VM
         // with System.exit.
         final Timer timer = sleepTime > 0
                 && (!Browser.isMac() || !System.getProperty("java.version","").startsWith("1.3"))
             ? new Timer() 
             : null;
             
         // Add the progress bar
         if( timer != null )
         {
             // Set the selection background color to the same
             // as the foreground color of line pane
             UIManager.put( "ProgressBar.selectionBackground", labelColor );              
             // The UIManager value is global. It must be set before this bar is created so its UI
             // picks it up, and it also applies to progress bars created later.
             JProgressBar memoryMonitor = new JProgressBar();
             memoryMonitor.setStringPainted( true );
             memoryMonitor.setMinimum(0);
             // The bar shows a percentage from 0 to 100.
             memoryMonitor.setMaximum(100);
                
             // Set font of JProgressBar same as font of label
             memoryMonitor.setFont(labelFont);
             
             memoryMonitor.setOpaque(false);
             // Remove the border
             memoryMonitor.setBorderPainted(false);
             statusBar.addComponent( new TwoToneBarPanel(Color.gray,Color.white),1);
            
             statusBar.addComponent( memoryMonitor, 2 );

             // Use maxMemory if available, totalMemory otherwise
             Method maxMemoryMethod;
             try
             {
                 // maxMemory exists on Runtime from Java 1.4. Older VMs fall back to totalMemory,
                 // and if neither is found the task receives null.
                 maxMemoryMethod = Runtime.class.getDeclaredMethod("maxMemory");
             }
             catch( Exception ex )
             {
                 try {
                     maxMemoryMethod = Runtime.class.getDeclaredMethod("totalMemory");
                 }
                 catch( Exception ex2 ) {
                     maxMemoryMethod = null;
                 }
             }

             MemoryMonitorTask memoryMonitorTask = new MemoryMonitorTask(maxMemoryMethod, memoryMonitor);
            
             addWindowListener(new WindowIconifyListener( this, memoryMonitorTask,
                     maxMemoryMethod, memoryMonitor, timer, sleepTime ) );
             
             // Start the timer task
             timer.schedule(memoryMonitorTask, 0, sleepTime*1000);
         }
        
         // Set the fonts for the editor and for printing
         Settings settings = Settings.getInstance();
         String editorFontName = settings.getPropertyOrDefault("com.torrono.stacktrace.editor.font.name","Monospaced");
         int editorFontStyle = settings.getInt("com.torrono.stacktrace.editor.font.style",Font.PLAIN);
         int editorFontSize = settings.getInt("com.torrono.stacktrace.editor.font.size",14);
         String printFontName = settings.getPropertyOrDefault("com.torrono.stacktrace.print.font.name","Monospaced");
         int printFontStyle = settings.getInt("com.torrono.stacktrace.print.font.style",Font.PLAIN);
         int printFontSize = settings.getInt("com.torrono.stacktrace.print.font.size",10);
         // The print font is used only by printText.
         printFont = new Font(printFontName,printFontStyle,printFontSize);
         
         // Initialize the default font
         editorFont = new Font(editorFontName,editorFontStyle,editorFontSize);
         editor.setFont(editorFont);
         
         // The DropTarget constructor installs itself on the editor, so no reference needs to be
         // kept.
         new DropTarget(editor, new FileDropListener(this));
             
         //associate an action binding with each key binding
         ActionMap actions = getRootPane().getActionMap();
         // Bound on the root pane for WHEN_IN_FOCUSED_WINDOW below, so the undo and redo keys work
         // whichever component in the window has focus.
         actions.put("undo", undoAction);
         actions.put("redo", redoAction);
         
         // Associate an input binding with each key binding
         InputMap inputs = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         inputs.put(org.torrono.gui.KeyBindings.getUndoKeyStroke(), "undo");
         inputs.put(org.torrono.gui.KeyBindings.getRedoKeyStroke(), "redo");
         
         // Closing the window does nothing by itself; the close request goes only through
         // MainWindowListener.
         setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
         addWindowListener(new MainWindowListener(this));
         
         // Runs last, replacing the placeholder item in the Recent Files menu.
         loadRecentFiles();
    }

    /**
     * Returns the change log, which is only loaded if the version
     * differs from the stored last version.
     * 
     * @return String containing the change notes if needed or an empty string.
     */
    private String loadChangeLog()
    {
        // The change log is loaded only when the key name differs from the cached value; otherwise
        // the editor starts empty.
        if( !org.torrono.ConfigKeys.VERSION.equals( 
                Settings.getInstance().getCached("com.torrono.stacktrace.last.version") ) )         
        {
            String result = "";
            
            InputStream in = null;

            try
            { 
                in = this.getClass().getClassLoader().getResourceAsStream("org/torrono/gui/changelog.txt");
                // On IOException the result stays "", and the title and editable state are left
                // unchanged.
                result = document.read(in);
            
                // The change log is read-only and titled "<Change Log>"; setDocumentText checks
                // that title to keep the source actions disabled.
                setEditing(false);
                setFileTitle("<Change Log>");
                Settings.getInstance().setProperty("com.torrono.stacktrace.version", org.torrono.ConfigKeys.VERSION);
            }
        	catch( IOException ex )
        	{
        	    ex.printStackTrace();
        	}
        	finally
        	{
        	    // Runs whether or not reading succeeded.
        	    IoUtils.closeQuietly(in);	
        	}
            
            return result;
        }
        
        return "";
    }
    
    /**
     * Enables or disables cut, copy, delete and the selection dependent
     * actions based on the selection and writable properties
     */
    private void updateSelectionActions()
    {
    	int selEnd = editor.getSelectionEnd();
        int selBegin = editor.getSelectionStart();
        
        // A selection exists only when its two ends differ.
        if( selBegin != selEnd )
        {
        	boolean writable = document.writable;
        	copyAction.setEnabled(true);
        	cutAction.setEnabled(writable);
        	deleteAction.setEnabled(writable);
        	updateRunSelectionAction(true);
        }
        else
        {
        	copyAction.setEnabled(false);
        	cutAction.setEnabled(false);
        	deleteAction.setEnabled(false);
        	updateRunSelectionAction(false);
        }
    }
    
    /**
     * Run selection needs a selection and a non-empty process id field; the field is not checked
     * for a number here.
     */
    private void updateRunSelectionAction(boolean hasSelection)
    {
        // The run selection action needs a selection and a process id
    	runSelectionAction.setEnabled(hasSelection && processIdField.getText().length() > 0);
    }
    
	/** 
	 * Replaces the document of the editor with a new one holding the given String.
	 * 
	 * @param content Data for the new text.
	 */
    private void setDocumentText(String content)
    {
    	// A fresh document is created on each call, so the undo and change listeners of the
    	// previous document stay behind with it.
    	Document doc = new PlainDocument();
    	
    	try {
    		// The content is inserted before any listener is attached. Loading text therefore
    		// creates no undo entry and does not count as a modification.
    		doc.insertString(doc.getLength(), content, null);

    		// Find highlights belong to the old text and are cleared before the document is
    		// swapped.
    		if( clearHighlightsAction.isEnabled() ) clearFindHighlights(false);
    		
    		editor.setDocument(doc);
    		
            // The source browser and similar-dump search are enabled only for non-empty text that
            // is not the change log. The title check relies on loadChangeLog having set the title
            // before this method runs.
            boolean enableSourceActions = editor.getDocument().getLength() > 0
            	&& !isTitleEndingWith("<Change Log>");
            
            sourceBrowserAction.setEnabled(enableSourceActions);
            findSimilarDumpsAction.setEnabled(enableSourceActions);
        }
        catch( BadLocationException e )
        {
            return;
        }
        
        // The listeners are added again for every new document
        UndoableEditListener listener = new UndoableEditHandler(this);
        // Attached after setDocument, because the listeners go on whatever document the editor
        // holds at this point.
        editor.getDocument().addUndoableEditListener(listener);
        editor.getDocument().addDocumentListener( new DocumentChangeListener(this));
    }
    
    /**
     * Returns false if the document has modifications and the user decided not to save document.
     * If false, then discarding should not continue.
     * 
     * @return True if a new document should overwrite the current data.
     */
    private boolean confirmDiscardChanges()
    {
        // An enabled save action marks unsaved changes. Once a discard has been confirmed, the
        // prompt no longer appears.
        if( saveAction.isEnabled() && discardConfirmed == false )
        {
            // Prompt to save changes
            int result = JOptionPane.showConfirmDialog(this,
                "Do you want to save " + document.path + "?", "Save",
                JOptionPane.YES_NO_CANCEL_OPTION);
        
            // 0 is YES_OPTION; the answer then depends on whether saving succeeded.
            if( result == JOptionPane.YES_OPTION )
            {
                return save();
            }
            else if( JOptionPane.CANCEL_OPTION == result )
            {
                // Reached for CANCEL_OPTION (2). NO (1) and closing the dialog (-1) both fall
                // through to true, so the changes are dropped.
                return false;
            }
        }
    
        // Also reached when there are no unsaved changes.
        return true;
    }
    
    /**
     * Rebuilds the menu of recently opened files existing in the List "recentFiles".
     */
    private void rebuildRecentFilesMenu() {
        int size = recentFiles.size();
        
        // Remove all items
        recentFilesMenu.removeAll();
        
        // Recompute items
        for( int i = 1; i <= size; i++ ) {
            String name = (String) recentFiles.get(i-1);  
            
            JMenuItem recentFileItem = new JMenuItem();
            ActionCommandAction action = new ActionCommandAction(this);
        
            action.putValue(Action.LONG_DESCRIPTION, name);
            // The short description becomes the tooltip, so the full path stays visible while the
            // label shows only the file name.
            action.putValue(Action.SHORT_DESCRIPTION, name);      
            // The command is set after setAction because setting an action reconfigures the item
            // from the action and would replace a command set earlier. The command carries the
            // full path for ActionCommandAction.
            recentFileItem.setAction(action);
        
            // The path is passed to the action as the action command
            recentFileItem.setActionCommand( name );
            // Labels are numbered from 1 to match the mnemonics, for example "1 dump.txt".
            recentFileItem.setText( i + " " + new File(name).getName() );
            // Key codes for the digit keys equal their characters, so i + '0' gives the keys 1 to
            // 4. This holds only while the list stays below ten entries, which addRecentFile
            // guarantees.
            recentFileItem.setMnemonic(i+'0');
            recentFilesMenu.add( recentFileItem );
        }
    }
    
    /**
     * Shows a dialog for choosing a file.
     * 
     * @param title Dialog title describing file chooser context.
     * @param open True for opening, false for saving.
     * @return Path to the chosen file or null if canceled.
     */
    public final String chooseFile(String title, boolean open) {
    	// A new chooser is made on every call; only the directory is remembered between calls.
    	JFileChooser fileChooser = new JFileChooser();
    	// Anything other than APPROVE_OPTION returns null.
    	int result = JFileChooser.CANCEL_OPTION;
    	String path = null;
        
        if( currentDirectory != null ) {
            fileChooser.setCurrentDirectory(currentDirectory);
        }
    	
    	fileChooser.setDialogTitle(title);
    
    	if( open ) {
    		result = fileChooser.showOpenDialog(this);
    	} else {
    		result = fileChooser.showSaveDialog(this);
    	}
    
		if( result == JFileChooser.APPROVE_OPTION ) {
            // The parent directory of the chosen file becomes the next start directory.
            // getParentFile may return null, and the next chooser then opens at its default.
            File file = fileChooser.getSelectedFile();
            
            // Set the current directory
            currentDirectory = file.getParentFile();
		    path = file.getPath();
		}
    
    	return path;
    }

    /**
     * Reloads the most recent files list from the preferences into the in memory list
     */
    private void loadRecentFiles() {
    	List list = Settings.getInstance().getRecentFiles();
 
        // Iterate backwards so that the first entry ends up on top
    	ListIterator iter = list.listIterator(list.size());

		// addRecentFile puts each entry on top, so walking backwards keeps the stored order. [a,
		// b, c] is added as c, b, a and ends as [a, b, c].
		while( iter.hasPrevious() ) {
			String key = (String) iter.previous();
			addRecentFile(key);
		}

    	rebuildRecentFilesMenu();
    }

    /**
     * Adds file to the Recent Files menu.
     * 
     * When the menu gets too big, an item is removed.
     * If the file is already listed, it is moved to the top.
     * 
     * @param file Name of file added to top of Recent Files list.
     */
    private void addRecentFile(String file) {
        // indexOf compares with equals, so two spellings of one path are separate entries.
        int index = recentFiles.indexOf(file);
        
        // New entries go first and a fifth entry drops the oldest. Example: [a, b, c, d] plus e
        // becomes [e, a, b, c, d], and removing index 4 leaves [e, a, b, c].
        if( index == -1 ) {
            // Add to top
            recentFiles.add(0,file);

            // Keep at most 4 entries
            if( recentFiles.size() > 4 ) {
                recentFiles.remove(4);
            }
        } else {
            // Move to top
            recentFiles.remove(index);
            // A known entry moves to the top without changing the size.
            recentFiles.add(0,file);
        }
    }
    
    /**
     * Enables the reload action only for documents backed by a file,
     * then updates the selection dependent actions.
     */
    private void updateDocumentActions()
    {
    	// Reload needs a file on disk, so it is off for an untitled document.
    	if( document.isUntitled() )
        {
    		reloadAction.setEnabled(false);
        }
        else
        {
            reloadAction.setEnabled(true);
        }
    	
    	updateSelectionActions();
    }

    /**
     * Sets whether the document is editable
     */
    private void setEditing(boolean editable)
    {
        editor.setEditable(editable);
        // Paste follows the editor's editable state.
        pasteAction.setEnabled(editable);
    }

    /**
     * Starts fresh with no undos or redos.
     */
    private void resetUndoState()
    {
    	undoManager.discardAllEdits();
    	// The actions are refreshed after the edits are dropped, so they no longer offer the
    	// discarded edits.
    	undoAction.updateState();
    	redoAction.updateName();
    }
    
    // Mouse listener methods to handle mouse clicks on document
    public void mousePressed(MouseEvent event)
    {
    	// Platforms differ in whether the popup trigger arrives on press, release or click, so all
    	// three events are checked.
    	if( event.isPopupTrigger() )
        {
    		showPopupMenu(event.getPoint());
        }
    }
	
     public void mouseReleased(MouseEvent event)
     {
    	if( event.isPopupTrigger() )
        {
            showPopupMenu(event.getPoint());
        }
     }
	
     public void mouseClicked(MouseEvent event)
     {
         if( event.isPopupTrigger() )
         {
             showPopupMenu(event.getPoint());
         }
     }
	
     public void mouseEntered(MouseEvent event) {}
     public void mouseExited(MouseEvent event) {}
    
    /**
     * Shows the popup menu from a right click.
     * @param location Location of the mouse to position the popup menu.
     */
    private void showPopupMenu(Point location) {
        // A new popup is built on each trigger. It reuses the shared actions, so its items follow
        // their current enabled state.
        popupMenu = new JPopupMenu();
        popupMenu.add(undoAction);
        popupMenu.addSeparator();
        popupMenu.add(copyAction);
        popupMenu.add(cutAction);
        popupMenu.add(pasteAction);
        popupMenu.add(deleteAction);
        popupMenu.addSeparator();
        popupMenu.add(selectAllAction);
        popupMenu.addSeparator();
        popupMenu.add(runSelectionAction);
        
        // The location is adjusted using the popup's preferred size before showing.
        location = TextComponentUtils.keepInsideScreen(location,popupMenu.getPreferredSize(),editor);
        popupMenu.show(editor,location.x,location.y);
    }

    /**
     * Shows the native print setup dialog.
     */
    public final void printSetup() {
        JobAttributes jobattr = getJobAttributes();
        // The native dialog writes the user's choices back into the shared attribute objects,
        // which printFile copies later.
        jobattr.setDialog(JobAttributes.DialogType.NATIVE);
    
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        PrintJob printJob = toolkit.getPrintJob(this, "Printer Setup", jobattr, getPageAttributes());
            
        if( printJob != null ) {
            // The job only serves to run the dialog and is ended at once; null means the dialog
            // was cancelled.
            printJob.end();
        }
    }
    
    /**
     * Prints the current file.
     */
    public final void printFile() {
        PrintJob printJob = null;
        
        try
        {
    	    // Copies keep the per-print changes out of the shared attributes.
    	    PageAttributes pageattr = new PageAttributes(getPageAttributes());
    	    
            JobAttributes jobattr = new JobAttributes(getJobAttributes());
        
            jobattr.setDialog(JobAttributes.DialogType.NATIVE);
            // The origin is the printable area, so drawing coordinates start inside the printer's
            // margins.
            pageattr.setOrigin(PageAttributes.OriginType.PRINTABLE);
            
            // Get the print job
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            printJob = toolkit.getPrintJob(this, "Java File Print", jobattr,
                pageattr);
            
            if( printJob != null )
            {
                printText(printJob,jobattr);
            }
        }
        finally
        {
            // Ended even when printing throws.
            if( printJob != null )
            {
                // Always close the print job
                printJob.end();
            }
        }
    }
    
    /**
     * Gets the page attributes for the printer used.
     */
    private PageAttributes getPageAttributes()
    {
        // Both attribute objects are static, shared by all windows, and created together on first
        // use by either getter.
        if( pageAttributes == null )
        {
            initPrintAttributes();
        }
        
        return pageAttributes;
    }
    private static PageAttributes pageAttributes;
    
    /**
     * Gets the job attributes for the printer used.
     */
    private JobAttributes getJobAttributes()
    {
        if( jobAttributes == null )
        {
            initPrintAttributes();
        }
        
        return jobAttributes;
    }

    private static JobAttributes jobAttributes;
    
    /**
     * Sets initial print attributes.
     */
    private void initPrintAttributes()
    {
        pageAttributes = new PageAttributes();
        
        // A job attribute set
        jobAttributes = new JobAttributes();
        
        // Job attributes
        jobAttributes.setDialog(JobAttributes.DialogType.NONE);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        PrintJob printJob = toolkit.getPrintJob(this, "", jobAttributes,
            pageAttributes);
        if (printJob != null) printJob.end();
    }
    
    private void printText(PrintJob printJob, JobAttributes attributes )
    {
        try
        {
            statusBar.setStatusText("Printing file...");
            Dimension size = printJob.getPageDimension();
            // Upper bound of the requested range, only checked when pages are filtered.
            int last = attributes.getToPage();
            // Each range is an inclusive pair of page numbers. For example, {{1,2},{5,5}} sets
            // bits 1, 2 and 5. The bits are only used when the selection type is RANGE.
            int ranges[][] = attributes.getPageRanges();
            String text = attributes.getDefaultSelection() == JobAttributes.DefaultSelectionType.SELECTION
                ? editor.getSelectedText()
                : editor.getText();
        
            // ALL and SELECTION both print every page of the chosen text; only RANGE filters
            // pages.
            boolean printAllPages = attributes.getDefaultSelection() != JobAttributes.DefaultSelectionType.RANGE;
            BitSet pagesToPrint = new BitSet();
            
            if( !printAllPages )
            {
                for( int r = 0; r < ranges.length; r++ )
                {
                    for( int j = ranges[r][0]; j <= ranges[r][1]; j++ )
                    {
                        pagesToPrint.set(j);
                    }
                }
            }
            
            // Number of copies to print
            int ncopies = attributes.getCopies();
            
            // Every copy re-reads the whole text from the start and numbers its pages from 1.
            for( int i = 0; i < ncopies; i++ )
            {
                int page = 1;
                // Page numbers are 1-based to match the page ranges from the print dialog.
                boolean collect = printAllPages || pagesToPrint.get(page);
                        
                // Get the graphics
                Graphics graphics = printJob.getGraphics();
                // Set the font
                graphics.setFont(printFont);
            
                FontMetrics fm = graphics.getFontMetrics();
                int lineHeight = fm.getHeight();
                // The first baseline sits one ascent below the top so the first line is not
                // clipped.
                int currentY = fm.getAscent();
                int currentX = 0;
                
                // Determine margins
                int bottomMargin = size.height - lineHeight*3;
                int pageWidth = size.width;
            
                // Vertical position of the first line on a page
                int startY = currentY;
                // Compute indent for tab
                int tabLen = 8*fm.stringWidth(" ");
                
                // Reader for the text to print one line at a time
                BufferedReader reader = new BufferedReader( new StringReader(text) );
                String line;
                statusBar.setStatusText("Printing started");
                mainloop:
                while( (line = reader.readLine()) != null )
                {
                    // An empty line becomes a single space so the tokenizer yields one token. That
                    // token's overflow is what advances to the next line, so blank lines keep
                    // their vertical space.
                    if( line.equals("") )
                        line = " ";
                
                    // Delimiters come back as tokens. Spaces are measured and drawn like words,
                    // and tabs reach the tab-stop branch below.
                    StringTokenizer tokens = new StringTokenizer(line," \t", true);
                    while( tokens.hasMoreElements() )
                    {
                        String token = (String)tokens.nextElement();
                        boolean tab = token.equals("\t");
                        
                        int jump = 0;
                        if( tab )
                        {
                            // A tab advances to the next multiple of tabLen. Example: tabLen 40
                            // and currentX 50 give tablevel 1, newtab 80 and jump 30. At exactly
                            // 80 the jump is a full 40.
                            int tablevel = currentX / tabLen;
                            int newtab = (tablevel + 1) * tabLen;
                            jump = newtab - currentX;
                        }
                        else
                        {
                            jump = fm.stringWidth(token);
                        }
                        
                        if( currentX + jump > pageWidth )
                        {
                            // Handle the overflow when a line is too wide
                            currentY += lineHeight;
                            currentX = 0;
                            // A tab that forces a wrap takes one full tab width from the left
                            // edge, not the remainder computed for the old line.
                            if( tab )
                                jump = tabLen;
                            
                            // If on a new page...
                            if( currentY > bottomMargin )
                            {
                                // Add text markers to the page
                                if( collect )
                                {
                                    statusBar.setStatusText("Printed page "+page);
                                    graphics.drawString("Page " + page, 32, bottomMargin + 2*lineHeight);
                                    
                                    graphics.dispose();
                                    // Printing stops after the last page of the requested range.
                                    // graphics is cleared so the final footer below is not drawn
                                    // on an already disposed Graphics.
                                    if( !printAllPages && page == last )
                                    {
                                        graphics = null;
                                        break mainloop;
                                    }
                                    
                                    // Get next page
                                    graphics = printJob.getGraphics();
                                    graphics.setFont(printFont);
                                }
                                
                                page++;
                                collect = printAllPages || pagesToPrint.get(page);
                                currentY = startY;
                                currentX = 0;
                            }
                        }
                        
                        if( collect && !tab )
                            graphics.drawString(token,currentX,currentY);
                        currentX += jump;
                    }
                    
                    // After each source line the x position is pushed to the page width. The first
                    // nonzero-width token of the next line therefore overflows and starts a new
                    // printed line. Apart from wrapping, this is the only place a line break is
                    // produced.
                    currentX = pageWidth;
                }
                
                IoUtils.closeQuietly(reader);
                
                // Finish the last page
                if( graphics != null )
                {
                    graphics.drawString("Page " + page, 32, bottomMargin + 2*lineHeight);
                    graphics.dispose();
                }
            }
        }
        catch( Exception ex )
        {
            // Any failure during layout or drawing ends this print run. The status text is still
            // reset by the finally block.
            System.out.println("Exception while reading file data: " + ex);
        }
        finally
        {
            statusBar.setStatusText("Ready");
        }
    }
    
    /**
     * Shows the dialog modally and afterwards enables the JDK tool actions
     * if the process id field holds a positive number.
     * @param owner Owner of the dialog displayed.
     * @param tabName Title of the tab selected before the dialog is shown, may be null.
     */
    public final void showPreferences(JFrame owner, String tabName) {
        PreferencesDialog dialog = new PreferencesDialog(owner);
  
        dialog.initTabs(PlatformSupport.getPlatform().createTabs(dialog));
            
        dialog.pack();
        dialog.setModal(true);
        ComponentUtils.center(dialog,owner);
            
        if( tabName != null )
            dialog.selectTab(tabName);
        
        // The dialog is modal, so this call blocks and the field is read only after the dialog
        // closes.
        dialog.setVisible(true);
        dialog.dispose();

        boolean enableActions = false;
        try {
        	// Only a positive number enables the JDK tools: "1234" enables them; "0", "-5" or
        	// "abc" disable them.
        	long parsedId = Long.parseLong( processIdField.getText() );
        	enableActions = parsedId > 0L;
        } catch( NumberFormatException ex ) {
        	enableActions = false;
        }
        
        setJdkToolsEnabled(enableActions);
    }
    
    private static ProcessEntry parseProcessId( String processIdOrName )
    {
        long processId;
        try {
            ProcessEntry processInfo;
            // Only numeric text is looked up. A known id returns the listed entry; an unknown one
            // falls through to a ProcessInfo with that id and an empty name.
            processId = Long.parseLong( processIdOrName );
            if( (processInfo = ProcessIdDialog.getProcessById(processId)) != null )
            {
                return processInfo;
            }
        }
        catch( NumberFormatException ex )
        {
            // Non-numeric text becomes id -1.
            processId = -1;
        }
        
        return new ProcessInfo(processId, "");
    }
    
    /**
     * Starts jhat in a separate thread and waits until the runner reports back.
     */
    protected final Process startJhat( File inputFile, final int port )
    {
        final Object[] processAndListening = new Object[2];
        JhatRunner jhatRunner = new JhatRunner(this, port, inputFile, processAndListening);
        
        // The runner must store a non-null value in slot 1 and notify on this same array. Slot 0
        // holds the process and may be null.
        new Thread( jhatRunner, "jhat:" + port).start();
        
        synchronized( processAndListening )
        {
            // The loop guards against spurious wakeups and waits until slot 1 is set.
            while( processAndListening[1] == null )
            {
                try
                {
                    processAndListening.wait();
                }
                catch( InterruptedException ex )
                {
                    // An interrupt is printed and waiting continues.
                    ex.printStackTrace();
                }
            }
        }
        
        return (Process) processAndListening[0];
    }
        
    protected final void runJconsole()
    {
        org.torrono.ProcessQuery query;
        // runCommand is skipped when no query is created.
        if( (query = findQuery("j")) != null ) {
            runCommand( new JConsoleTool( this, query ), false );
        }
    }
    
    private static String getJdkBinPath( String jdkTool )
    {
        String jdkHome = Settings.getInstance().getPropertyOrSupplied(
            "com.torrono.stacktrace.jdk.home", DefaultJdkLocator.defaultJdkHome);
    
        // The tool name is used as given; no file extension is added.
        return new File( new File( jdkHome, "bin" ), jdkTool).getPath();
    }

    private void setJdkToolsEnabled( boolean val )
    {
        jmapAction.setEnabled(val);
        jhatAction.setEnabled(val);
        jstackAction.setEnabled(val);
        jconsoleAction.setEnabled(val);
    }

    private org.torrono.ProcessQuery findQuery( String toolName )
    {
        String processIdOrName = processIdField.getText();
        
        ProcessEntry library = parseProcessId(processIdOrName);
        ProcessEntry[] processes = new ProcessEntry[] { library };
        return findQuery( toolName, processes );
    }
    
    private org.torrono.ProcessQuery findQuery( String toolName, final ProcessEntry[] processes )
    {
        // Debug variants of the commands end with "d"
        if( isDebugEnabled() ) toolName += "d";
        // With debug on, for example, "j" is requested as "jd".
        return org.torrono.ProviderHolder.getProvider().createQuery( toolName, processes );
    }
    
    private static boolean isDebugEnabled()
    {
        return Settings.getInstance().getBoolean("com.torrono.stacktrace.debug",false);
    }
    
    private boolean checkJavaVersion(String cmdName, String versionName, String[] wrongVersions)
    {
        // Checking is on by default; setting it to false skips the prompt.
        boolean checkEnabled = Settings.getInstance().getBoolean("com.torrono.stacktrace.check.java.version",true);
    
        if( checkEnabled )
        {
            if( DefaultJdkLocator.isVersionSupported( parseProcessId(processIdField.getText()), wrongVersions ) )
            {
                // Ask whether to run the command anyway
                int confirm = JOptionPane.showConfirmDialog(this,
                 "The " + cmdName + " command requires Java version " + versionName + ".\nDo you want to continue?",
                 "StackTrace - " + cmdName, JOptionPane.YES_NO_OPTION );
                 
                // Anything but YES_OPTION (0), including closing the dialog, stops the command.
                if( confirm != JOptionPane.YES_OPTION )
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Runs an external program in a separate thread.
     * 
     * @param programName Program to run.
     * @param parameters Parameters to send to the program.
     * @param directory Passed on to the runner.
     */
    final void runCommandThread( final String programName, final String parameters,
            final String directory ) {
      List command = new ArrayList();
      command.add(programName);
      // The program name comes first, followed by each tokenized parameter.
      command.addAll( Arrays.asList( org.torrono.RegexGroups.tokenize(parameters) ) );
      
      new ProcessRunner(this,command,directory,programName).start();
    }

    /*IMPLEMENTATIONS OF MAIN WINDOW CALLBACKS FOR INNER CLASSES BEGIN HERE*/
    static AboutAction getAboutAction(MainWindow x) {
        return x.aboutAction;
    }

    static void showPreferencesDialog(MainWindow x) {
        x.showPreferences(x,null);
    }

    static void exitApplication(MainWindow x) {
        if( x.confirmDiscardChanges() )
         {
             // Recent files and settings are written only after the user agreed to leave. A failed
             // save is printed and the application still exits.
             Settings.getInstance().setRecentFiles(x.recentFiles);
             try
             {
                 Settings.getInstance().save();
             }
             catch( IOException ex )
             {
                 ex.printStackTrace();
             }
             
             // System.exit also ends the memory monitor's timer thread.
             System.exit(0);
         }
    }

    static ButtonStateTracker getButtonTracker(MainWindow x) {
        return x.buttonTracker;
    }

    static AbstractAction getConsoleAction(MainWindow x) {
        return x.consoleAction;
    }

    static org.torrono.ProcessQuery getProcessQuery(MainWindow x, String toolName) {
        return x.findQuery(toolName);
    }

    static void appendText(MainWindow x, String content) {
        Runnable appendTask = new AppendTextTask(x,content);
        
        // On the event thread the append runs directly, keeping order with the caller. From other
        // threads it is queued so the editor is only touched on the event thread.
        if( EventQueue.isDispatchThread() )
        {
            appendTask.run();
        }
        else
        {
            EventQueue.invokeLater(appendTask);
        }
    }

    static void runCommand(MainWindow x, org.torrono.ProcessQuery query, boolean showOutput) {
        x.runCommand(query,showOutput);
    }

    static FileDocument getDocument(MainWindow x) {
        return x.document;
    }

    static JTextArea getEditor(MainWindow x) {
        return x.editor;
    }

    static boolean confirmDiscardChanges(MainWindow x) {
        return x.confirmDiscardChanges();
    }

    static JTextField getProcessIdField(MainWindow x) {
        return x.processIdField;
    }

    static Icon getRefreshIcon() {
        return refreshIcon;
    }

    static void openFile(MainWindow x,String file) {
        try {
            // If loading throws, the editor text is left unchanged.
            x.setDocumentText( x.document.load(file) );
            
            // Set the editor to the proper writable state
            boolean writable = x.document.writable;
        
            x.setEditing(writable);  
            // The document's editable flag mirrors the editor.
            x.document.saveEnabled = writable;
            
            // Add to the recent files
            x.addRecentFile(file);
            x.rebuildRecentFilesMenu();
            
            // Disable the save menu item
            x.saveAction.setEnabled(false);
            
            // Update title
            x.updateTitle();
            
            // Reset the number of undos and redos
            x.resetUndoState();
        }
        catch( IOException ex )
        {
            JOptionPane.showMessageDialog(x, ex.getMessage(),
                "Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // Runs on success and failure so the reload and selection actions match the document.
            x.updateDocumentActions();
        }
    }

    static Icon getSaveIcon() {
        return saveIcon;
    }

    static boolean save(MainWindow x) {
        return x.save();
    }

    static Icon getPreferencesIcon() {
        return preferencesIcon;
    }

    static String getAboutHtml() {
        return aboutHtml;
    }

    static String getLicenseMessage() {
        String htmlRegistration = "";
        if( Settings.getInstance().lookupProperty("com.torrono.expdate",null) == null )
        {
            // No license has ever been found
            htmlRegistration = "<FONT COLOR=\"red\">Please install a valid license.</FONT>";
        }
        else if( Settings.getInstance().isInstalledBefore( new Date() ) )
        {
            // The license is expired
            htmlRegistration = "<FONT COLOR=\"red\">License expired: "
                + Settings.getInstance().lookupProperty("com.torrono.expdate","1970/1/1")
                + "</FONT>";
        }
        else
        {   
            // Warn if the license expires within the next 60 days
            Calendar today = Calendar.getInstance();
            Date date = new Date();
            
            today.setTime(date);
            
            // Compared with the date 60 days from today; adding to DAY_OF_YEAR rolls over into the
            // next year.
            today.add( Calendar.DAY_OF_YEAR, 60 );
            if( Settings.getInstance().isInstalledBefore( today.getTime() ) )
            {
                htmlRegistration = "<FONT COLOR=\"#FF8040\">License expires on: "
                + Settings.getInstance().lookupProperty("com.torrono.expdate","1970/1/1")
                + "</FONT>";
            }
        }
        
        // A warning is wrapped in a table row matching the two columns of aboutHtml, whose table
        // is left open for it. With no warning nothing is added.
        htmlRegistration = htmlRegistration.length() > 0
            ? "<tr><td width=\"20%\"></td><td ALIGN=\"CENTER\" width=\"80%\"><br>" + htmlRegistration + "</td></tr>"
            : "";
        
        return htmlRegistration;
    }

    static StatusBar getStatusBar(MainWindow x) {
        return x.statusBar;
    }

    static AbstractAction getClearHighlightsAction(MainWindow x) {
        return x.clearHighlightsAction;
    }

    static JScrollPane getEditorScrollPane(MainWindow x) {
        return x.editorScrollPane;
    }

    static boolean setDiscardConfirmed(MainWindow x, boolean newValue) {
        return x.discardConfirmed = true;
    }

    static boolean saveAs(MainWindow x) {
        return x.saveAs();
    }

    static Icon getNewIcon() {
        return newIcon;
    }

    static void newDocument(MainWindow x,String content) {
        try {
            x.document.writable = true;
            // The path is set before updateTitle, so the title shows "<Untitled>".
            x.document.path = "<Untitled>";
            
            // The initial content adds no undo entry, and the undo history is cleared below
            // anyway.
            x.setDocumentText(content);
            x.setEditing(true);
               
            x.document.saveEnabled = true;
            
            // Disable the save menu item
            x.saveAction.setEnabled(false);
            
            // Update title
            x.updateTitle();
            
            // Reset the undos and redos
            x.resetUndoState();
        } finally {
            // Runs even if setting up the document throws, so the reload and selection actions
            // stay consistent.
            x.updateDocumentActions();
        }
    }

    static Icon getOpenIcon() {
        return openIcon;
    }

    static JButton getProcessButton(MainWindow x) {
        return x.processButton;
    }

    static void setProcessTooltip(MainWindow x,ProcessEntry info) {
        ComponentUtils.setTooltip(x.processIdField,info);
    }

    static org.torrono.ProcessQuery getToolQuery(MainWindow x, String toolName, ProcessEntry[] processList) {
        return x.findQuery(toolName,processList);
    }

    static boolean checkJava5Command(MainWindow x,String name) {
        return x.checkJavaVersion(name,"5.0 or higher", new String[] {"1.4", "1.3", "1.2", "1.1"});
    }

    static boolean checkJava6Command(MainWindow x,String name) {
        return x.checkJavaVersion(name,"6.0 or higher",new String[]{"1.5","1.4","1.3","1.2","1.1"});
    }

    static void runCommandTool(MainWindow x, String toolName, String commandArgs) {
        String args[] = org.torrono.RegexGroups.tokenize(commandArgs);
        
        List list = new ArrayList();
        // Example: tool "jstack", arguments "-l" and process id 1234 give [<jdk home>/bin/jstack,
        // -l, 1234].
        list.add( getJdkBinPath(toolName) );
        for( int i = 0; i < args.length; i++ ) {
            list.add( args[i] );
        }
        
        // The process id goes last
        list.add( x.processIdField.getText() );
        
        // Create the array
        String[] data = (String[])list.toArray(new String[0]);
        x.runCommand(new CommandTool(x,data),false);
    }

    static ProcessEntry getFirstElement(MainWindow x,ProcessEntry[] array) {
        return getFirstElement(array);
    }

    static void setFirstElement(MainWindow x,ProcessEntry[] array,ProcessEntry elem) {
        setFirstElement(array,elem);
    }

    /**
     * Queues the given text for display on the event dispatch thread.
     * 
     * @param text Text to be shown.
     */
    static void showReport(MainWindow x, StringBuffer text, org.torrono.ProcessQuery threadDumpTool, JDialog waitDialog) {
        Runnable reportTask = new ReplaceTextTask(x,text,waitDialog);
        
        // Always queued, even from the event thread, so the replacement runs after the current
        // event has finished.
        SwingUtilities.invokeLater(reportTask);
    }

    static void showLicenseDialog(MainWindow x) {
        org.torrono.LicenseDialog dialog = new org.torrono.LicenseDialog(x);
        dialog.pack();
        ComponentUtils.center(dialog,x);
        dialog.setVisible(true);
        dialog.dispose();
    }

    static AbstractAction getThreadDumpAction(MainWindow x) {
        return x.threadDumpAction;
    }

    static AbstractAction getRunContentAction(MainWindow x) {
        return x.runContentAction;
    }

    static AbstractAction getStartInterpreterAction(MainWindow x) {
        return x.startInterpreterAction;
    }

    static void setJdkToolsEnabled(MainWindow x, boolean value) {
        x.setJdkToolsEnabled(value);
    }

    static ProcessEntry parseProcessId(MainWindow x,String processId) {
        return parseProcessId(processId);
    }

    static void updateSelectionActions(MainWindow x) {
        x.updateSelectionActions();
    }

    static UndoManager getUndoManager(MainWindow x) {
        return x.undoManager;
    }

    static UndoAction getUndoAction(MainWindow x) {
        return x.undoAction;
    }

    static RedoAction getRedoAction(MainWindow x) {
        return x.redoAction;
    }

    static AbstractAction getSaveAction(MainWindow x) {
        return x.saveAction;
    }

    static String getCurrentFileName(MainWindow x) {
        return x.currentFileName;
    }

    static void setFileTitle(MainWindow x,String value) {
        x.setFileTitle(value);
    }

    static void clearFindHighlights(MainWindow x,boolean value) {
        x.clearFindHighlights(false);
    }

    static AbstractAction getSourceBrowserAction(MainWindow x) {
        return x.sourceBrowserAction;
    }

    static AbstractAction getFindSimilarDumpsAction(MainWindow x) {
        return x.findSimilarDumpsAction;
    }

    static File setCurrentDirectory(MainWindow x,File file) {
        return x.currentDirectory = file;
    }

    static Icon getRedoIcon() {
        return redoIcon;
    }

    static Icon getPrintIcon() {
        return printIcon;
    }

    static void insertText(MainWindow x, String selectedText) {
        if( selectedText != null ) {
            Document doc = x.editor.getDocument();
            try {
                // Appends at the end of the document, not at the caret; null text is ignored.
                doc.insertString(doc.getLength(), selectedText, null);
            }
            catch( BadLocationException ex ) {
                ex.printStackTrace();
            }           
        }
    }

    static String getJdkBinPathFor(MainWindow x,String tool) {
        return getJdkBinPath(tool);
    }
    /*IMPLEMENTATIONS OF MAIN WINDOW CALLBACKS FOR INNER CLASSES END HERE*/
}
