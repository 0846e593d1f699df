/*
 * Menu action that launches jconsole through the frame once MainWindow.checkJava5Command approves
 * it. Its setEnabled override ANDs every request with a check that the jconsole executable is in
 * the JDK, so the action can only be enabled when that tool is found.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action for running jconsole on the connected JVM.
 */
final class JconsoleAction extends AbstractAction {
    
    private final MainWindow frame;

    JconsoleAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "jconsole");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        putValue(Action.SHORT_DESCRIPTION, "JDK jconsole");
        putValue(Action.LONG_DESCRIPTION, "Launch a GUI to monitor and manage Java applications and Java VMs");
        // This call already goes through the override below; false stays false either way.
        setEnabled(false);
    }

    public final void setEnabled(boolean value) {
        super.setEnabled(value && org.torrono.DefaultJdkLocator.isExecutableInJdk("jconsole"));
    }

    public final void actionPerformed(ActionEvent e) {
        if (!MainWindow.checkJava5Command(frame, "jconsole")) {
            return;
        }
        frame.runJconsole();
    }
}
