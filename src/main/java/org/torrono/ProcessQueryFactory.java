package org.torrono;

/**
 * One implementation per operating system, chosen in ProviderHolder.
 */
public interface ProcessQueryFactory {
	
    ProcessQuery findProcess(String processName, LibraryInfo[] libraryComponents);

    ProcessQuery findProcess(String filter);
    
    LibraryInfo[] listProcesses(boolean withJvm, boolean closeDriverProcess, boolean includeSelf);
}
