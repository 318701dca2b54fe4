/*
 * Accumulates prompt answer templates for one conversation, with the newest answer winning per
 * parameter, and writes them as a promptAnswers XML document.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class PromptAnswers
{

    private final Template initial;
    private final Vector answers;
    public final String conversationId;

    public PromptAnswers(Template template)
    {
        if(template.label != null)
            conversationId = template.label;
        else
            conversationId = null;
        initial = template;
        answers = new Vector();
        answers.addElement(template);
    }

    /**
     * Each parameter of the new template is removed from whichever held template currently has it,
     * matched through Hashtable equality, and a template left with no parameters is dropped. The
     * new template is appended only when the initial template had a label and this one's label
     * equals it. Otherwise the removals still happen, but it is not added.
     */
    public final void merge(Template template)
    {
        Hashtable hashtable = new Hashtable();
        for(int i = 0; i < answers.size(); i++)
        {
            Template answer = (Template)answers.elementAt(i);
            PromptParam params[] = answer.getElements();
            for(int k = 0; k < params.length; k++)
                hashtable.put(params[k], answer);

        }

        PromptParam newParams[] = template.getElements();
        for(int j = 0; j < newParams.length; j++)
            if(hashtable.containsKey(newParams[j]))
            {
                Template owner;
                (owner = (Template)hashtable.get(newParams[j])).removeElement(newParams[j]);
                if(owner.getElements().length == 0)
                    answers.removeElement(owner);
            }

        if(conversationId != null && template.label.equals(initial.label))
            answers.addElement(template);
    }

    public final String toXml()
    {
        StringBuffer stringbuffer = new StringBuffer("<promptAnswers xmlns=\"http://developer.norbevia.com/schemas/rds/types/2\">");
        Enumeration enumeration = answers.elements();
        // Templates render in the order held; the conversation ID follows, unescaped.
        for(; enumeration.hasMoreElements(); stringbuffer.append(((Template)enumeration.nextElement()).render()));
        if(conversationId != null)
            stringbuffer.append((new StringBuffer("<conversationID>")).append(conversationId).append("</conversationID>").toString());
        stringbuffer.append("</promptAnswers>");
        return stringbuffer.toString();
    }
}
