package org.torrono.gui;

import javax.swing.JDialog;
import javax.swing.text.Document;

import org.torrono.DumpFormat;
import org.torrono.Browser;

/**
 * Shows the given text in the editor and hides the dialog.
 */
final class ReplaceTextTask implements Runnable
{
	private final StringBuffer text;
	private final JDialog dialog;
    private final MainWindow owner;
	
	/**
	 * Creates a new ReplaceTextTask.
	 * 
	 * @param text the new text.
	 */
	ReplaceTextTask(final MainWindow owner, final StringBuffer text, final JDialog dialog)
	{
        this.owner = owner;
		this.text = text;
		this.dialog = dialog;
	} // End of constructor.
	
	/**
	 * Runs the replacement.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run()
	{
        // A read-only document is cleared first, so the new text replaces it instead of following
        // it.
        final FileDocument document = MainWindow.getDocument(this.owner);
		if (!document.writable)
		{
			MainWindow.newDocument(this.owner, "");
		} // End of if.
		
		final String contentText = this.text.toString();
		final Document doc = MainWindow.getEditor(owner).getDocument();
		final int length = doc.getLength();
		
		// The separator is added only when the editor already holds text.
		if (length > 0)
		{
			MainWindow.insertText(this.owner, "\n================================================================================\n\n");
		} // End of if.
        
		// The license is shown only on Windows, outside debug mode, when the trimmed text ends
		// with DumpFormat.endMarker.
		if (Browser.isWindows() && !MainWindow.debugMode && contentText.trim().endsWith(DumpFormat.endMarker))
		{
			MainWindow.showLicenseDialog(this.owner);
		} // End of if.
		
		MainWindow.insertText(this.owner, contentText);
		// The dialog is hidden only after the text has been appended.
		this.dialog.setVisible(false);
	} // End of run().
} // End of ReplaceTextTask class.
