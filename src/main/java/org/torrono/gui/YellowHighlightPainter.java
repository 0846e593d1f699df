/*
 * Paints a highlight by delegating to a DefaultHighlightPainter fixed to yellow. FindAllAction
 * creates one of these per match, so each highlight carries its own painter rather than sharing
 * one.
 */
package org.torrono.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

final class YellowHighlightPainter implements Highlighter.HighlightPainter {
    private Highlighter.HighlightPainter painter;

    YellowHighlightPainter(FindAllAction action) {
        painter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
    }

    public final void paint(Graphics g, int p1, int p2, Shape shape, JTextComponent component) {
        painter.paint(g, p1, p2, shape, component);
    }
}
