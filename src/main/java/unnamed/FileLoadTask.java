/*
 * Provider that steps a HistoryNavigator forward or back by a given count for one DrawingSurface
 * type. The label, key and value come from fixed zoom-scene resource keys.
 */
package unnamed;

public final class FileLoadTask implements Provider {
   private final HistoryNavigator navigator;
   private final boolean forward;
   private final DrawingSurface type;
   private final int count;

   public FileLoadTask(HistoryNavigator navigator, boolean forward, DrawingSurface type, int count) {
      this.navigator = navigator;
      this.forward = forward;
      this.type = type;
      this.count = count;
   }

   @Override
   public final String getLabel() {
       return ResourceKeys.zoomScene1;
   }

   @Override
   public final String getKey() {
       return ResourceKeys.zoomScene2;
   }

   @Override
   public final String getValue() {
       return ResourceKeys.zoomSceneButton;
   }

   /**
    * The registry is cleared after the step and before the view is returned; an exception from
    * step skips the clear.
    */
   @Override
   public final Object resolve(Registry registry) throws CodedException {
      ProjectView view = this.navigator.step(forward, type, count, registry);
      registry.clear();
      return view;
   }

}
