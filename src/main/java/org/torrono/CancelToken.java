package org.torrono;

public interface CancelToken {
	
	boolean isAvailable();
}
