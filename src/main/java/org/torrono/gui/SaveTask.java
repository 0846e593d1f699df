/*
 * Runnable that, when run, saves the main window reached through the given handler by calling
 * MainWindow.save.
 */
package org.torrono.gui;

final class SaveTask implements Runnable {
    private final DispatchingInvocationHandler owner;

    SaveTask(DispatchingInvocationHandler dispatchinginvocationhandler) {
        owner = dispatchinginvocationhandler;
    }

    public final void run() {
        MainWindow.save(DispatchingInvocationHandler.getOwner(owner));
    }
}
