/*
 * Interface for checking two strings together, which may throw StackTraceException.
 */
package org.torrono;

public interface CredentialChecker {
    boolean check(String s, String s1) throws StackTraceException;
}
