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
     * @param xiInputStream input stream
     */
    public static void drain(final InputStream xiInputStream) {
        drainAsync(xiInputStream, OutputStream.nullOutputStream());
    }

    /**
     * Drain stream to arbitrary output.
     * 
     * @return a reference to the created thread.
     * @param xiInputStream   input stream
     * @param xiOutputStream  output stream
     */
    public static Thread drainAsync(final InputStream xiInputStream, final OutputStream xiOutputStream) {
        /* launch input drain thread */
        Thread runner = new Thread(new StreamPump(xiInputStream, xiOutputStream), "drain");
        runner.start();
        return runner;
    }

    /**
     * Reads bytes from an input stream and convert to String.
     * 
     * @param xiInputStream      the input stream to read from.
     * @throws IOException
     *             if an IO exception occurs.
     * @return a String representation of the data read from the input stream.
     */
    public static String readString(final InputStream xiInputStream) throws IOException {
        return new String(readBytes(xiInputStream));
    }

    /**
     * Reads bytes from an input stream.
     * 
     * @param xiInputStream
     *            the input stream to read from.
     * @throws IOException
     *             if an IO exception occurs.
     * @return a byte array of the data read from the input stream.
     */
    public static byte[] readBytes(final InputStream xiInputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(xiInputStream, out);
        return out.toByteArray();
    }

    /**
     * Copy input stream to output stream.
     * 
     * @param xiInputStream  input stream
     * @param xiOutputStream output stream
     * @throws IOException IO Exception
     */
    public static void copyStream(final InputStream xiInputStream, final OutputStream xiOutputStream) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            for (int length; (length = xiInputStream.read(buffer)) != -1; ) {
                xiOutputStream.write(buffer, 0, length);
            }
            xiOutputStream.flush();
        } finally {
            try {
                xiOutputStream.flush();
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
