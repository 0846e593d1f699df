/*
 * Orders lists largest first by subtracting the first list's size from the second's.
 */
package org.torrono;

import java.util.Comparator;
import java.util.List;

final class ListSizeComparator implements Comparator {
    public final int compare(final Object one, final Object two) {
        final List frames1 = (List) one;
        final List frames2 = (List) two;
        return frames2.size() - frames1.size(); /* desc order */
    }
}
