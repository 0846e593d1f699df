/*
 * Persists the use-jps checkbox in the shared settings instance. Checking it writes true under the
 * key, while unchecking removes the key instead of writing false, so an unchecked box leaves no
 * entry.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.torrono.Settings;

final class JpsToggleListener implements ActionListener {
    private final ProcessIdDialog dialog;

    JpsToggleListener(ProcessIdDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ev) {
        boolean selected = ProcessIdDialog.getUseJpsCheckBox(dialog).isSelected();
        Settings settings = Settings.getInstance();
        if (selected) {
            settings.setBoolean("com.torrono.stacktrace.jdk.use.jps", true);
        } else {
            settings.removeProperty("com.torrono.stacktrace.jdk.use.jps");
        }
    }
}
