package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class ResultAlertListener implements CommandAction {

   /* Dismissed before the error alert is shown */
   private final PromptPage waitScreen;

   private final PromptResolver owner;

   /*
    * Constructs an instance of ResultAlertListener
    */
   public ResultAlertListener (PromptResolver owner, PromptPage waitScreen) {
      this.owner = owner;
      this.waitScreen = waitScreen;
   }

   public final void onDisplay (Displayable d) {

      try {
         final int status;
         // Status 0 means every parameter was applied, and the status is handed to the executor.
         // Any other status dismisses the wait screen and shows an alert instead.
         if ((status = PromptResolver.getCollector(owner).process()) == 0) {
            PromptResolver.getExecutor(owner).complete(new Task() {
               public final Object call () throws Exception {
                  return new Integer(status);
               }
            });
         } else {
            waitScreen.dismiss();

            // the alert shows the text after the first space
            String text = PromptResolver.getStrings(owner).normalizeText(Integer.toString(1420));
            // When the text has no space, indexOf returns -1 and the whole text is shown.
            String msg = text.substring(text.indexOf(" ") + 1);

            PromptResolver.getDisplay(owner).showDialog("", msg, new ActionCommand[] { PromptResolver.getDisplay(owner).createButton(true, 0, true) }, AlertType.ALARM);
         }
      } catch (final Exception f) {
         // Failures are shown over the page, which stays up to be answered again or cancelled.
         PromptResolver.getDisplay(owner).showError(f);
      }
   }
}
