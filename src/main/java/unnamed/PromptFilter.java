package unnamed;

/**
 * Checks the prompt parameters of a template: if none of them offers any
 * choices each one gets an empty value, otherwise a PromptResolver is run.
 */
public final class PromptFilter implements ItemFilter {
    
    private final StringUtils strings;
    private final DataStore navigator;
    private final Environment executor;
    private final ServerConnection effect;
    private final Session session;

    public PromptFilter(DataStore navigator, StringUtils strings, Environment executor, ServerConnection effect, Session session) {
        this.strings = strings;
        this.navigator = navigator;
        this.executor = executor;
        this.effect = effect;
        this.session = session;
    }
    
    /**
     * @see unnamed.ItemFilter#matches(unnamed.Template)
     */
    public boolean matches(Template t)
    throws CodedException {
        PromptParam[] params = t.getElements();
        boolean allEmpty = true;
        // A parameter counts as empty only if it is kind 2 with no label entries; any other kind
        // always makes allEmpty false.
        for(int i = 0; i < params.length; i++) {
            if(params[i].kind() == 2) {
                final PListBox slp = (PListBox)params[i];
                if(slp.labelsToValues.size() != 0) {
                    allEmpty = false;
                }
            } else {
                allEmpty = false;
            }
        }
        // An empty parameter list also takes this path, and the method returns true with no values
        // set.
        if(allEmpty) {
            // no parameter offers choices: give each an empty value
            for(int i = 0; i < params.length; i++) {
                t.setValue(params[i].name, new String[0]);
            }
            return true;
        } else {
            PromptResolver resolver = new PromptResolver(navigator, this.strings, executor, t, effect, this.session);
            // A null result from the resolver means prompting did not finish, so the template does
            // not match.
            if(resolver.resolve() != null) {
                return true;
            }
        }
        return false;
    }
}
