package org.torrono.gui;

import org.torrono.Matcher;

/**
 * Remembers the last input given through attach, then renders it.
 */
public abstract class ResultView {
	
	private Matcher input;
	
	public abstract void render(Matcher input, boolean edt, int pass);

	/**
	 * The input is stored before rendering so getInput already returns it during render.
	 */
	final void attach(final Matcher input, final boolean edt, final int pass) {
		this.input = input;
		render(input, edt, pass);
	}

	final Matcher getInput() {
		return this.input;
	}
}
