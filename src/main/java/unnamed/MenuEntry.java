package unnamed;

/**
 * A menu action bound to a StatusMessage. ItemView finds entries by target.status.
 */
public abstract class MenuEntry {

  public final StatusMessage target;

  public MenuEntry(StatusMessage target) {
    this.target = target;
  }

  public abstract void onEnter(Object sender);

  public abstract void onExit(Object sender);
}
