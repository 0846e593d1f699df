/*
 * Scroll pane for the history list: its preferred width is fixed at 300 pixels, while its height
 * follows the default calculation.
 */
package org.torrono;

final class HistoryScrollPane extends javax.swing.JScrollPane {
    HistoryScrollPane(ConsoleHistoryDialog dialog) {
    }

    public final java.awt.Dimension getPreferredSize() {
        return new java.awt.Dimension(300, super.getPreferredSize().height);
    }
}
