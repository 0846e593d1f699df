package org.torrono;

public final class VersionInfo
{
    public static final String VERSION;

    static 
    {
        // This is the fallback if BuildConstant.VERSION is absent or cannot be read; any exception
        // is ignored.
        String version = "2.5.0";
        try
        {
            Class buildConstant = Class.forName("org.torrono.BuildConstant");
            version = (String)buildConstant.getDeclaredField("VERSION").get(buildConstant);
        }
        catch(Exception exception) { }
        VERSION = version;
    }

    /**
     * Tells whether this is a debug build; release builds answer false.
     */
    public static boolean isDebugBuild()
    {
        return false;
    }
}
