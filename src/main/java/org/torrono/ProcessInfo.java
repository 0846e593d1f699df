/*
 * Holds a process id, a name and a map of string properties. Setting a property to null removes
 * it, and lookups return a caller-supplied default, or null, when a key is missing. toString
 * returns the "TO_STRING" property when it is set, otherwise the pid and the name, for example "42
 * java".
 */
package org.torrono;

import java.util.HashMap;
import java.util.Map;

public final class ProcessInfo implements ProcessEntry {
    private long pid;
    private String name;
    private Map properties = new HashMap();

    public ProcessInfo(long pid, String name)
    {
        this.pid = pid;
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    public final long getPid()
    {
        return pid;
    }

    public final String getProperty(String key)
    {
        return getPropertyOrDefault(key, null);
    }

    public final String getPropertyOrDefault(String key, String def)
    {
        String value = (String)properties.get(key);
        if(value == null)
            value = def;
        return value;
    }

    public final void setProperty(String key, String value)
    {
        if(value == null)
        {
            properties.remove(key);
            return;
        } else
        {
            properties.put(key, value);
            return;
        }
    }

    public final String toString()
    {
        return getPropertyOrDefault("TO_STRING", pid + " " + name);
    }
}
