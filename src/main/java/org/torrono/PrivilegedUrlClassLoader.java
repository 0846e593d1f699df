/*
 * When run, builds a URLClassLoader over the given URLs, with its parent taken from a class that
 * is looked up once and cached in a static field shared by all instances.
 */
package org.torrono;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.PrivilegedAction;

final class PrivilegedUrlClassLoader implements PrivilegedAction {
    
    private final URL[] urls;
    
    private static Class cachedClass;

    PrivilegedUrlClassLoader(final URL[] urls) {
        this.urls = urls;
    }
    
    public final Object run() {
        Class cls;
        if (cachedClass == null) {
            cachedClass = classForName("");
        }
        cls = cachedClass;
        return new URLClassLoader(urls, cls.getClassLoader());        
    }

    private static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // run cannot throw checked exceptions, so a missing class is rethrown as
            // NoClassDefFoundError with the same message.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }   
}
