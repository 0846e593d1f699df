/*
 * Invocation handler that, for any method called on the proxy and with any arguments, queues the
 * owner window's about action to run later on the event dispatch thread and returns null without
 * waiting.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class DeferredInvocationHandler implements InvocationHandler {
	
	private final MainWindow owner;

	DeferredInvocationHandler(final MainWindow owner) {
		this.owner = owner;
	}

	public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable{

		EventQueue.invokeLater(MainWindow.getAboutAction(owner));
		return null;
	}
}
