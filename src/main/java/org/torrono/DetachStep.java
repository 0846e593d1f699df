package org.torrono;

/**
 * Holds no state, so one instance can serve any session.
 */
public final class DetachStep implements TraceCommand {
	
    /**
     * Sends "detach"; a NoOpPairMatcher bound to this source takes the first answer.
     */
    public final void accept(TraceSession session) throws StackTraceException {
        session.execute("detach", new NoOpPairMatcher(this));
    }
}
