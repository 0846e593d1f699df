/*
 * Holds the library and cache directories, resolved once through DefaultJdkLocator when the class
 * initializes.
 */
package org.torrono;

import java.io.File;

final class LibraryPaths {
    
    static final File libraryDir = DefaultJdkLocator.libraryDirectory();
    static final File cacheDir = DefaultJdkLocator.cacheDirectory();
    
}
