package org.torrono;

/**
 * Lists, dumps and selects threads of a target process.
 */
public interface ProcessQuery {
	public ProcessEntry[] listThreads();
    public String dumpThread(long threadId);
    public void selectThread(long thread);

    /**
     * Extract the process ID from a <code>Process</code>.
     */
    public long getProcessId(final Process proc);
}
