/*
 * Appends a block of text to the main window's editor. When the editor already has content, it
 * first inserts a rule of equals signs and a blank line.
 */
package org.torrono.gui;

final class AppendTextTask implements Runnable {
    private final String text;
    private final MainWindow owner;

    AppendTextTask(MainWindow owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        if (MainWindow.getEditor(this.owner).getDocument().getLength() > 0) {
            MainWindow.insertText(this.owner, "\n================================================================================\n\n");
        }

        MainWindow.insertText(this.owner, this.text);
    }
}
