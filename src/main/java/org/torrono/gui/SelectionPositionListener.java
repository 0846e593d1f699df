package org.torrono.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Updates the position label with information regarding selection range.
 */
final class SelectionPositionListener implements MouseMotionListener
{
	private final JLabel label;
	/**
	 * Last seen selection bounds; the label changes only when one of them moves.
	 */
	private int lastStart;
	private int lastEnd;
    private final MainWindow owner;
	
	/**
	 * Creates a new SelectionPositionListener.
	 * 
	 * @param label the label for displaying position info.
	 */
	SelectionPositionListener(final MainWindow owner, final JLabel label)
	{
        this.owner = owner;
		this.label = label;
		this.lastEnd = MainWindow.getEditor(this.owner).getSelectionEnd();
		this.lastStart = MainWindow.getEditor(this.owner).getSelectionStart();
	} // End of constructor.
	
	/**
	 * Updates the position label.
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public final void mouseDragged(final MouseEvent e)
	{
        e.getID();
        final JTextComponent editor = MainWindow.getEditor(this.owner);
		final int end = editor.getSelectionEnd();
		final int start = editor.getSelectionStart();
		final int pos;
		
		// A moved end takes precedence over a moved start. When neither moved, the label is left
		// alone.
		if (this.lastEnd != end)
		{
			pos = end;
		} // End of if.
		else if (this.lastStart != start)
		{
			pos = start;
		} // End of else if.
		else
		{
			return;
		} // End of else.
		
		final Document doc = editor.getDocument();
		final Element root = doc.getDefaultRootElement();
		// The line is shown 1-based and the column 0-based. For example, offset 15 on the third
		// line, which starts at offset 10, shows "3 : 5".
		final int lineNum = root.getElementIndex(pos);
		final Element line = root.getElement(lineNum);
		final int start2 = line.getStartOffset();
		final int col = pos - start2;
		
		this.label.setText((lineNum + 1) + " : " + col);
		// The stored bounds are updated only after a position has been shown.
		this.lastEnd = end;
		this.lastStart = start;
	} // End of mouseDragged().
	
	/**
	 * No-op.
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseMoved(MouseEvent)
	 */
	public final void mouseMoved(final MouseEvent e)
	{
		// No-op.
	} // End of mouseMoved().
} // End of SelectionPositionListener class.
