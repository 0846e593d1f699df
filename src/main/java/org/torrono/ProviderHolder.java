/*
 * Chooses the ProcessQueryFactory once, when the class loads, by operating system. On any system
 * other than Windows, macOS and Linux, getProvider returns null.
 */
package org.torrono;

public final class ProviderHolder {
	
    private static final ProcessQueryFactory provider = 
        Browser.isWindows() ? new WindowsProcessFactory()
            : Browser.isMac() ? new MacosDumpFactory()
                : Browser.isLinux() ? new LinuxProcessFactory()
                    : null;
    
    public static ProcessQueryFactory getProvider() { 
        return provider;
    }

    /**
     * Asks a query built with empty options for the process id, passing null.
     */
    public static long getCurrentProcessId() {
        return provider.createQuery("").getProcessId(null);
    }
}
