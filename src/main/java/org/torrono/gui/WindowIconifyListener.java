/*
 * Pauses the memory monitor while the window is iconified and restarts it on restore. Iconifying
 * cancels the current timer task, and deiconifying cancels it and schedules a fresh
 * MemoryMonitorTask on the shared timer.
 */
package org.torrono.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JProgressBar;

final class WindowIconifyListener extends WindowAdapter
{
    private final TimerTask initialTask;
    private final Method method;
    private final JProgressBar progressBar;
    private final Timer timer;
    private final int intervalSeconds;
    private TimerTask currentTask;
    
    WindowIconifyListener(final MainWindow owner, final TimerTask initialTask, final Method method, final JProgressBar progressBar, final Timer timer, final int intervalSeconds)
    {
        this.initialTask = initialTask;
        this.method = method;
        this.progressBar = progressBar;
        this.timer = timer;
        this.intervalSeconds = intervalSeconds;
        // currentTask starts as the given initial task, so the first iconify cancels that one.
        this.currentTask = this.initialTask;
    } // End of constructor.
    
    /**
     * Restarts the monitoring task.
     * 
     * @see java.awt.event.WindowListener#windowDeiconified(WindowEvent)
     */
    public final void windowDeiconified(final WindowEvent e)
    {
        // Cancelling a task that is already cancelled has no effect, so a restore after an iconify
        // simply replaces it.
        this.currentTask.cancel();
        // A cancelled TimerTask cannot be scheduled again, so each restore needs a new task.
        this.currentTask = new MemoryMonitorTask(this.method, this.progressBar);
        // Runs at once, then every intervalSeconds; for example, 5 gives a period of 5000 ms.
        this.timer.schedule(this.currentTask, 0L, this.intervalSeconds * 1000);
    } // End of windowDeiconified().
    
    /**
     * Stops the monitoring task.
     * 
     * @see java.awt.event.WindowListener#windowIconified(WindowEvent)
     */
    public final void windowIconified(final WindowEvent e)
    {
        this.currentTask.cancel();
    } // End of windowIconified().
} // End of WindowIconifyListener class.
