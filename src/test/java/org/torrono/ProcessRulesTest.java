/*
 * Checks how the process lister parses jps-style output, turns "pid name" lines into ProcessEntry
 * objects, reads a process command line and maps option letters to query flags. The private
 * toProcessInfos is reached through reflection, so renaming it fails at lookup, not at compile
 * time.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProcessRulesTest {

    @Test
    public void jpsOutputKeepsNumberedLinesButNotJpsOrTheExcludedPid() {
        List lines = new ArrayList();
        StringBuffer longLine = new StringBuffer("300 ");
        for (int i = 0; i < 120; i++) {
            longLine.append('x');
        }
        // The input holds a header with no leading number, the pid 12 passed as excluded, the Jps
        // tool's own line, a blank line and a 124-character line. Only the b.Main line and the
        // first 100 characters of the long line are expected to remain.
        String output = "  PID COMMAND\n12 a.Main\n123 b.Main -x\n99 sun.tools.jps.Jps -mlV\n\n" + longLine + "\n";
        ProcessQueryRunner.readJpsOutput(new BufferedReader(new StringReader(output)), lines, 12);
        assertEquals(Arrays.asList(new Object[] { "123 b.Main -x", longLine.substring(0, 100) }), lines);
    }

    @Test
    public void processLinesBecomeInfosAndABadPidStopsTheList() throws Exception {
        Method toInfos = ProcessQueryRunner.class.getDeclaredMethod("toProcessInfos", new Class[] { List.class });
        toInfos.setAccessible(true);
        // A line holding only "12" still yields an entry, named "<unknown>".
        ProcessEntry[] infos = (ProcessEntry[]) toInfos.invoke(null, new Object[] { Arrays.asList(new Object[] { "4711 java -jar a.jar", "12" }) });
        assertEquals(4711, infos[0].getPid());
        assertEquals("java -jar a.jar", infos[0].getName());
        assertEquals("4711 java -jar a.jar", infos[0].toString());
        assertEquals("<unknown>", infos[1].getName());
        // Reflection wraps the thrown ProcessParseException in an InvocationTargetException, so
        // the cause is checked.
        try {
            toInfos.invoke(null, new Object[] { Arrays.asList(new Object[] { "abc x" }) });
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof ProcessParseException);
        }
    }

    @Test
    public void commandLineOfAProcessOrNothing() {
        assertTrue(ProcessQueryRunner.getCommandLine(ProcessHandle.current().pid()).contains("java"));
        // A pid this large should match no process and gives an empty string rather than an
        // exception.
        assertEquals("", ProcessQueryRunner.getCommandLine(999999999L));
    }

    @Test
    public void optionLettersTurnOnTheirFlags() {
        FlaggedCommand query = (FlaggedCommand) new LinuxProcessFactory().createQuery("tsmrfjld");
        int[] on = { 1, 4, 2, 32, 64, 128, 256, 512 };
        for (int i = 0; i < on.length; i++) {
            assertTrue("flag " + on[i], query.hasFlag(on[i]));
        }
        query = (FlaggedCommand) new LinuxProcessFactory().createQuery("l");
        // The single letter "l" sets only flag 256, leaves 1, 2, 4 and 512 off, and yields a
        // ProcessDump.
        assertTrue(query.hasFlag(256) && !query.hasFlag(1 | 2 | 4 | 512));
        assertTrue(query instanceof ProcessDump);
    }
}
