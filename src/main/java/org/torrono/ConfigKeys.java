package org.torrono;

public interface ConfigKeys {
	
    /**
     * Every implementing class inherits keyName with the value of VersionInfo.VERSION.
     */
    String keyName = VersionInfo.VERSION;
}
