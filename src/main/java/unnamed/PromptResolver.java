package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Controller of the prompt page for one template: shows the page, and waits until the answers
 * are accepted (Run) or the page is cancelled.
 */
public final class PromptResolver {
    private final DataStore navigator;
    private final StringUtils strings;
    private final Environment executor;
    private final Template template;
    private final ServerConnection effect;
    private final Session session;
    private ErrorCollector collector;
    private ResultWaiter waiter;

    public PromptResolver(DataStore navigator, StringUtils strings, Environment executor, Template template,
            ServerConnection effect, Session session) {
        this.navigator = navigator;
        this.strings = strings;
        this.executor = executor;
        this.template = template;
        this.effect = effect;
        this.session = session;
    }

    /**
     * Blocks the calling (worker) thread until the page is answered. Returns the status (0) once
     * every answer checked out and was written to the template, or null when cancelled.
     */
    public final Object resolve() {
        PromptPage page = new PromptPage(navigator, strings, executor, template, effect, session);
        collector = new ErrorCollector(template, page);
        waiter = new ResultWaiter(page.form, navigator);
        page.form.addCommand(ActionCommand.create(ResourceKeys.menuRunReport, Command.OK, 1,
                new ResultAlertListener(this, page)));
        page.form.addCommand(ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 2, new CommandAction() {
            public final void onDisplay(Displayable d) {
                try {
                    waiter.cancel();
                } catch (Exception e) {
                    navigator.showError(e);
                }
            }
        }));
        return waiter.await();
    }

    public static ErrorCollector getCollector(PromptResolver resolver) {
        return resolver.collector;
    }

    public static ResultWaiter getExecutor(PromptResolver resolver) {
        return resolver.waiter;
    }

    public static StringUtils getStrings(PromptResolver resolver) {
        return resolver.strings;
    }

    public static DataStore getDisplay(PromptResolver resolver) {
        return resolver.navigator;
    }
}
