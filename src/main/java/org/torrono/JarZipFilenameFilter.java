/*
 * Accepts file names ending in .jar or .zip, matched case-sensitively, and ignores the directory.
 */
package org.torrono;

import java.io.File;
import java.io.FilenameFilter;

final class JarZipFilenameFilter implements FilenameFilter {
    
    JarZipFilenameFilter() {}

    public final boolean accept(final File dir, final String name) {
        return name.endsWith(".jar") || name.endsWith(".zip");
    }
}
