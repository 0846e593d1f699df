package org.torrono;

import java.net.URLClassLoader;

/**
 * Holds the library class loader, built on first use.
 */
final class LibraryLoaderHolder {

    static final URLClassLoader LOADER = Browser.getLibraryClassLoader();

    private LibraryLoaderHolder() {
    }
}
