/*
 * Single-method callback through which a UiTask is delivered to a handler.
 */
package unnamed;

public abstract interface EventListener
{
	public abstract void onEvent(UiTask event);
}
