package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Applies the values of a {@link Template}'s parameters and collects the
 * errors raised while doing so.
 */

public final class ErrorCollector {
   /** The Template instance to generate errors for. */
   private final Template owner;

   /* Remember all pending params */
   private final Vector pending = new Vector();

   /* Fail procedure */
   private CodedException[] errors;

   /* Attribute clerk */
   private final PromptPage factory;

   public static Class ownClass;

   static {
      if (ownClass == null) {
         ownClass = ErrorCollector.class;
      }
   }

   /**
    * Only parameters for which the factory creates a host are checked by process.
    */
   public ErrorCollector (Template template, PromptPage factory) {

      this.owner = template;
      this.factory = factory;


      // Pick all params.
      PromptParam[] params = template.getElements();
      for(int i = 0; i < params.length; ++i) {
         register(params[i]);
      }
   }

   /**
    * Returns 0 when no error was kept and 2 otherwise. The error array is reset on every call.
    */
   public final int process() {

      // Not until proven...
      errors = null;

      // Any...problems?
      Vector errorList = new Vector();

      // Check each param, looking for errors, and set
      // picked values.
      for(Enumeration enumeration = pending.elements(); enumeration.hasMoreElements();) {

         // Check this element for errors?
         LazyValue ve = (LazyValue) enumeration.nextElement();

         try {
            // Validate it. If valid, ensure the Template object is properly
            // updated.

            if (ve.owner.validate(ve.getValue())) {
               // A parameter is written to the template only when its value validates.
               owner.setValue(ve.owner.name, ve.getValue());
            }

         } catch (CodedException pve) {

            // Deal with it.
            if (pve.code >= 1400) errorList.addElement(pve);
         }
      }

      // Any picking errors? Store them if so.
      if (errorList.size() > 0) {
         errors = new CodedException[errorList.size()];
         int    i     = 0;

         for (Enumeration en = errorList.elements(); en.hasMoreElements();) {
            errors[i++] = (CodedException) en.nextElement();
         }

         return 2;
      }

      return 0;
   }

   private void register(PromptParam param) {
      // Create a corresponding ItemHost for param.
      ItemHost itemHost = factory.createHost(param);
      if (itemHost != null) {
         pending.addElement(new LazyValue(param, itemHost));
      }
   }

   private static Class loadClass (String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }
}
