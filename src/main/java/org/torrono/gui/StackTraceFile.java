/*
 * Loads every file accepted by StshFileFilter in a directory as a named entry. The name is the
 * file name before its last .stsh, so traces.stsh becomes traces, and toString returns that name
 * for display.
 */
package org.torrono.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.torrono.IoUtils;

public final class StackTraceFile extends ComponentUtils {
    private StackTraceFile(String name, BufferedReader reader) {
        super(name, reader);
    }

    public final String toString() {
        return this.getName();
    }

    public static List loadAll(File dir) throws IOException {
        List list = new ArrayList();
        File[] files = dir.listFiles(new StshFileFilter());
        // listFiles returns null when the directory cannot be listed, which yields an empty list.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                int extensionIndex = fileName.lastIndexOf(".stsh");
                String baseName = fileName.substring(0, extensionIndex);
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;

                try {
                    fileReader = new FileReader(file);
                    bufferedReader = new BufferedReader(fileReader);
                    // The reader is closed as soon as the constructor returns, so the superclass
                    // must read everything during construction. An IOException on any file aborts
                    // the whole load.
                    list.add(new StackTraceFile(baseName, bufferedReader));
                } finally {
                    IoUtils.closeQuietly(bufferedReader);
                    IoUtils.closeQuietly(fileReader);
                }
            }
        }

        return list;
    }
}
