package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * A prompt page element for single line text input.
 */
public final class TextFieldItem extends BaseScreen {
  /** the built textField delegate */
  private TextField textField;

  /**
   * Single-line text-entry prompt page element
   * @param form := the form to append the TextField to
   * @param def := the TextFieldDef that contains the setup information
   * @param defaultTextValue := the actual (default) value to use in the text field
   */
  public TextFieldItem(Form form, TextFieldDef def, String defaultTextValue){
    String initialValue = defaultTextValue;
    if(initialValue == null)
      initialValue = def.getDefaultValue();
    if(initialValue == null)
      initialValue = "";

    int constraints = 0;
    if(def.numeric)
      constraints = TextField.DECIMAL;

    int maxLength = 50;
    if(initialValue.length()>maxLength)
      maxLength = initialValue.length()+1;
          
    textField = new TextField(BaseScreen.labelOf(def), initialValue, maxLength, constraints);
    form.append(textField);
  }

  /** Sets the label of the text field */
  public final void setTitle(String title){
    ((Item)textField).setLabel(title);
  }

  /** @return the entered text, null if the element was changed */
  public final Object getValue(){
    if(super.changed)
      return null;
    return textField.getString();
  }
}
