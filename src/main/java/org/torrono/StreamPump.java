/*
 * A Runnable that copies one stream into another through StreamUtils.copyStream, for use on its
 * own thread; an IOException ends the copy without reporting.
 */
package org.torrono;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamPump implements Runnable {
    
    private final InputStream input;
    private final OutputStream output;

    StreamPump(final InputStream input, final OutputStream output) {
        this.input = input;
        this.output = output;
    }

    public final void run() {
        try {
            StreamUtils.copyStream(input, output);
        }
        catch (IOException e) { /* empty block */ }
    }
}
