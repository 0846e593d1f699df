package org.torrono;

public class AbstractMatcher implements CredentialChecker {
    public AbstractMatcher() {
    }

    /**
     * Rejects every user name and password unless overridden.
     */
    public boolean check(java.lang.String user_name, java.lang.String user_password) throws StackTraceException {
        return false;
    }

    /**
     * value and default_value must be non-null. An empty value throws only if default_value is
     * also empty, otherwise the session is left unchanged. A non-empty value is stored in session.
     */
    protected static void checkValue(TraceSession session, java.lang.String default_value, java.lang.String value, java.lang.String error) throws StackTraceException {
        if (value.length() == 0) {
            if (default_value.length() == 0) {
                throw new StackTraceException(error);
            }
        } else {
            session.setFailureMessage(value);
        }
    }
}
