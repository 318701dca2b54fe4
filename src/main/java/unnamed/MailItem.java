package unnamed;

/**
 * Element of type 8: collects the parts of a mail link (opcodes 117 to 120) from a component's
 * code and gives them as a mailto: URL for the platform to open.
 */
public final class MailItem extends Element
{
    private String to;
    private StringBuffer cc = new StringBuffer();
    private String bcc;
    private String subject;
    private String body;

    public MailItem(DataSource source)
    {
        super(8, source);
    }

    public final void setRecipient(String address)
    {
        to = address;
    }

    /**
     * Copy addresses accumulate, separated by commas.
     */
    public final void addCc(String address)
    {
        if (address == null)
            return;
        if (cc.length() > 0)
            cc.append(',');
        cc.append(address);
    }

    public final void setBcc(String address)
    {
        bcc = address;
    }

    /**
     * One header of the link (opcode 120): its name, "subject" or "body", and its value.
     */
    public final void setField(String name, String value)
    {
        if ("subject".equalsIgnoreCase(name))
            subject = value;
        else if ("body".equalsIgnoreCase(name))
            body = value;
    }

    /**
     * True when the code held a mail link (a recipient).
     */
    public final boolean hasRecipient()
    {
        return to != null && to.length() > 0;
    }

    /**
     * The collected link as mailto:to?cc=..&amp;bcc=..&amp;subject=..&amp;body=.., with only the
     * parts that were set, percent-encoded as UTF-8.
     */
    public final String getUrl()
    {
        StringBuffer url = new StringBuffer("mailto:");
        if (to != null)
            url.append(encode(to));
        char separator = '?';
        String[] names = { "cc", "bcc", "subject", "body" };
        String[] values = { cc.length() > 0 ? cc.toString() : null, bcc, subject, body };
        for (int i = 0; i < names.length; i++)
        {
            if (values[i] == null)
                continue;
            url.append(separator).append(names[i]).append('=').append(encode(values[i]));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String text)
    {
        byte[] bytes;
        try
        {
            bytes = text.getBytes("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            bytes = text.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~' || c == '@' || c == ',')
                out.append((char)c);
            else
                out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
        }
        return out.toString();
    }
}
