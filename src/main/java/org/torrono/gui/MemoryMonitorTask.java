/*
 * Timer task that samples heap use and pushes a progress update to the event thread only when the
 * percentage, or the rounded used or maximum megabytes, changed since the last push. The maximum
 * comes from the reflected method and falls back to total memory if that call fails.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.util.TimerTask;

import javax.swing.JProgressBar;

final class MemoryMonitorTask extends TimerTask {
    private final Method method;
    private final JProgressBar bar;
    /**
     * All three start at -1, which a real sample cannot produce, so the first run posts an update.
     */
    private long lastUsedMb = -1;
    private long lastTotalMb = -1;
    private int lastPercent = -1;

    private MemoryMonitorTask(Method method, JProgressBar bar, byte dummy) {
        this.method = method;
        this.bar = bar;
    }

    // Rounds to the nearest whole unit.
    private static long toMegabytes(long bytes, long unit) {
        // Adds one when the remainder is at least half a unit, tested as remainder doubled against
        // unit. Example with unit 1048576: 1572864 bytes gives 1 plus 1, which is 2, while 1048577
        // gives 1.
        return (bytes / unit) + ((bytes % unit << 1) >= unit ? 1L : 0L);
    }

    public final void run() {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.freeMemory();
        long max;
        try {
            // Passing null arguments calls a no-argument method. Any failure, including a result
            // that is not a Long, falls back to totalMemory.
            max = ((Long) method.invoke(runtime, null)).longValue();
        } catch (Exception ex) {
            max = runtime.totalMemory();
        }

        long total = runtime.totalMemory();
        long used = total - free;
        // The percentage is taken against the maximum, not the total; 50 MB used of a 200 MB
        // maximum gives 25.
        int percent = (int) ((used * 100L) / max);
        long usedMb = toMegabytes(used, 0x100000L);
        // totalMb holds the rounded maximum, not totalMemory.
        long totalMb = toMegabytes(max, 0x100000L);
        if (percent != lastPercent || lastUsedMb != usedMb || lastTotalMb != totalMb) {
            // The task runs on the timer's thread, so the bar is updated through the event queue.
            EventQueue.invokeLater(new ProgressUpdate(this, percent, usedMb, totalMb));
            lastPercent = percent;
            lastUsedMb = usedMb;
            lastTotalMb = totalMb;
        }
    }

    static JProgressBar getBar(MemoryMonitorTask task) {
        return task.bar;
    }

    MemoryMonitorTask(Method method, JProgressBar bar) {
        this(method, bar, (byte) 0);
    }
}
