/*
 * Carries one memory sample to the monitor's progress bar: its value, and text such as "12M of
 * 64M". The numbers are fixed at construction, so later samples cannot change an update that is
 * already queued.
 */
package org.torrono.gui;

import java.text.MessageFormat;

final class ProgressUpdate implements Runnable {
    private final int value;
    private final long usedMb;
    private final long totalMb;
    private final MemoryMonitorTask owner;

    ProgressUpdate(MemoryMonitorTask owner, int value, long usedMb, long totalMb) {
        this.owner = owner;
        this.value = value;
        this.usedMb = usedMb;
        this.totalMb = totalMb;
    }

    public final void run() {
        MemoryMonitorTask.getBar(owner).setValue(value);
        // Passing the numbers as strings keeps MessageFormat from adding digit grouping, so 1234
        // shows as "1234M" rather than "1,234M".
        MemoryMonitorTask.getBar(owner).setString(MessageFormat.format("{0}M of {1}M", new String[] { Long.toString(usedMb), Long.toString(totalMb) }));
    }
}
