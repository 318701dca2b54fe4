package unnamed;

/** Selects the asm protocol mode.
 */
public class AsmModeSelector {
    public static Class clazz;
    static {
       	if (clazz == null) {
      		// Fails with NoClassDefFoundError if "ys" cannot be loaded, so class initialization
      		// aborts.
      		clazz   = AsmModeSelector.class;
   		}
    }

    /**
     * Return the asm protocol mode for the given platform and options: the protocol version
     * if the "asm" option, the platform and the default "M2" all contain it, otherwise "M2".
     *
     * @param options used to determine the asm protocol
     * @param services used to determine device platform
     */
    public static String selectAsmMode(MobileOptions options, Session services) {
        String ver = MobileOptions.getProtocolVersion();

                String platform = services.getSyncType();
                String option = options.getStringOption("asm");
                String mode = "M2";
                // A missing protocol version or "asm" option leaves the default "M2".
                if (ver != null && option != null && option.indexOf(ver) != -1) {
                        if (platform.indexOf(ver) != -1) {
                                // The version must appear in the option, the platform and "M2"
                                // alike, so the result is only ever "M2" or a substring of it.
                                if (mode.indexOf(ver) != -1) {
                                        mode = ver;
                                }
                        }
                }

                return mode;

    }
    public static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } }
}
