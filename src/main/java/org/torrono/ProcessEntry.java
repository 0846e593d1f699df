package org.torrono;

/**
 * A process as the process layer lists it: its pid, its name and optional string properties.
 */
public interface ProcessEntry {

    long getPid();

    String getName();

    /**
     * Keys are strings; which keys exist depends on the implementation.
     */
    String getProperty(String key);
}
