/*
 * Trace command that sends "print" plus its text in double quotes to the session; for example, abc
 * becomes print "abc".
 */
package org.torrono;

public class PrintCommand
    implements TraceCommand
{

    public PrintCommand()
    {
    }

    public PrintCommand(String s)
    {
        text = "\"" + s + "\"";
    }

    public void accept(TraceSession tracesession)
        throws StackTraceException
    {
        tracesession.execute("print " + text, new PrintOutputHandler(this));
    }

    String text;
}
