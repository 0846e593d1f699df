package org.torrono;

import javax.swing.AbstractAction;

import org.torrono.gui.ResultView;
import org.torrono.gui.StatusBar;

/**
 * Reports a console's find results on its own status bar and enables its Clear Highlights
 * action, as the main window does for its editor.
 */
final class ConsoleFindResultView extends ResultView {

    private final StatusBar statusBar;
    private final AbstractAction clearHighlightsAction;

    ConsoleFindResultView(StatusBar statusBar, AbstractAction clearHighlightsAction) {
        this.statusBar = statusBar;
        this.clearHighlightsAction = clearHighlightsAction;
    }

    /**
     * A positive counter reports the count and enables Clear Highlights. found with a zero counter
     * clears the status. Only a miss reports not found. Clear Highlights is never disabled here.
     */
    public final void render(Matcher matcher, boolean found, int counter) {
        if (counter > 0) {
            statusBar.setStatusText(new StringBuffer()
                .append(counter)
                .append(" occurrence(s) of '")
                .append(matcher.getValue())
                .append("' found.")
                .toString());
            clearHighlightsAction.setEnabled(true);
        } else if (found) {
            statusBar.setStatusText(null);
        } else {
            statusBar.setStatusText(new StringBuffer().append("'").append(matcher.getValue()).append("' not found.").toString());
        }
    }
}
