/*
 * Exposes a ProcessStackDump's volatile cancelled flag as a CancelToken, reading it afresh on each
 * isCancelled call.
 */
package org.torrono;

final class CancelFlagAdapter implements CancelToken
{
    private final ProcessStackDump owner;

    CancelFlagAdapter(ProcessStackDump processstackdump)
    {
        owner = processstackdump;
    }

    public final boolean isCancelled()
    {
        return ProcessStackDump.isCancelled(owner);
    }
}
