package org.torrono;

/**
 * Stand-in for the load step of the in-target library, which is not in the project: gdb only calls
 * dlopen in the target, which answers with a "$n = ..." value.
 */
public final class StackSnapshotStep implements TraceCommand {

    public StackSnapshotStep() {
    }

    public final void accept(TraceSession session) throws StackTraceException {
        // A null path asks dlopen for the main program's handle; LoadFailureMatcher judges the
        // answer.
        session.execute("call (void*)dlopen(0, 2)", new LoadFailureMatcher(this, session, "the stack snapshot library"));
    }
}
