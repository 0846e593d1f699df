package org.torrono;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;

/**
 * Serves two roles. As a TraceCommand it attaches to one target. Its static helpers close
 * resources while tolerating null.
 */
public class IoUtils implements TraceCommand {
    private String target;

    /**
     * Creates a new <code>IoUtils</code> instance for the given attach target.
     */
    public IoUtils(String pid) {
        super();
        this.target = pid;
    }

    // TraceCommand API

    public final void accept(TraceSession session) throws StackTraceException {
        // With the no-argument constructor the target is null, so the command sent is "attach
        // null".
        session.execute("attach " + this.target, new GdbAttachHandler(this, session));
    }

    /**
     * Static accessor that lets the attach handler read the target without a public getter.
     */
    static String getTarget(IoUtils utils) {
        return utils.target;
    }

    public IoUtils() {
    }

/**
 * Closes a <code>Reader</code> unconditionally.
 * <p>
 * Equivalent to {@link Reader#close()}, except any exceptions will be ignored.
 * This is typically used in finally blocks.
 *
 * @param input the Reader to close, may be null or already closed
 */
public static void closeQuietly(Reader input) {
    // Only IOException is swallowed. A RuntimeException thrown by close still propagates, and the
    // same holds for every overload below.
    try {
        if (input != null) {
            input.close();
        }
    } catch (IOException ioe) {
        // ignore
    }
}
/**
     * Closes a <code>Writer</code> unconditionally.
     * <p>
     * Equivalent to {@link Writer#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param output  the Writer to close, may be null or already closed
     */
    public static void closeQuietly(Writer output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Closes an <code>InputStream</code> unconditionally.
     * <p>
     * Equivalent to {@link InputStream#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param input  the InputStream to close, may be null or already closed
     */
    public static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Closes an <code>OutputStream</code> unconditionally.
     * <p>
     * Equivalent to {@link OutputStream#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param output  the OutputStream to close, may be null or already closed
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Closes a <code>Socket</code> unconditionally.
     * <p>
     * Equivalent to {@link Socket#close()}, except any exceptions will be ignored.
     * This is typically used in finally blocks.
     *
     * @param sock  the Socket to close, may be null or already closed
     */
    public static void closeQuietly(Socket sock) {
        try {
            if (sock != null) {
                sock.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
}
