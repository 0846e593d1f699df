/*
 * Lets code ask through isCancelled whether its work has been cancelled.
 */
package org.torrono;

public interface CancelToken {
	
	boolean isCancelled();
}
