package org.torrono;

import java.lang.reflect.Field;

public final class VersionInfo
{
    public static final String VERSION;

    static 
    {
        // This is the fallback if BuildConstant.VERSION is absent or cannot be read; any exception
        // is ignored.
        String s = "2.5.0";
        try
        {
            Class class1;
            Field field1;
            String s1 = (String)(field1 = (class1 = Class.forName("org.torrono.BuildConstant")).getDeclaredField("VERSION")).get(class1);
            s = s1;
        }
        catch(Exception exception) { }
        VERSION = s;
    }

    /**
     * Tells whether this is a debug build; release builds answer false.
     */
    public static boolean isDebugBuild()
    {
        return false;
    }
}
