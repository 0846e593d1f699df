/*
 * Waits for the task's recorded thread to end, then runs the task's runnable; an interrupt during
 * the wait skips the runnable.
 */
package org.torrono;

final class DeferredRunner extends Thread {
    
    private final BackgroundTask owner;
    
    DeferredRunner(final BackgroundTask owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            BackgroundTask.getThread(owner).join();
            BackgroundTask.getRunnable(owner).run();
        }
        catch (InterruptedException e) { /* empty block */ }
    }
}
