package org.torrono.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the state of editor actions in response to editor state change.
 */
final class DocumentChangeListener implements DocumentListener
{
    private final MainWindow owner;
    
    DocumentChangeListener(final MainWindow owner)
    {
        this.owner = owner;
    } // End of constructor.
    
	/**
	 * Updates editor actions.
	 * 
	 * @see javax.swing.event.DocumentListener#insertUpdate(DocumentEvent)
	 */
	public final void insertUpdate(final DocumentEvent e)
	{
		updateState();
	} // End of insertUpdate().
	
	/**
	 * Updates editor actions.
	 * 
	 * @see javax.swing.event.DocumentListener#removeUpdate(DocumentEvent)
	 */
	public final void removeUpdate(DocumentEvent e)
	{
		updateState();
	} // End of removeUpdate().
	
	/**
	 * Updates editor actions.
	 * 
	 * @see javax.swing.event.DocumentListener#changedUpdate(DocumentEvent)
	 */
	public final void changedUpdate(final DocumentEvent e)
	{
		updateState();
	} // End of changedUpdate().
	
	/**
	 * Updates editor actions.
	 */
	private void updateState()
	{
        // Because Save stays enabled after the first change, the "*" is added to the title only
        // once.
        if (!MainWindow.getSaveAction(this.owner).isEnabled())
		{
			MainWindow.setFileTitle(this.owner, MainWindow.getCurrentFileName(owner) + "*");
			MainWindow.getSaveAction(this.owner).setEnabled(true);
		} // End of if.
		
		if (MainWindow.getClearHighlightsAction(this.owner).isEnabled())
		{
			MainWindow.clearFindHighlights(this.owner, false);
		} // End of if.
		
		// Source Browser and Find Similar Dumps are enabled only when the editor holds text and the
		// title does not end with "<Change Log>".
		final boolean enabled = (MainWindow.getEditor(this.owner).getDocument().getLength() > 0) &&
                                !this.owner.isTitleEndingWith("<Change Log>");
		
        MainWindow.getSourceBrowserAction(this.owner).setEnabled(enabled);
		MainWindow.getFindSimilarDumpsAction(this.owner).setEnabled(enabled);
	} // End of updateState().
} // End of DocumentChangeListener class.
