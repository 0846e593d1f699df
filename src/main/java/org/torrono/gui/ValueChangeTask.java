package org.torrono.gui;

final class ValueChangeTask extends EditorBase {
    private final StackTraceDialog2 dialog;

    ValueChangeTask(StackTraceDialog2 dialog) {
        this.dialog = dialog;
    }

    protected final void setValid(boolean param) {
        // OK follows the editor's validity flag.
        StackTraceDialog2.getOkAction(dialog).setEnabled(param);

        try {
            // Text that is not a whole number leaves the field unbound; the exception is swallowed
            // on purpose.
            ComponentUtils.setTooltip(StackTraceDialog2.getPidField(dialog), StackTraceDialog2.getProcessById(Long.parseLong(StackTraceDialog2.getPidField(dialog).getText())));
        } catch (NumberFormatException ex) {
        }
    }
}
