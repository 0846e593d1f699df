/*
 * Builds Linux process queries: a gdb-based ProcessDump when gdb is available, otherwise an
 * AgentTraceCollector, with option letters turned into flag bits and the target processes
 * attached. Listing is passed on to ProcessQueryRunner.
 */
package org.torrono;

import org.torrono.nativeapi.linux.LinuxHelper;

/**
 * Supports creation and customization of process query(s)
 */

public final class LinuxProcessFactory implements ProcessQueryFactory {

    public final ProcessQuery createQuery(final String options) {
        return createQuery(options, new ProcessEntry[0]);
    }

    public final ProcessEntry[] listProcesses(final boolean jvmsOnly, final boolean includeSelf, final boolean useJps) {
        // When includeSelf is set, -1 is passed in place of this process's own pid.
        return ProcessQueryRunner.listProcesses(jvmsOnly, includeSelf ? -1 : LinuxHelper.getpid(), useJps);
    }

    public final ProcessQuery createQuery(String options, final ProcessEntry[] processes) {
        // Null becomes empty, so every flag receives false.
        if (options == null || options.length() == 0) {
            options = "";
        }

        FlaggedCommand query = GdbProbe.isGdbAvailable() ? new ProcessDump() : new AgentTraceCollector();

        // A letter anywhere in options, in any order, sets its bit: t=1, m=2, s=4, r=32, f=64,
        // j=128, l=256, d=512. For example, "tm" sets 1 and 2, and unknown letters are ignored.
        query.setFlag(1, options.indexOf('t') != -1);
        query.setFlag(4, options.indexOf('s') != -1);
        query.setFlag(2, options.indexOf('m') != -1);
        query.setFlag(32, options.indexOf('r') != -1);
        query.setFlag(64, options.indexOf('f') != -1);
        query.setFlag(128, options.indexOf('j') != -1);
        query.setFlag(256, options.indexOf('l') != -1);
        query.setFlag(512, options.indexOf('d') != -1);

        query.setItems(processes);
        return query;
    }

}
