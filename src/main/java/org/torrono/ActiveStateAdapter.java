/*
 * Exposes a ProcessDump's cancelled state as a CancelToken; each isCancelled call reads the
 * owner's current state.
 */
package org.torrono;

final class ActiveStateAdapter implements CancelToken {
    
    private final ProcessDump owner;
    
    ActiveStateAdapter(final ProcessDump owner) {
        this.owner = owner;
    }
    
    /**
     * Returns the cancelled state.
     */
    public final boolean isCancelled() {
        return ProcessDump.isCancelled(owner);
    }

}
