package org.torrono;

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
        // Empty fields are kept, so "a||c" puts c into path.
        String[] fields = s.split("\\|", -1);
        name = fields[0];
        if(fields.length > 1)
            value = fields[1];
        if(fields.length > 2)
            path = fields[2];
        if(fields.length > 3)
            arguments = fields[3];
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
