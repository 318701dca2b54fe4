/*
 * Adds sign-on inputs to a given Form: a title label, then either a popup of the data source's
 * sign-on names or, when there are none, user ID and password text fields of up to 20 characters.
 * Only one of the two branches is built, and getValue reads whichever exists.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class SignOnField extends BaseScreen 
{
	private StringItem labelItem;
	private ChoiceGroup choiceGroup;
	private TextField userField;
	private TextField passwordField;
	
	public SignOnField(Form owner, PDataSourcePrompt source, StringUtils strings) 
	{
		super();
		this.labelItem = new StringItem(strings.normalizeText(ResourceKeys.promptsSelectSignOnTitle), "");
		this.labelItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		owner.append(this.labelItem);
		
		String[] names;
		if((names = source.getNames()).length > 0)
		{
			this.choiceGroup = new ChoiceGroup(
			strings.normalizeText(ResourceKeys.promptsSelectSignOn) + ":", Choice.POPUP);
			// The blank first entry sits at index 0, so getValue treats a selected index of 0 as
			// no choice.
			this.choiceGroup.append("", null);
			for(int i = 0 ; i < names.length ; i++)
			{
				this.choiceGroup.append(names[i], null);
			}
			owner.append(this.choiceGroup);
		}
		else
		{
			this.userField = new TextField(strings.normalizeText(ResourceKeys.promptsUserId) + ":", "", 20, TextField.ANY);
			owner.append(this.userField);
			
			this.passwordField = new TextField(strings.normalizeText(ResourceKeys.promptsPassword) + ":", "", 20, TextField.PASSWORD);
			owner.append(this.passwordField);
		}
	}
	
	/**
	 * Changes the label of the item appended first, the one that initially shows the sign-on
	 * title.
	 */
	public final void setTitle(String title) 
	{
		this.labelItem.setLabel(title);
	}
	
	/**
	 * Returns the chosen name as a String, null when the popup's empty entry is chosen, or a
	 * two-element String array of user ID and password when there is no popup.
	 */
	public final Object getValue() 
	{
		if (this.choiceGroup != null && this.choiceGroup.getSelectedIndex() > 0) 
			return this.choiceGroup.getString(this.choiceGroup.getSelectedIndex());

		if (this.choiceGroup != null)
			return null;
		// Reached only when no popup was built, so both text fields exist here.
		return new String[] { this.userField.getString(), this.passwordField.getString() };
	}
}
