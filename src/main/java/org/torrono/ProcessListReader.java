package org.torrono;

/**
 * Runnable that appends WindowsProcessInfo.listProcessNames() to the given list.
 */
final class ProcessListReader implements Runnable {
    private final java.util.List items;

    ProcessListReader(java.util.List items2) {
        items = items2;
    }

    public final void run() {
        items.addAll(WindowsProcessInfo.listProcessNames());
    }
}
