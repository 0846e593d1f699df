package org.torrono.gui;

/**
 * A tab that can be saved, titled, and asked for its component and whether its input is valid.
 */
public interface ComponentTab {

	void save();

	String getTitle();

	Object getComponent();

	boolean isInputValid(); 
}
