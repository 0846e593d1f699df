/*
 * Declares creating a ProcessQuery from options, optionally with processes, and listing processes.
 */
package org.torrono;

public interface ProcessQueryFactory {
	
    ProcessQuery createQuery(String options, ProcessEntry[] processes);

    ProcessQuery createQuery(String options);
    
    ProcessEntry[] listProcesses(boolean jvmsOnly, boolean includeSelf, boolean useJps);
}
