/*
 * Keeps a synchronized stack of HistoryNavigator objects: pushContext builds one from the given
 * services, pushes it and stops vibration, while pop and peek return null on an empty stack
 * instead of throwing.
 */
package unnamed;

import java.util.Stack;

final public class ContextStack {

	private Stack stack = new Stack();

	final public synchronized HistoryNavigator pushContext(MobileOptions options, Layout layout, StringUtils strings, Session services, Storage storage, ServerConnection conn) {
		HistoryNavigator navigator = new HistoryNavigator(options, layout, strings, services, storage, conn);
		stack.push(navigator);
		services.stopVibrate();
		return navigator;
	}

	final public synchronized HistoryNavigator pop() {
		if (stack.empty()) {
			return null;
		}
		return (HistoryNavigator) stack.pop();
	}

	final public synchronized HistoryNavigator peek() {
		if (!stack.empty()) {
			return (HistoryNavigator) stack.peek();
		}
		return null;
	}
}
