/*
 * Reacts to the validity of the process id field by enabling the OK action to match, then setting
 * the field's tooltip from the process looked up by the parsed id.
 */
package org.torrono.gui;

final class ProcessIdFieldListener extends EditorBase {
    private final ProcessIdDialog dialog;

    ProcessIdFieldListener(ProcessIdDialog dialog) {
        this.dialog = dialog;
    }

    protected final void setValid(boolean param) {
        ProcessIdDialog.getOkAction(dialog).setEnabled(param);

        // Non-numeric text skips the tooltip update and leaves the previous tooltip in place.
        try {
            ComponentUtils.setTooltip(ProcessIdDialog.getPidField(dialog), ProcessIdDialog.getProcessById(Long.parseLong(ProcessIdDialog.getPidField(dialog).getText())));
        } catch (NumberFormatException ex) {
        }
    }
}
