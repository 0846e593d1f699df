/*
 * Caches the supplier's first result, using a private sentinel instead of null so that a null
 * result is also remembered and not recomputed.
 */
package org.torrono;

public final class LazyValue implements ValueSupplier {
    private static final Object unsetMarker = new Object();
    private final ValueSupplier supplier;
    private volatile Object value;

    public LazyValue(ValueSupplier valuesupplier) {
        value = unsetMarker;
        supplier = valuesupplier;
    }

    public final Object get()
    {
        if(value == unsetMarker)
            value = supplier.get();
        return value;
    }
}
