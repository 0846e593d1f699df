package org.torrono.gui;

final class EdtRunnable implements Runnable {
	
	private final LaterInvocationHandler source;

	EdtRunnable(final LaterInvocationHandler laterInvocationHandler) {
		this.source = laterInvocationHandler;
	}

	/**
	 * Opens the preferences over the owner window; it is queued by LaterInvocationHandler to run on
	 * the event dispatch thread.
	 */
	public final void run() {
		MainWindow.showPreferencesDialog(LaterInvocationHandler.getOwner(source));
	}
}
