/*
 * Invocation handler that, for any proxied method, queues an EdtRunnable that opens the
 * preferences dialog over the owner window. It returns null without waiting for that to happen.
 * getOwner is how the runnable reaches the private window field.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class LaterInvocationHandler implements InvocationHandler {
	
	private final MainWindow owner;

	LaterInvocationHandler(final MainWindow owner) {
		this.owner = owner;
	}

	public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable{
		EventQueue.invokeLater(new EdtRunnable(this));
		return null;
	}

	static MainWindow getOwner(final LaterInvocationHandler laterInvocationHandler) {
		return laterInvocationHandler.owner;
	}
}
