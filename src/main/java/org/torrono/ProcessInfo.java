package org.torrono;

import java.util.HashMap;
import java.util.Map;

/**
 * A pid and name plus optional string properties.
 */
public final class ProcessInfo implements ProcessEntry {
    private long pid;
    private String name;
    private Map properties = new HashMap();

    public ProcessInfo(long l, String s)
    {
        pid = l;
        name = s;
    }

    public final String getName()
    {
        return name;
    }

    public final long getPid()
    {
        return pid;
    }

    public final String getProperty(String s)
    {
        return getPropertyOrDefault(s, null);
    }

    public final String getPropertyOrDefault(String s, String s1)
    {
        // A missing key, or one whose value was removed, returns the default.
        if((s = (String)properties.get(s)) == null)
            s = s1;
        return s;
    }

    public final void setProperty(String s, String s1)
    {
        // Setting a null value removes the key, so null is never stored.
        if(s1 == null)
        {
            properties.remove(s);
            return;
        } else
        {
            properties.put(s, s1);
            return;
        }
    }

    public final String toString()
    {
        // A TO_STRING property overrides the default text "pid name", for example "42 java".
        return getPropertyOrDefault("TO_STRING", pid + " " + name);
    }
}
