package org.torrono;

final class GdbAttachHandler extends AbstractMatcher {

    private final IoUtils step;
    private final TraceSession session;

    GdbAttachHandler(IoUtils step, TraceSession session) {
        this.step = step;
        this.session = session;
    }

    /**
     * Returns false once gdb names the target process on stdout (it does so even when ptrace then
     * fails). Otherwise it defers to checkValue with the error text and returns true.
     */
    public final boolean check(String out, String err) throws StackTraceException {
        // stdout is checked first; the error text is only looked at when stdout does not name the
        // target.
        if (out.indexOf("process " + IoUtils.getTarget(step)) != -1) {
            return false;
        }
        AbstractMatcher.checkValue(session, out, err, "Cannot attach to process " + IoUtils.getTarget(step));
        return true;
    }
}
