package unnamed;

/**
 * An object whose select action is carried out by a Binding that BindingSet sets on it.
 */
public interface BindingTarget
{
	void setListener(Binding binding);
}
