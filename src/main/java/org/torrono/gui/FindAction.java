/*
 * Runs a single find using the dialog's current settings. If the pattern combo's popup is open,
 * the press only closes it. Otherwise it builds a regex or plain-string matcher from the editor
 * text, pairs it with the direction and wrap options, stores the searcher on the dialog and tries
 * it on the text component. After that it records history, saves the options and hides the dialog.
 */
package org.torrono.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.torrono.MatchSource;
import org.torrono.PatternError;
import org.torrono.RegexSearchPattern;
import org.torrono.StreamUtils;
import org.torrono.StringSearcher;

final class FindAction extends AbstractAction {
    private final FindDialog finder;

    FindAction(FindDialog finder) {
        this.finder = finder;
        putValue(Action.NAME, "Find");
        putValue(Action.SHORT_DESCRIPTION, "Find text");
        putValue(Action.LONG_DESCRIPTION, "Find text");
    }

    public final void actionPerformed(ActionEvent event) {
        // While the history popup is showing, this press only closes it and runs no search.
        if (FindDialog.getPatternField(finder).isPopupVisible()) {
            FindDialog.getPatternField(finder).setPopupVisible(false);
            return;
        }

        // The pattern is read from the combo's editor component rather than its selected item, so
        // typed text that has not been committed is what gets searched.
        String pattern = ((JTextComponent) FindDialog.getPatternField(finder).getEditor().getEditorComponent()).getText();

        MatchSource match;
        // Regex mode ignores the whole-words box. A bad pattern shows its message and returns
        // before anything is stored or saved, so the dialog stays open for correction.
        if (FindDialog.getRegexBox(finder).isSelected()) {
            try {
                match = new RegexSearchPattern(pattern, FindDialog.getIgnoreCaseBox(finder).isSelected());
            } catch (PatternError ex) {
                JOptionPane.showMessageDialog(finder, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            match = new StringSearcher(pattern, FindDialog.getWholeWordsBox(finder).isSelected(), FindDialog.getIgnoreCaseBox(finder).isSelected());
        }

        // Direction comes from the forward radio button and wrapping from the wrap box.
        StreamUtils options = new StreamUtils(FindDialog.getForwardButton(finder).isSelected(), FindDialog.getWrapBox(finder).isSelected());
        FindDialog.setResult(finder, StringSearcher.create(match, options));
        // If create returns null, nothing is searched or recorded, but the options are still saved
        // and the dialog is hidden.
        if (FindDialog.getResultFrom(finder) != null) {
            // A hit resets the count and accepts; a miss only beeps, but the pattern still goes
            // into history.
            if (FindDialog.getResultFrom(finder).accepts(FindDialog.getTextComponent(finder))) {
                FindDialog.setCount(finder, 0);
                FindDialog.setAccepted(finder, true);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
            FindDialog.recordHistory(finder, pattern, FindDialog.getSearchHistory());
        }
        finder.saveOptions();
        FindDialog.hide(finder);
    }
}
