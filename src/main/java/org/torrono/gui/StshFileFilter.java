package org.torrono.gui;

import java.io.File;
import java.io.FileFilter;

/**
 * <code>FileFilter</code> accepting .stsh files.
 */
final class StshFileFilter implements FileFilter {

    /**
     * Tests whether or not the specified abstract pathname should be included
     * in a pathname list.
     * 
     * @param pathname
     *            The abstract pathname to be tested.
     * @return <code>true</code> if and only if <code>pathname</code> should be
     *         included.
     */
    public final boolean accept(File pathname) {
        // The match is case-sensitive, so "x.STSH" is rejected. Directories are accepted only if
        // their name ends with ".stsh".
        return pathname.getName().endsWith(".stsh");
    }
}
