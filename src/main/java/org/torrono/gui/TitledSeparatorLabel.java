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
	/**
	 * Needs a parent; calling this before the label is added throws a NullPointerException.
	 */
	public final Dimension getPreferredSize()
	{
		return new Dimension(getParent().getWidth(), 20);
	}

	/**
	 * Minimum, preferred and maximum are all the same size.
	 */
	public final Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public final Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public final void paint(Graphics paramGraphics)
	{
		paramGraphics.setColor(super.getBackground());
		paramGraphics.fillRect(0, 0, super.getWidth(), super.getHeight());
		Dimension localDimension;
		// The three-pixel etched line is centred; with height 20 it starts at y = 8.
		int i = ((localDimension = super.getSize()).height - 3) / 2;
		paramGraphics.setColor(Color.white);
		paramGraphics.drawLine(1, i, localDimension.width - 1, i);
		i++;
		// Light and dark end pixels give the line its etched look.
		paramGraphics.drawLine(0, i, 1, i);
		paramGraphics.setColor(Color.gray);
		paramGraphics.drawLine(localDimension.width - 1, i, localDimension.width, i);
		i++;
		paramGraphics.drawLine(1, i, localDimension.width - 1, i);
		String str;
		// An empty text draws only the line.
		if ((str = super.getText()).length() == 0)
		{
			return;
		}
		paramGraphics.setFont(super.getFont());
		FontMetrics localFontMetrics = paramGraphics.getFontMetrics();
		// Baseline puts the text roughly centred vertically.
		int j = (localDimension.height + localFontMetrics.getAscent()) / 2;
		int k = localFontMetrics.stringWidth(str);
		paramGraphics.setColor(super.getBackground());
		// Clears the line behind the text, with 5 pixels of padding on each side of it from x =
		// 10.
		paramGraphics.fillRect(10, 0, k + 15, localDimension.height);
		paramGraphics.setColor(super.getForeground());
		paramGraphics.drawString(str, 15, j);
	}
}
