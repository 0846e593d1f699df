/*
 * Invocation handler that, for any proxied method, runs a SaveTask built from this handler on the
 * event dispatch thread. It blocks the caller until the task finishes and then returns null. The
 * static getOwner lets other classes in the package reach the private window field.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class DispatchingInvocationHandler implements InvocationHandler {
	
	private final MainWindow owner;

	DispatchingInvocationHandler(final MainWindow owner) {
		this.owner = owner;
	}

	public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable{
		Runnable runnable = new SaveTask(this);
		// On the dispatch thread the task runs directly, because EventQueue.invokeAndWait throws
		// an Error when called from that thread.
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		}
		else {
			EventQueue.invokeAndWait(runnable);
		}
		return null;
	}

	static MainWindow getOwner(final DispatchingInvocationHandler dispatchingInvocationHandler) {
		return dispatchingInvocationHandler.owner;
	}
}
