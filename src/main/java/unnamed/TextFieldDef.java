/*
 * Text-box prompt parameter (kind 1, type PTextBox) that checks and serializes values whose Java
 * shape follows the inherited range and multiSelect flags. Range with multiSelect takes a
 * String[][] of from/to pairs, range alone takes a String[] pair, multiSelect alone takes a
 * String[], and neither takes a String. validate checks that shape and the required and numeric
 * rules. formatValue writes the value as XML items, ordering range bounds and dropping blank
 * entries. toString appends the multiline, masked and numeric attributes to the inherited text.
 */
package unnamed;

public final class TextFieldDef extends PromptParam
{

    /**
     * multiline and masked are read only by toString here.
     */
    private boolean multiline;
    private boolean masked;
    /**
     * Turns on the 1401 check in validate and numeric ordering of range bounds in formatValue.
     */
    public boolean numeric;

    public final int kind()
    {
        return 1;
    }

    public final String getTypeName()
    {
        return "PTextBox";
    }

    /**
     * Checks the value's shape against range and multiSelect, then required (1404) and numeric
     * (1401); a wrong type throws IllegalArgumentException, not CodedException.
     */
    public final boolean validate(Object value)
        throws CodedException
    {
        // A fully null value passes unless required; no shape check applies to it.
        if(PromptParam.allNull(value))
        {
            if(required)
                throw new CodedException(1404, new String[] {
                    label()
                });
        } else
        if(range)
        {
            if(multiSelect)
            {
                if(!(value instanceof String[][]))
                    throw new IllegalArgumentException("Must be instance of String[][]");
                String ranges[][] = (String[][])value;
                if(required && PromptParam.allEmptyRows(ranges))
                    throw new CodedException(1404, new String[] {
                        label()
                    });
                if(numeric && !PromptParam.allNumericRows(ranges))
                    throw new CodedException(1401, new String[] {
                        label()
                    });
            } else
            {
                if(!(value instanceof String[]))
                    throw new IllegalArgumentException("Must be instance of String[]");
                String bounds[] = (String[])value;
                if(required && PromptParam.allEmpty(bounds))
                    throw new CodedException(1404, new String[] {
                        label()
                    });
                // Empty bounds skip the numeric check, so an optional empty range passes.
                if(!PromptParam.allEmpty(bounds) && numeric && !PromptParam.allNumeric(bounds))
                    throw new CodedException(1401, new String[] {
                        label()
                    });
            }
        } else
        if(multiSelect)
        {
            if(!(value instanceof String[]))
                throw new IllegalArgumentException("Must be instance of String[]");
            String values[] = (String[])value;
            if(required && PromptParam.allEmpty(values))
                throw new CodedException(1404, new String[] {
                    label()
                });
            if(!PromptParam.allEmpty(values) && numeric && !PromptParam.allNumeric(values))
                throw new CodedException(1401, new String[] {
                    label()
                });
        } else
        {
            if(!(value instanceof String))
                throw new IllegalArgumentException("Must be instance of String");
            String text = (String)value;
            if(required && PromptParam.isEmpty(text))
                throw new CodedException(1404, new String[] {
                    label()
                });
            if(!PromptParam.isEmpty(text) && numeric && !PromptParam.isNumeric(text))
                throw new CodedException(1401, new String[] {
                    label()
                });
        }
        return true;
    }

    /**
     * Builds the values and closing promptValues tags first, then inserts toXml(empty) in front,
     * because emptiness is known only after scanning the items. A null value on a required
     * parameter returns an empty string instead; on an optional one it yields the header plus an
     * empty values element.
     */
    public final String formatValue(Object value)
    {
        StringBuffer xml;
        (xml = new StringBuffer()).append("<values>");
        boolean empty = true;
        if(PromptParam.allNull(value))
        {
            if(required)
                return "";
        } else
        {
            // Items are buffered separately and emitted only if at least one entry was non-blank.
            StringBuffer items = new StringBuffer();
            if(range)
            {
                if(multiSelect)
                {
                    String ranges[][] = (String[][])value;
                    for(int i = 0; i < ranges.length; i++)
                    {
                        String from = ranges[i][0];
                        String to = ranges[i][1];
                        // A pair with both ends blank is skipped; a pair with only one blank end
                        // is kept as given, without reordering.
                        if(from.length() != 0 || to.length() != 0)
                        {
                            empty = false;
                            // Bounds are swapped so that from is not above to: numerically via
                            // Float.parseFloat when numeric, otherwise by String.compareTo. For 10
                            // and 9, numeric order swaps them to 9..10, while string order keeps
                            // 10..9 because '1' sorts before '9'. parseFloat throws
                            // NumberFormatException on text it cannot read.
                            if(from.length() > 0 && to.length() > 0)
                                if(numeric)
                                {
                                    if(Float.parseFloat(from) > Float.parseFloat(to))
                                    {
                                        String tmp = from;
                                        from = to;
                                        to = tmp;
                                    }
                                } else
                                if(from.compareTo(to) > 0)
                                {
                                    String tmp = from;
                                    from = to;
                                    to = tmp;
                                }
                            items.append((new StringBuffer("<item>")).append(PromptParam.rangeXml(from, to, true)).append("</item>").toString());
                        }
                    }

                } else
                {
                    String bounds[] = (String[])value;
                    String from = bounds[0];
                    String to = bounds[1];
                    // Same rules as one pair of the list above; the array must hold at least two
                    // entries.
                    if(from.length() != 0 || to.length() != 0)
                    {
                        empty = false;
                        if(from.length() > 0 && to.length() > 0)
                            if(numeric)
                            {
                                if(Float.parseFloat(from) > Float.parseFloat(to))
                                {
                                    String tmp = from;
                                    from = to;
                                    to = tmp;
                                }
                            } else
                            if(from.compareTo(to) > 0)
                            {
                                String tmp = from;
                                from = to;
                                to = tmp;
                            }
                        items.append((new StringBuffer("<item>")).append(PromptParam.rangeXml(from, to, true)).append("</item>").toString());
                    }
                }
            } else
            if(multiSelect)
            {
                // Every entry becomes an item, blank ones included, but the list is kept only if
                // some entry is non-blank.
                String values[] = (String[])value;
                for(int j = 0; j < values.length; j++)
                {
                    if(values[j].length() > 0)
                        empty = false;
                    items.append((new StringBuffer("<item>")).append(PromptParam.simpleXml(values[j], true)).append("</item>").toString());
                }

            } else
            {
                String text = (String)value;
                // A blank string counts as empty, so its item is dropped and toXml gets true.
                if(text.length() > 0)
                    empty = false;
                items.append((new StringBuffer("<item>")).append(PromptParam.simpleXml(text, true)).append("</item>").toString());
            }
            if(!empty)
                xml.append(items.toString());
        }
        xml.append("</values>");
        xml.append("</promptValues>");
        xml.insert(0, toXml(empty));
        return xml.toString();
    }

    public final String toString()
    {
        return (new StringBuffer()).append(super.toString()).append(PromptParam.booleanAttribute("multiline", multiline)).append(PromptParam.booleanAttribute("masked", masked)).append(PromptParam.booleanAttribute("numeric", numeric)).toString();
    }
}
