/*
 * Supplies fixed zoom-scene resource keys as its label, key and value. On resolve it asks the
 * history navigator to step with its stored index, depth, renderer, screen and limit.
 */
package unnamed;

public final class ResultProvider implements Provider {
  private final HistoryNavigator navigator;
  private final int index;
  private final int depth;

  private final DrawingSurface renderer;
  private final BrowserScreen screen;
  private final int limit;

  public ResultProvider(HistoryNavigator history, int index, int depth, DrawingSurface renderer, BrowserScreen screen, int limit) {
    this.navigator = history;
    this.index = index;
    this.depth = depth;
    this.renderer = renderer;
    this.screen = screen;
    this.limit = limit;
  }

  public final String getLabel() { return ResourceKeys.zoomScene1; }

  public final String getKey() { return ResourceKeys.zoomScene2; }

  public final String getValue() { return ResourceKeys.zoomSceneButton; }

  public final Object resolve(final Registry root) throws CodedException {
    final ProjectView created;                

    created = navigator.step(index, depth, renderer, screen, limit, root);
    // The registry is cleared only after step has used it, so a CodedException from step leaves it
    // uncleared.
    root.clear();
    return created;
  }
}
