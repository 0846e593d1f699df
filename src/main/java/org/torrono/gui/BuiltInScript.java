/*
 * Builds the built-in script entries. Each label is paired by index with a class-path resource,
 * and the stream is handed to the ComponentUtils constructor, which reads and parses it. Reader
 * and stream are then closed, so each entry keeps only the parsed text. toString returns the name,
 * so list and combo box displays show it.
 */
package org.torrono.gui;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.torrono.IoUtils;

public class BuiltInScript extends ComponentUtils {
    /**
     * labels and scriptPaths are parallel arrays: index i of one belongs to index i of the other.
     * loadAll counts by labels.length, so both must keep the same length and order.
     */
    private static String labels[] = {
        "Summary", "Enable local jconsole (JDK 5.0)", "Enable remote jconsole (JDK 5.0)", "Quit", "Terminate",
        "Thread dump", "System properties", "Memory usage", "Force GC"
    };
    private static String scriptPaths[] = {
        "org/torrono/scripts/summary.stsh", "org/torrono/scripts/jconsole.stsh",
        "org/torrono/scripts/r_jconsole.stsh", "org/torrono/scripts/quit.stsh",
        "org/torrono/scripts/sysexit.stsh", "org/torrono/scripts/threaddump.stsh",
        "org/torrono/scripts/sysproperties.stsh", "org/torrono/scripts/memory.stsh",
        "org/torrono/scripts/sysgc.stsh"
    };

    private BuiltInScript(String name, BufferedReader reader) {
        super(name, reader);
    }

    public String toString() {
        // The name may differ from the label passed in, because a "//name:" header in the script
        // replaces it during parsing.
        return getName();
    }

    public static List loadAll() {

        ArrayList entities = new ArrayList();

        for (int i = 0; i < labels.length; i++) {
            InputStream inputStream = null;
            BufferedReader reader = null;
            try {
                // Resource paths are relative to the class-path root and have no leading slash.
                inputStream = BuiltInScript.class.getClassLoader().getResourceAsStream(scriptPaths[i]);
                reader = new BufferedReader( new InputStreamReader(inputStream));
                // The constructor reads the whole stream before it returns, so closing reader and
                // stream in the finally block afterwards loses nothing.
                entities.add(new BuiltInScript(labels[i], reader));
            } finally {
                IoUtils.closeQuietly(reader);
                IoUtils.closeQuietly(inputStream);
            }
        }
        return entities;
    }

}
