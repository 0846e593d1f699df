package org.torrono;

public final class ConfigSource implements LineConsumer {
	
    /**
     * Registers a NoOpPairMatcher bound to this source under "detach".
     */
    public final void accept(TraceSession session) throws StackTraceException {
        session.put("detach", new NoOpPairMatcher(this));
    }
}
