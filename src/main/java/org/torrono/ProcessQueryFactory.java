package org.torrono;

/**
 * One implementation per operating system, chosen in ProviderHolder.
 */
public interface ProcessQueryFactory {
	
    ProcessQuery findProcess(String processName, ProcessEntry[] libraryComponents);

    ProcessQuery findProcess(String filter);
    
    ProcessEntry[] listProcesses(boolean withJvm, boolean closeDriverProcess, boolean includeSelf);
}
