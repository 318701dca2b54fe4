package unnamed;

/**
 * Empty marker type, used only as a constructor argument of Position.
 */
public final class PositionToken {
	
}
