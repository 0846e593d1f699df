package org.torrono;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream based utilities.
 * 
 *
 */

public class StreamUtils {

    private boolean wrapAround;
    private boolean forward;

    public StreamUtils() {
    }

    /**
     * Drain stream to /dev/null.
     * 
     * @param input input stream
     */
    public static void drain(final InputStream input) {
        drainAsync(input, OutputStream.nullOutputStream());
    }

    /**
     * Drain stream to arbitrary output.
     * 
     * @return a reference to the created thread.
     * @param input   input stream
     * @param output  output stream
     */
    public static Thread drainAsync(final InputStream input, final OutputStream output) {
        /* launch input drain thread */
        Thread runner = new Thread(new StreamPump(input, output), "drain");
        runner.start();
        return runner;
    }

    /**
     * Reads bytes from an input stream and convert to String.
     * 
     * @param input      the input stream to read from.
     * @throws IOException
     *             if an IO exception occurs.
     * @return a String representation of the data read from the input stream.
     */
    public static String readString(final InputStream input) throws IOException {
        return new String(readBytes(input));
    }

    /**
     * Reads bytes from an input stream.
     * 
     * @param input
     *            the input stream to read from.
     * @throws IOException
     *             if an IO exception occurs.
     * @return a byte array of the data read from the input stream.
     */
    public static byte[] readBytes(final InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(input, out);
        return out.toByteArray();
    }

    /**
     * Copy input stream to output stream.
     * 
     * @param input  input stream
     * @param output output stream
     * @throws IOException IO Exception
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            for (int length; (length = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            try {
                output.flush();
            } catch (IOException ex) {
            }
        }
    }

    public StreamUtils(boolean forward, boolean wrapAround) {
        this.forward = forward;
        this.wrapAround = wrapAround;
    }

    public boolean isWrapAround() {
        return wrapAround;
    }

    public boolean isForward() {
        return forward;
    }

}
