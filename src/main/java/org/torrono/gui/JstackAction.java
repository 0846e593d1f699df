/*
 * Menu action that runs the JDK's jstack tool through MainWindow.runCommandTool. Its setEnabled
 * override keeps it off unless jstack is in the JDK, and both the version check and the default
 * arguments depend on Browser.isWindows.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.Browser;
import org.torrono.Settings;

/**
 * Action for running jstack on the connected JVM.
 */
final class JstackAction extends AbstractAction {

    private final MainWindow frame;

    JstackAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "jstack");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        putValue(Action.SHORT_DESCRIPTION, "JDK jstack");
        putValue(Action.LONG_DESCRIPTION, "Print stack traces of threads for a process");
        setEnabled(false);
    }

    public final void setEnabled(boolean value) {
        super.setEnabled(value && org.torrono.DefaultJdkLocator.isExecutableInJdk("jstack"));
    }

    public final void actionPerformed(ActionEvent e) {
        String name = (String)getValue(Action.NAME);
        // Windows uses the Java 6 check and other systems the Java 5 check; a failed check stops
        // the action.
        if (Browser.isWindows() ? !MainWindow.checkJava6Command(frame, name) : !MainWindow.checkJava5Command(frame, name)) {
            return;
        }
        Settings settings = Settings.getInstance();
        // Default arguments are "-l" on Windows and empty elsewhere, unless Settings holds a
        // value.
        String params = settings.getPropertyOrDefault("com.torrono.stacktrace.jdk.jstack.params", Browser.isWindows() ? "-l" : "");
        MainWindow.runCommandTool(frame, "jstack", params);
    }
}
