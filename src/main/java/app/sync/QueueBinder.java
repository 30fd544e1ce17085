/*
 * Assigns the resolver as the handler's default name provider field.
 */
package app.sync;

import app.coffee.StringResolver;

public final class QueueBinder {

	public static void setQueue(SynchronizationHandler handler, StringResolver resolver) {

		handler.defaultNameProvider = resolver;
	}
}
