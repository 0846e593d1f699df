package org.torrono.gui;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.torrono.IoUtils;

/**
 * The Document class.
 * 
 */
public final class FileDocument {
    /**
     * Whether saving to this document is enabled.
     * 
     */
    boolean saveEnabled = true;

    /**
     * Whether the file can be written.
     * 
     */
    boolean writable = true;

    /**
     * Creates the document.
     */
    FileDocument() {
        super();
        path = "<Untitled>";
    }

    /**
     * Reads the document content.
     * 
     * @param in
     *            The input stream.
     * @return The document content.
     * @throws IOException
     *             by underlying streams.
     */
    public final String read(InputStream in) throws IOException {
        // Reading from a stream resets the path to untitled, so a later save() writes to
        // "<Untitled>" only if writable allows it.
        path = "<Untitled>";

        try {
            writable = false; // Content read from a stream has no file to write back to.
            return readStream(in);
        } catch (IOException io) {
            Toolkit.getDefaultToolkit().beep();
            throw io;
        }
    }

    /**
     * Reads from the stream into a StringBuffer.
     * 
     * @param in
     *            InputStream instance to read.
     * @return Contents of stream.
     */
    public static String readStream(InputStream in) throws IOException {
        // The reader decodes with the platform default charset.
        char[] buf = new char[8192];
        Reader rdr = new BufferedReader(new InputStreamReader(in), buf.length);
        int n;
        StringBuffer sbuf = new StringBuffer();

        while ((n = rdr.read(buf)) != -1) {
            sbuf.append(buf, 0, n);
        }

        return sbuf.toString();
    }

    /**
     * The path.
     * 
     */
    String path;

    /**
     * Loads the document at the specified path.
     * 
     * @param wpath
     *            The path to load.
     * @return the file content.
     */
    public final String load(String wpath) throws IOException {
        File f = new File(wpath);
        FileInputStream in = null;

        try {
            writable = f.canWrite();
            in = new FileInputStream(f);
            // The buffer is sized from the file length, which is cast to int, and read until full.
            byte[] buf = new byte[(int) f.length()];

            new DataInputStream(in).readFully(buf);
            path = wpath;
            // The bytes are decoded with the platform default charset, which matches how write()
            // encodes them.
            return new String(buf);
        } catch (FileNotFoundException fe) {
            Toolkit.getDefaultToolkit().beep();
            throw fe;
        } catch (IOException io) {
            Toolkit.getDefaultToolkit().beep();
            throw io;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Saves the current document.
     * 
     * @param buf
     *            The document to save.
     */
    public final void save(String buf) throws IOException {
        write(path, buf);
    }

    /**
     * Writes a document to a file.
     * 
     * @param wpath
     *            The path to the file.
     * @param buf
     *            The document to save.
     * @throws IOException
     *             if the file is not found or cannot be written.
     */
    private void write(String wpath, String buf) throws IOException {
        // The write is skipped without any error when saving is disabled or the document is not
        // writable, so callers cannot tell that nothing was saved.
        if (wpath == null || !saveEnabled || !writable) {
            return;
        }

        File f = new File(wpath);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(f);
            out.write(buf.getBytes());
        } catch (FileNotFoundException fe) {
            Toolkit.getDefaultToolkit().beep();
            throw fe;
        } catch (IOException io) {
            Toolkit.getDefaultToolkit().beep();
            throw io;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Saves the document to a different path, establishing a new document name.
     * 
     * @param wpath
     *            The new path.
     * @param buf
     *            The document to save.
     */
    public final void saveAs(String wpath, String buf) throws IOException {
        // The new path is written whatever the loaded file or stream allowed; a path that cannot
        // be written throws.
        saveEnabled = writable = true;
        write(wpath, buf);
        // The path is updated only if the write does not throw.
        path = wpath;
    }

    /**
     * Is this document untitled?
     * 
     * @return Whether the current document's path is '<Untitled>'.
     */
    protected final boolean isUntitled() {
        return path.equals("<Untitled>");
    }
}
