package org.torrono;

final class ActiveStateAdapter implements CancelToken {
    
    private final ProcessDump owner;
    
    ActiveStateAdapter(final ProcessDump owner) {
        this.owner = owner;
    }
    
    /**
     * Returns the cancelled state, so "active" here means cancellation was requested.
     */
    public final boolean isActive() {
        return ProcessDump.isCancelled(owner);
    }

}
