/*
 * Its size is fixed to the parent's width by 20 pixels, and painting draws a three-row etched line
 * across the middle before blanking a gap for the caption.
 */
package org.torrono.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * TitledSeparatorLabel - a label painted as an etched separator line with its text as caption.
 */
public final class TitledSeparatorLabel extends JLabel
{
	public final Dimension getPreferredSize()
	{
		// The parent must be set before any size is asked for, or getParent returns null here.
		return new Dimension(getParent().getWidth(), 20);
	}

	public final Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public final Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public final void paint(Graphics g)
	{
		g.setColor(super.getBackground());
		g.fillRect(0, 0, super.getWidth(), super.getHeight());
		Dimension size = super.getSize();
		// For a height of 20, y starts at 8: the white line on row 8, the end ticks on row 9, the
		// gray line on row 10.
		int y = (size.height - 3) / 2;
		g.setColor(Color.white);
		g.drawLine(1, y, size.width - 1, y);
		y++;
		g.drawLine(0, y, 1, y);
		g.setColor(Color.gray);
		g.drawLine(size.width - 1, y, size.width, y);
		y++;
		g.drawLine(1, y, size.width - 1, y);
		String text = super.getText();
		if (text.length() == 0)
		{
			return;
		}
		g.setFont(super.getFont());
		FontMetrics metrics = g.getFontMetrics();
		int baseline = (size.height + metrics.getAscent()) / 2;
		int textWidth = metrics.stringWidth(text);
		g.setColor(super.getBackground());
		// The blank strip runs from x 10 to 25 plus the text width, leaving 5 pixels before and 10
		// after the caption drawn at x 15.
		g.fillRect(10, 0, textWidth + 15, size.height);
		g.setColor(super.getForeground());
		g.drawString(text, 15, baseline);
	}
}
