package unnamed;

/**
 * A menu action bound to a CommandLabel. ItemView finds entries by target.status.
 */
public abstract class MenuEntry {

  public final CommandLabel target;

  public MenuEntry(CommandLabel target) {
    this.target = target;
  }

  public abstract void onEnter(Object sender);

  public abstract void onExit(Object sender);
}
