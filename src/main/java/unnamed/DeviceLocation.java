package unnamed;

/**
 * The device position as the program uses it: whether the phone has a location API, the choices of
 * the location option, a fix taken through LocationService, and the GPS warm-up, rescheduled when
 * the options or the server's settings change.
 */
public final class DeviceLocation implements EventListener {
   private final Session device;
   private final MobileOptions options;
   private final PeriodicRefresher refresher;
   private LocationService service;

   public DeviceLocation(Session device, MobileOptions options, StringUtils strings, Environment scheduler) {
      this.device = device;
      this.options = options;
      this.refresher = new PeriodicRefresher(scheduler, options, device, this, strings);
   }

   public final boolean isAvailable() {
      return this.device.hasLocationSupport();
   }

   /**
    * The location option's choices, coded as MobileOptions.refreshMode: 0 never, 1 ask, 2 always.
    */
   public final ItemSelection selectionFor(StringUtils strings) {
      ItemSelection selection = new ItemSelection();
      selection.items = new NamedCode[]{
         new NamedCode(strings.normalizeText(ResourceKeys.locationNever), 0),
         new NamedCode(strings.normalizeText(ResourceKeys.locationAsk), 1),
         new NamedCode(strings.normalizeText(ResourceKeys.locationAlways), 2)};
      selection.selectById(this.options.refreshMode);
      return selection;
   }

   /**
    * Called with the location option the user chose; the warm-up follows it.
    */
   public final void setLocation(int mode) {
      this.refresher.refresh();
   }

   /**
    * Settings pushed by the server (8) and changed options (11) may turn the hot GPS on or off.
    */
   public final void onEvent(UiTask event) {
      if (event.getCode() == 8 || event.getCode() == 11) {
         this.refresher.refresh();
      }
   }

   public final LocationFix getLocation() throws CodedException {
      if (this.service == null) {
         this.service = this.device.createReader(null);
      }
      return this.service.getLocation();
   }

   /**
    * The warm-up: a fix is taken so the receiver stays ready for the next report that needs one.
    */
   public final void requestLocation() throws CodedException {
      this.getLocation();
   }
}
