package org.torrono;

import javax.swing.JDialog;

/**
 * A dialog shown while work runs; <code>running</code> stays true until the work ends or is
 * cancelled.
 */
final class ProgressDialog extends JDialog {

    boolean running = true;

    /**
     * Hides first, then disposes to release the dialog's native resources.
     */
    static void finish(ProgressDialog dialog) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
