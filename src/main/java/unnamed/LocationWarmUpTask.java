package unnamed;

public class LocationWarmUpTask implements Runnable {
  /** Logging */
  private static Class logClass = (LocationWarmUpTask.classRef == null) ? (LocationWarmUpTask.classRef = LocationWarmUpTask.class) : LocationWarmUpTask.classRef;
  /** the result of the positioning request, default = -1 */
  private int warmUpResult = -1;
  /** last recorded gpsQuality setting */
  private int lastStatus = -1;
  /** last recorded refreshMode setting */
  private int lastCount = -1;
  /** The shared application settings */
  private final MobileOptions session;
  /** A Session delegate asking for positioning consent */
  private final Session positioner;
  /** A DeviceLocation used in needing to warm-up */
  private final DeviceLocation requester;
  /** A StringUtils used in needing to warm-up */
  private final StringUtils preferences;
  
  /**
   * Constructor
   * @param session the shared application settings
   * @param positioner a Session delegate asking for positioning consent
   * @param requester a DeviceLocation used in needing to warm-up
   * @param preferences a StringUtils used in needing to warm-up
   */
  public LocationWarmUpTask(MobileOptions session, Session positioner, DeviceLocation requester, StringUtils preferences){
    this.session = session;
    this.positioner = positioner;
    this.requester = requester;
    this.preferences = preferences;
  }

  /**
   * Checks to see if any of the known global state has changed
   * @return true if the gpsQuality or refreshMode of the current application 
   * has changed from its last recorded state
   */
  public final boolean hasChanged() {
    if(lastStatus != session.gpsQuality || session.refreshMode != lastCount)
      return true;
    return false;
  }

  /**
   * @return true if the requester is available and there's a refreshMode 
   * setting that actually queries GPS.
   */
  private boolean canRequest(){
    if (!requester.isAvailable())
      return false;
    
    if (session.refreshMode == 0)
      return false;
    
    return true;
  }

  /**
   * Asks the user to consent to GPS access if the gpsQuality is 1
   * and decides whether the LocationProvider should be warmed up.
   * @return true if a warm up request should be sent
   */
  public final boolean shouldWarmUp() {
    if(session.hotGpsEnabled) {
      lastStatus = session.gpsQuality;
      lastCount = session.refreshMode;
      
      // cannot/do not warm up
      if(!canRequest())
          return false;
      
      if (session.gpsQuality == 1){
        // check user consent
        warmUpResult = positioner.confirm(
                preferences.normalizeText(ResourceKeys.optionsGpsAlwaysOn),
                preferences.normalizeText(ResourceKeys.locationGpsAlwaysOn));
        if(warmUpResult == 1) {
          return true;
        }
      } else if (session.gpsQuality == 2) {
          return true;
      }
    }
    
    return false;
  } 

  // RUNNABLE METHODS

  public void run() {
    try {
      BufferConfig.log(logClass, 3, "Start to send location warm-up request...");
      requester.requestLocation();
      BufferConfig.log(logClass, 3, "The location warm-up request sent successfully!");
    } catch(Throwable any) {
      // ignore, not to terminate
    }
  }

  // class boilerplate
  public static Class classRef;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
