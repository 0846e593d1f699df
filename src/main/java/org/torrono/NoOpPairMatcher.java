package org.torrono;

final class NoOpPairMatcher extends AbstractMatcher {
    
    NoOpPairMatcher(final ConfigSource configSource) {}
    
    public final boolean matches(final String begin , final String last) {
        return false;
    }
}
