/*
 * Base for per-process queries. It holds the target process list and a bit set of option flags,
 * which subclasses test while building their output in renderCommands; dumpThread calls
 * renderCommands.
 */
package org.torrono;

public abstract class FlaggedCommand implements ProcessQuery {
 
    private String label = "";
    
    private ProcessEntry[] items = new ProcessEntry[0];
    
    protected int flags;
    
    public final ProcessEntry[] getTargetProcesses() {
        return items;
    }
    
    public final void setItems(final ProcessEntry[] items) {
        this.items = items;
    }
    
    public final boolean hasFlag(final int mask) {
        // True if any bit of the mask is set. For example, flags 2 with mask 3 gives true, and
        // with mask 4 gives false.
        if ((flags & mask) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Sets or clears exactly the bits of flag and leaves the other bits untouched.
     */
    public final void setFlag(final int flag, final boolean set) {
        if (set) {
            flags |= flag;
        }
        else {
            flags &= ~flag;
        }
    }
    
    public final String dumpThread(final long pid) {
        return renderCommands(pid);
    }

    /**
     * Called by dumpThread; this is where subclasses build their output for the pid.
     */
    protected abstract String renderCommands(final long pid);
}
