package org.torrono.gui;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Updates the <code>JLabel</code> with information regarding caret position.
 */
final class CaretPositionListener implements CaretListener
{
	private final JLabel label;
    private final MainWindow owner;
	
	/**
	 * Creates a new <code>CaretPositionListener</code>.
	 * 
	 * @param label the label to update.
	 */
	CaretPositionListener(final MainWindow owner, final JLabel label)
	{
        this.owner = owner;
		this.label = label;
	} // End of constructor.
	
	/**
	 * Updates the status label.
	 * 
	 * @see javax.swing.event.CaretListener#caretUpdate(CaretEvent)
	 */
	public final void caretUpdate(final CaretEvent e)
	{
		final Document doc = MainWindow.getEditor(this.owner).getDocument();
		final Element root = doc.getDefaultRootElement();
		// Same layout as the selection label: line 1-based, column 0-based. For example, dot 0
		// shows "1 : 0".
		final int pos = e.getDot();
		final int lineNum = root.getElementIndex(pos);
		final Element line = root.getElement(lineNum);
		final int start = line.getStartOffset();
		final int col = pos - start;
		
		this.label.setText((lineNum + 1) + " : " + col);
        // The owner's caret-dependent state is refreshed after every caret move.
        MainWindow.updateSelectionActions(this.owner); 
	} // End of caretUpdate().
} // End of CaretPositionListener class.
