package org.torrono.gui;

import javax.swing.text.Document;

final class AppendTextTask implements Runnable {
    private final String text;
    private final MainWindow owner;

    AppendTextTask(MainWindow owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        Document doc;
        // A separator line is put between runs only when there is already text, so the first
        // output has no leading separator.
        if ((doc = MainWindow.getEditor(this.owner).getDocument()).getLength() > 0) {
            MainWindow.insertText(this.owner, "\n================================================================================\n\n");
        }

        MainWindow.insertText(this.owner, this.text);
    }
}
