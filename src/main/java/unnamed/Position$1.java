package unnamed;

/**
 * Empty marker type, used only as a constructor argument of Position$2.
 */
public final class Position$1 {
	
}
