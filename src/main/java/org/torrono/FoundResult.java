package org.torrono;

final class FoundResult implements MatchRange {
    private int offset;
    private int length;

    /**
     * offset must be at least 0, length above 0, and text non-null. getOffset returns offset and
     * getLength returns length. Example: for a 10-char text, offset 8 with length 2 passes, but
     * length 3 throws.
     */
    FoundResult(char[] text, int result_offset, int result_length) {
        ThreadDumpOptions.failIf(result_offset < 0, "Argument result_offset cannot be negative.");
        ThreadDumpOptions.failIf(result_length <= 0, "Argument result_length cannot be 0.");
        ThreadDumpOptions.failIfNull(text, "Argument text cannot be null.");
        // throws if the range lies outside text
        new java.lang.String(text, result_offset, result_length);
        offset = result_offset;
        length = result_length;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getLength() {
        return length;
    }
}
