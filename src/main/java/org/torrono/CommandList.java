package org.torrono;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Runs commands in order, then always runs the final commands, even if one of them throws.
 */
public final class CommandList
    implements LineConsumer
{
    private Collection commands;
    private Collection finalCommands;

    public final void accept(TraceSession tracesession)
        throws StackTraceException
    {
        try
        {
            // The first exception stops the remaining regular commands.
            for(Iterator iterator = commands.iterator(); iterator.hasNext(); ((LineConsumer)iterator.next()).accept(tracesession));
        }
        finally
        {
            for(Iterator iterator1 = finalCommands.iterator(); iterator1.hasNext(); ((LineConsumer)iterator1.next()).accept(tracesession));
        }
    }

    public final void addCommand(LineConsumer lineconsumer)
    {
        commands.add(lineconsumer);
    }

    public final void addFinalCommand(LineConsumer lineconsumer)
    {
        finalCommands.add(lineconsumer);
    }

    public CommandList()
    {
        commands = new ArrayList();
        finalCommands = new ArrayList();
    }
}
