/*
 * Holds one external tool's four text fields and converts them to and from a single pipe-separated
 * line. The string constructor parses such a line and toString writes one, so a saved tool reads
 * back with the same values unless a field held a pipe.
 */
package org.torrono;

/**
 * An external tool, kept as four pipe-separated fields: name|executable|parameters|working
 * directory|. No field is ever null.
 */
public final class ExternalTool
{
    private String name;
    private String executable;
    private String parameters;
    private String workingDirectory;

    public ExternalTool()
    {
        name = "";
        executable = "";
        parameters = "";
        workingDirectory = "";
    }

    /**
     * Does the parsing for the package-private string constructor; the byte argument is never
     * read.
     */
    private ExternalTool(String s, byte byte0)
    {
        name = "";
        executable = "";
        parameters = "";
        workingDirectory = "";
        // Empty fields are kept, so "a||c" puts c into parameters.
        String[] fields = s.split("\\|", -1);
        // split always yields at least one element, so fields[0] exists even for an empty string;
        // missing later fields stay empty.
        name = fields[0];
        if(fields.length > 1)
            executable = fields[1];
        if(fields.length > 2)
            parameters = fields[2];
        if(fields.length > 3)
            workingDirectory = fields[3];
    }

    public final String getExecutable()
    {
        return executable;
    }

    public final void setExecutable(String s)
    {
        // Every setter turns null into an empty string.
        executable = s != null ? s : "";
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s != null ? s : "";
    }

    public final String getParameters()
    {
        return parameters;
    }

    public final void setParameters(String s)
    {
        parameters = s != null ? s : "";
    }

    public final String getWorkingDirectory()
    {
        return workingDirectory;
    }

    public final void setWorkingDirectory(String s)
    {
        workingDirectory = s != null ? s : "";
    }

    public final String toString()
    {
        // A pipe inside a field becomes '_' so it cannot shift the fields after it; name "x|y" is
        // saved as "x_y". The trailing pipe parses back as an empty fifth field, which is ignored.
        return name.replace('|', '_') + '|' + executable.replace('|', '_') + '|' + parameters.replace('|', '_') + '|' + workingDirectory.replace('|', '_') + '|';
    }

    ExternalTool(String s)
    {
        this(s, (byte)0);
    }
}
