/*
 * Menu action that runs the JDK's jmap tool through MainWindow.runCommandTool. It can be enabled
 * only when jmap is found in the JDK, it runs only if a Java 6 check on the frame passes, and its
 * command-line arguments come from Settings, falling back to -histo.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.Settings;

/**
 * Action for running jmap on the connected JVM.
 */
final class JmapAction extends AbstractAction {

    private final MainWindow frame;

    JmapAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "jmap");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_M));
        putValue(Action.SHORT_DESCRIPTION, "JDK jmap");
        putValue(Action.LONG_DESCRIPTION, "Print a histogram (all objects or only live objects) of a process");
        setEnabled(false);
    }

    public final void setEnabled(boolean value) {
        super.setEnabled(value && org.torrono.DefaultJdkLocator.isExecutableInJdk("jmap"));
    }

    public final void actionPerformed(ActionEvent e) {
        // The action's own NAME, "jmap", is the name the Java 6 check receives.
        String name = (String)getValue(Action.NAME);
        if (!MainWindow.checkJava6Command(frame, name)) {
            return;
        }
        Settings settings = Settings.getInstance();
        // A value set in Settings replaces -histo entirely; it is not appended to it.
        String params = settings.getPropertyOrDefault("com.torrono.stacktrace.jdk.jmap.params", "-histo");
        MainWindow.runCommandTool(frame, "jmap", params);
    }

}
