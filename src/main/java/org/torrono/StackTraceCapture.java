/*
 * Produces a text dump for a process id. Script commands are composed from option flags and
 * written to a temporary file, then an agent loaded from the library directory attaches to the
 * process and writes its output into that file. The file is read back and returned, preceded by
 * the process command line when flag 256 is set. Any failure returns the exception's stack trace
 * text instead of throwing.
 */
package org.torrono;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public final class StackTraceCapture extends ProcessStackDump
{
  /**
   * A pid of -1 returns an empty string. Flag 64 adds a garbage collection call, 1 a stack
   * listing, 2 memory and 4 properties. When any of these are set they are prepended to the
   * existing script text. If no text exists they become the script, ending with quit unless flag 8
   * is set.
   */
  protected final String renderCommands(long pid)
  {
    if (pid == -1)
    {
      return "";
    }
    Browser.disableSecurityManager();
    StringBuffer buf = new StringBuffer();
    if (hasFlag(256))
    {
      buf.append(ProcessQueryRunner.getCommandLine(pid)).append("\n\n");
    }
    StringBuffer commands = new StringBuffer();
    if (hasFlag(64))
    {
      commands.append("System.gc();").append("\n");
    }
    if (hasFlag(1))
    {
      commands.append("where();").append("\n\n");
    }
    if (hasFlag(2))
    {
      commands.append("memory();").append("\n\n");
    }
    if (hasFlag(4))
    {
      commands.append("props();").append("\n\n");
    }
    if (commands.length() != 0)
    {
      String rawExisting = TrialWriter.getText();
      if (rawExisting == null || rawExisting.trim().length() == 0)
      {
        if (!hasFlag(8))
        {
          commands.append("quit();\n");
        }
        TrialWriter.setText(commands.toString());
      }
      else
      {
        TrialWriter.setText(commands.toString() + rawExisting);
      }
    }
    BufferedReader r = null;
    FileReader fr = null;
    File temp = null;
    URLClassLoader cl = null;
    try
    {
      temp = File.createTempFile("stacktrace", "data");
      TrialWriter.writeToFile(temp.getPath());
      // The agent attaches to the process and writes its output to the temp file.
      URL url = new File(Browser.getLibraryDirectory(), "instrument.agent").toURL();
      cl = new URLClassLoader(new URL[]{url});
      Class clazz = cl.loadClass("com.torrono.shell.instrument.Agent");
      Method m = clazz.getDeclaredMethod("main", String[].class);
      String[] args = new String[2];
      args[0] = String.valueOf(pid);
      args[1] = "runshell,file=" + temp.getPath();
      m.invoke(clazz, new Object[]{args});
      fr = new FileReader(temp);
      r = new BufferedReader(fr);
      copyLines(r, buf);
      return buf.toString();
    }
    catch (Exception e)
    {
      return RegexGroups.stackTraceToString(e);
    }
    finally
    {
      // Cleanup runs on both the success and failure paths. The readers and the class loader are
      // closed quietly, and a temp file that cannot be deleted now is scheduled for deletion at
      // exit.
      IoUtils.closeQuietly(r);
      IoUtils.closeQuietly(fr);
      if (cl != null)
      {
        try
        {
          cl.close();
        }
        catch (IOException e)
        {
        }
      }
      if (temp != null)
      {
        if (!temp.delete())
        {
          temp.deleteOnExit();
        }
      }
    }
  }


  /**
   * Appends every line followed by a newline, so line endings are normalised and the last line
   * also ends with one.
   */
  private static void copyLines(BufferedReader r, StringBuffer buf) throws IOException
  {
    String nextLine;
    while ((nextLine = r.readLine()) != null)
    {
      buf.append(nextLine + "\n");
    }
  }
}
