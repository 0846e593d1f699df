/*
 * A matcher that never matches any pair of strings; its constructor ignores the DetachStep it
 * receives.
 */
package org.torrono;

final class NoOpPairMatcher extends AbstractMatcher {
    
    NoOpPairMatcher(final DetachStep detachStep) {}
    
    public final boolean matches(final String begin , final String last) {
        return false;
    }
}
