package org.torrono.gui;

/**
 * A tab that can be reset, named, and asked for its value and availability.
 */
public interface ComponentTab {

	void reset();

	String getName();

	Object getValue();

	boolean isAvailable(); 
}
