package org.torrono;

public class AbstractMatcher implements CredentialChecker {
    public AbstractMatcher() {
    }

    /**
     * Rejects every answer unless overridden.
     */
    public boolean check(java.lang.String out, java.lang.String err) throws StackTraceException {
        return false;
    }

    /**
     * err and out must be non-null. An empty err throws only if out is also empty, otherwise the
     * session is left unchanged. A non-empty err is stored in session.
     */
    protected static void checkValue(TraceSession session, java.lang.String out, java.lang.String err, java.lang.String error) throws StackTraceException {
        if (err.length() == 0) {
            if (out.length() == 0) {
                throw new StackTraceException(error);
            }
        } else {
            session.setFailureMessage(err);
        }
    }
}
