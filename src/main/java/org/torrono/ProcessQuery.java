package org.torrono;

/**
 * Gives the target processes, dumps the threads of one and cancels a running dump.
 */
public interface ProcessQuery {
	public ProcessEntry[] getTargetProcesses();
    public String dumpThread(long pid);
    public void cancel(long pid);

    /**
     * Extract the process ID from a <code>Process</code>.
     */
    public long getProcessId(final Process proc);
}
