package org.torrono;

public interface ConfigKeys {
	
    /**
     * Every implementing class inherits VERSION with the value of VersionInfo.VERSION.
     */
    String VERSION = VersionInfo.VERSION;
}
