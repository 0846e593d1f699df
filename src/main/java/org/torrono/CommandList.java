/*
 * Runs a list of trace commands against one session, then runs the registered final commands in a
 * finally block, so they run even when a regular command throws.
 */
package org.torrono;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class CommandList
    implements TraceCommand
{
    private Collection commands;
    private Collection finalCommands;

    public final void accept(TraceSession tracesession)
        throws StackTraceException
    {
        try
        {
            for(Iterator iterator = commands.iterator(); iterator.hasNext(); ((TraceCommand)iterator.next()).accept(tracesession));
        }
        finally
        {
            // Final commands run in the order they were added; if one of them throws, that
            // exception replaces any exception from the regular commands.
            for(Iterator iterator1 = finalCommands.iterator(); iterator1.hasNext(); ((TraceCommand)iterator1.next()).accept(tracesession));
        }
    }

    public final void addCommand(TraceCommand command)
    {
        commands.add(command);
    }

    public final void addFinalCommand(TraceCommand command)
    {
        finalCommands.add(command);
    }

    public CommandList()
    {
        commands = new ArrayList();
        finalCommands = new ArrayList();
    }
}
