/*
 * A Vector whose add and addElement first drop equal entries found among the last few elements,
 * then append, so a recently added value is not held twice.
 */
package org.torrono;

import java.util.ListIterator;
import java.util.Vector;

public final class LimitedVector extends Vector {

    private int maxSize;

    public LimitedVector(final int maxSize) {
        this.maxSize = maxSize;
    }
    
    public final synchronized boolean add(final Object o) {
        removeExisting(o);
        return super.add(o);
    }

    public final synchronized void addElement(final Object obj) {
        removeExisting(obj);
        super.addElement(obj);
    }

    // removes equal entries among the most recent elements before a new one is appended
    private void removeExisting(final Object o) {
        ListIterator iterator = super.listIterator(super.size());
        int i = maxSize;
        // At most maxSize - 1 elements are scanned from the end. With maxSize 3 and [a, b, c, d],
        // adding b checks only d and c, giving [a, b, c, d, b]; a maxSize of 1 or less scans
        // nothing.
        while(--i > 0 && iterator.hasPrevious()) {
            Object obj;
            if ((obj = iterator.previous()) == o || (obj != null && obj.equals(o))) {
                iterator.remove();
            }
        }
    }
}
