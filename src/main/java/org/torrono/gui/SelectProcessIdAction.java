package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessEntry;

/**
 * Action to search for a process pid and to enable user to select one.
 */
final class SelectProcessIdAction extends AbstractAction
{
    /**
     * Stores the related frame.
     */
    private final MainWindow frame;

    /**
     * Constructs an action to search for a JVM.
     *
     * @param frame a frame to operate on.
     */
    SelectProcessIdAction(MainWindow frame) {
        // No name or mnemonic is set, so this action shows only its icon and tooltip.
        this.frame = frame;
        putValue(Action.SMALL_ICON, TextComponentUtils.processIcon);
        putValue(Action.SHORT_DESCRIPTION, "Select process id");
        putValue(Action.LONG_DESCRIPTION, "Select process id");
        setEnabled(true);
    }

    /**
     * Asks the user to select a process and stores its pid.
     */
    @Override
	public final void actionPerformed(ActionEvent e) {
        // Unlike SelectProcessAction, this passes the pid field itself and uses the frame from
        // getFrame as the owner.
        ProcessEntry li = ProcessIdDialog.showProcessChooser(MainWindow.getProcessButton(frame), MainWindow.getProcessIdField(frame));
        // A null result leaves the pid field and the selected process as they were.
        if (li != null) {
            MainWindow.getProcessIdField(frame).setText(Long.toString(li.getPid()));
            MainWindow.setProcessTooltip(frame, li);
        }
    }
}
