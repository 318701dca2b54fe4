/*
 * Builds the start and end fields of a range prompt under a shared label item on a form.
 * item.kind() picks the field type: 1 gives text fields, 2 gives choice fields, and 3 gives date
 * fields, either DateTimeForm or DateFieldItem depending on the date type. getValue returns a
 * two-element start/end array. It reads the fields once the screen is initialized, and before that
 * it rebuilds the pair from the prompt's default, so callers get values without the fields having
 * been used.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Form item holding the start and end fields of a range prompt.
 */
public final class RangeItem extends BaseScreen
{
	private final PromptParam item;
	private BaseScreen startField;
	private BaseScreen endField;
	private StringItem labelItem;
	
	public RangeItem(DataStore displayable,
                   StringUtils stringUtils,
                   Environment environment,
                   Form form,
                   PromptParam item)
	{
		// Rejects a non-range prompt before anything is appended to the form.
		if (!item.range)
		{
			throw new RuntimeException("Item is not a range!");
		}
		this.item = item;
		labelItem = new StringItem(item.label(), "");
		// The label item is appended before either field is created.
		form.append(labelItem);
		
		switch (item.kind())
		{
			case 1: 
				TextFieldDef textItem = (TextFieldDef)item; 
				String v_1 = null;
				String v_2 = null;
				StringPair r = defaults(item);
				if (r != null)
				{
					if (r.name != null)
					{
						v_1 = r.name;
					}
					if (r.value != null)
					{
						v_2 = r.value;
					}
				}
				
				startField = new TextFieldItem(form, textItem, v_1);
				endField = new TextFieldItem(form, textItem, v_2);
				break;
		    case 3:
		        DateTimeBox dateItem = (DateTimeBox)item;
		        Date v_11 = null;
		        Date v_22 = null;
		        StringPair r1 = defaults(item);
				if (r1 != null)
				{
					if (r1.name != null)
					{
						v_11 = dateItem.parseDate(r1.name);
					}
					if (r1.value != null)
					{
						v_22 = dateItem.parseDate(r1.value);
					}
				}
		        if (dateItem.type == "INTERVAL") {
		      	  startField = new DateTimeForm(form, dateItem, stringUtils, v_11);
		      	  endField = new DateTimeForm(form, dateItem, stringUtils, v_22);
                } else {
              	  startField = new DateFieldItem(form, dateItem, v_11);
              	  endField = new DateFieldItem(form, dateItem, v_22);
                }
		        break;
		    
		    case 2:
		    	startField = new ChoiceItemField(displayable, stringUtils, environment, form, (PListBox)item);
				endField = new ChoiceItemField(displayable, stringUtils, environment, form, (PListBox)item);
		    break;
		}
		// Titles are set only when both fields exist, which holds for kinds 1, 2 and 3.
		if (startField != null && endField != null)
		{
			startField.setTitle(stringUtils.normalizeText(ResourceKeys.promptsStart) + " ");
			endField.setTitle(stringUtils.normalizeText(ResourceKeys.promptsEnd) + " ");
		}
	}
	
	/**
	 * The range default as a pair: the first default use value as the start and the value it maps
	 * to as the end; null when the prompt has no default.
	 */
	private static StringPair defaults(PromptParam item)
	{
		// For example, a default "10" whose entry in values is "20" gives the pair ("10","20").
		// Only the first default is used.
		String start = item.getDefaultValue();
		if (start == null)
			return null;
		return new StringPair(start, (String)item.values.get(start));
	}
	
	public final void refresh()
    {
        super.refresh();
		
		// Both fields must exist here, that is, the prompt kind was 1, 2 or 3.
		startField.refresh();
		endField.refresh();
    }
	
	public final void setTitle(String title)
    {
        labelItem.setLabel(title);
    }

	public final Object getValue()
	{
		if (startField instanceof TextFieldItem)
		{
			// Before initialization the fields are not read, and the default pair is returned as
			// text.
			if (super.initialized)
			{
				return new String[] { (String)((TextFieldItem)startField).getValue(), (String)((TextFieldItem)endField).getValue() };
			}
			
			TextFieldDef textDef = (TextFieldDef)item;
			
			String v_1 = null;
			String v_2 = null;
			StringPair r = defaults(textDef);
			if (r != null)
			{
				if (r.name != null)
				{
					v_1 = r.name;
				}
				if (r.value != null)
				{
					v_2 = r.value;
				}
			}
			
			return new String[] { v_1, v_2 };
		}
		else if (startField instanceof ChoiceItemField)
		{
			if (super.initialized)
			{
				String[] v_1 = (String[])((ChoiceItemField)startField).getValue();
				String[] v_2 = (String[])((ChoiceItemField)endField).getValue();
				// Each choice field returns an array, and only its first entry is taken as the
				// start or the end.
				return new String[] { v_1[0], v_2[0] };
			}
			
			String v_1 = null;
			String v_2 = null;
			StringPair r = defaults(((PListBox)item));
			if (r != null)
			{
				if (r.name != null)
				{
					v_1 = r.name;
				}
				if (r.value != null)
				{
					v_2 = r.value;
				}
			}
			
			return new String[] { v_1, v_2 };
		}
		else if (startField instanceof DateFieldItem)
		{
			if (super.initialized)
			{
				return new Date[] { (Date)((DateFieldItem)startField).getValue(), (Date)((DateFieldItem)endField).getValue() };
			}
			
			Date v_1 = null;
			Date v_2 = null;
			// Default text is parsed into dates with the prompt's own parseDate, as in the
			// constructor.
			StringPair r = defaults(((DateTimeBox)item));
			if (r != null)
			{
				if (r.name != null)
					v_1 = ((DateTimeBox)item).parseDate(r.name);
				if (r.value != null)
					v_2 = ((DateTimeBox)item).parseDate(r.value);
			}
			
			return new Date[] { v_1, v_2 };
		}
		else if (startField instanceof DateTimeForm) 
		{
			if (super.initialized)
			{
				Date v_1 = (Date)((DateTimeForm)startField).getValue();
				Date v_2 = (Date)((DateTimeForm)endField).getValue();
				return new Date[] { v_1, v_2 };
			}
			
			Date v_1 = null;
			Date v_2 = null;
			StringPair r = defaults(((DateTimeBox)item));
			if (r != null)
			{
				if (r.name != null)
					v_1 = ((DateTimeBox)item).parseDate(r.name);
				if (r.value != null)
					v_2 = ((DateTimeBox)item).parseDate(r.value);
			}
			
			return new Date[] { v_1, v_2 };
		}
		
		// Reached when startField matches none of the four field classes, such as a kind other
		// than 1, 2 or 3.
		return null; 
	}
}
