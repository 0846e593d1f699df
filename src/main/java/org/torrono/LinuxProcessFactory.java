package org.torrono;

import org.torrono.nativeapi.linux.LinuxHelper;

/**
 * Supports creation and customization of process query(s)
 */

public final class LinuxProcessFactory implements ProcessQueryFactory {

    public final ProcessQuery findProcess(final String xiOptions) {
        return findProcess(xiOptions, new ProcessEntry[0]);
    }

    public final ProcessEntry[] listProcesses(final boolean xiAllPids, final boolean xiAgent, final boolean xiDebug) {
        return ProcessQueryRunner.listProcesses(xiAllPids, xiAgent ? -1 : LinuxHelper.getpid(), xiDebug);
    }

    public final ProcessQuery findProcess(String xiOptions, final ProcessEntry[] xiProcesses) {
        if (xiOptions == null || xiOptions.length() == 0) {
            xiOptions = "";
        }

        FlaggedCommand query = GdbProbe.isGdbAvailable() ? new ProcessDump() : new AgentTraceCollector();

        boolean isEnabled = xiOptions.indexOf('t') != -1;
        ((ProcessDump) query).setFlag(1, isEnabled);

        isEnabled = xiOptions.indexOf('s') != -1;
        ((ProcessDump) query).setFlag(4, isEnabled);

        isEnabled = xiOptions.indexOf('m') != -1;
        ((ProcessDump) query).setFlag(2, isEnabled);

        isEnabled = xiOptions.indexOf('r') != -1;
        ((ProcessDump) query).setFlag(32, isEnabled);

        isEnabled = xiOptions.indexOf('f') != -1;
        ((ProcessDump) query).setFlag(64, isEnabled);

        isEnabled = xiOptions.indexOf('j') != -1;
        ((ProcessDump) query).setFlag(128, isEnabled);

        isEnabled = xiOptions.indexOf('l') != -1;
        ((ProcessDump) query).setFlag(256, isEnabled);

        isEnabled = xiOptions.indexOf('d') != -1;
        ((ProcessDump) query).setFlag(512, isEnabled);

        query.setItems(xiProcesses);
        return query;
    }

}
