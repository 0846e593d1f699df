/*
 * Transparent panel, 2 by 10 pixels preferred, that paints a two-pixel vertical bar: column 0 in
 * the start color and column 1 in the end color, over the full height.
 */
package org.torrono.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public final class TwoToneBarPanel extends JPanel
{
	private Color startColor;
	private Color endColor;

	public TwoToneBarPanel(Color startColor, Color endColor)
	{
		this.startColor = startColor;
		this.endColor = endColor;
		super.setOpaque(false);
		super.setPreferredSize(new Dimension(2, 10));
	}

	protected final void paintComponent(Graphics paramGraphics)
	{
		paramGraphics.setColor(this.startColor);
		paramGraphics.drawLine(0, 0, 0, super.getHeight());
		paramGraphics.setColor(this.endColor);
		paramGraphics.drawLine(1, 0, 1, super.getHeight());
	}
}
