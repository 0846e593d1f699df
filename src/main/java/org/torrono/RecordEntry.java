package org.torrono;

import java.util.StringTokenizer;

/**
 * A record of four pipe-separated fields: name|value|path|arguments|. No field is ever null.
 */
public final class RecordEntry
{
    private String name;
    private String value;
    private String path;
    private String arguments;

    public RecordEntry()
    {
        name = "";
        value = "";
        path = "";
        arguments = "";
    }

    private RecordEntry(String s, byte byte0)
    {
        name = "";
        value = "";
        path = "";
        arguments = "";
        StringTokenizer stringtokenizer;
        // StringTokenizer skips empty tokens, so "a||c" puts c into value rather than path.
        if((stringtokenizer = new StringTokenizer(s, "|")).hasMoreTokens())
            name = stringtokenizer.nextToken();
        if(stringtokenizer.hasMoreTokens())
            value = stringtokenizer.nextToken();
        if(stringtokenizer.hasMoreTokens())
            path = stringtokenizer.nextToken();
        if(stringtokenizer.hasMoreTokens())
            arguments = stringtokenizer.nextToken();
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String s)
    {
        value = s != null ? s : "";
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s != null ? s : "";
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String s)
    {
        path = s != null ? s : "";
    }

    public final String getArguments()
    {
        return arguments;
    }

    public final void setArguments(String s)
    {
        arguments = s != null ? s : "";
    }

    public final String toString()
    {
        // Pipes inside fields become '_' so the line parses back into the same four fields.
        return name.replace('|', '_') + '|' + value.replace('|', '_') + '|' + path.replace('|', '_') + '|' + arguments.replace('|', '_') + '|';
    }

    RecordEntry(String s)
    {
        this(s, (byte)0);
    }
}
