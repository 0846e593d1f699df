/*
 * Runs a runnable on a new thread only after the thread that called start has ended;
 * DeferredRunner does the waiting.
 */
package org.torrono;

public final class BackgroundTask {

    private volatile Thread thread;
    private volatile Runnable runnable;
    
    public BackgroundTask() { /* empty block */ }

    // runs the runnable once the calling thread has finished
    public final void start() {
        // Only the first start has effect; later calls keep the recorded thread.
        if (thread == null) {
            thread = Thread.currentThread();
            new DeferredRunner(this).start();
        }
    }
    
    /**
     * Reports on the thread that called start, not on the runnable.
     */
    public final boolean isRunning() {
        if (thread != null && thread.isAlive()) {
            return true;
        }
        return false;
    }
    
    /**
     * The runnable is read only after that wait ends, so it may be set after start.
     */
    public final void setRunnable(final Runnable runnable) {
        this.runnable = runnable;
    }
    
    static Thread getThread(final BackgroundTask task) {
        return task.thread;
    }
    
    static Runnable getRunnable(final BackgroundTask task) {
        return task.runnable;
    }  
}
