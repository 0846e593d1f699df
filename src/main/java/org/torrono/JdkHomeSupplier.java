/*
 * Supplies the JDK home found by DefaultJdkLocator, looked up again on each call.
 */
package org.torrono;

final class JdkHomeSupplier implements ValueSupplier {
    
    public final Object get() {
        return DefaultJdkLocator.findJdkHome();
    }
}
