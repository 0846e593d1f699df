/*
 * Frame whose two constructors both register the new instance with the shared WindowRegistry right
 * after the superclass constructor returns.
 */
package org.torrono.gui;

import javax.swing.JFrame;

/**
 * 
 * A JFrame registers itself when created.
 * 
 */
@SuppressWarnings("serial")
public class WindowFrame extends JFrame {

	public WindowFrame() {
		super();
		WindowRegistry.getInstance().register(this);
	}

	public WindowFrame(String title) {
		super(title);
		WindowRegistry.getInstance().register(this);
	}

}
