/*
 * Action that starts the application again through the other Java installation's Web Start
 * launcher, in the opposite data model. A "64" result from Browser.getDataModel yields a 32-bit
 * label, and anything else a 64-bit one. The action is enabled only if that launcher was found at
 * construction.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import org.torrono.Browser;
import org.torrono.DefaultJdkLocator;

final class RunStackTraceAction extends AbstractAction {

    private final MainWindow mainWindow;

    RunStackTraceAction(MainWindow mainWindow) {

        this.mainWindow = mainWindow;
        String modeName = "64".equals(Browser.getDataModel()) ? "32-bit" : "64-bit";

        putValue(NAME, "Run " + modeName);
        putValue(SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(MNEMONIC_KEY, new Integer('R'));
        String description = "Launch StackTrace in " + modeName + " mode";
        putValue(SHORT_DESCRIPTION, description);
        putValue(LONG_DESCRIPTION, description);

        setEnabled(DefaultJdkLocator.getOtherJavaws() != null);
    }

	public final void actionPerformed(ActionEvent e) {
		File javaHome = DefaultJdkLocator.getOtherJavaws();
		// The launcher is looked up again on each use; null means nothing is run.
		if (javaHome == null) {
		    return;
		}
        mainWindow.runCommandThread(javaHome.getPath(), "http://www.vendor.example/webstart/stacktrace/app/launch.jnlp", ".");
	}
}
