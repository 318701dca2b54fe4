package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * The report screen's help: the keys ScreenCanvas maps (navigation digits, then the other keys),
 * one line each. Back pops it.
 */
public final class InfoView extends Form implements CommandListener {
  private final DataStore navigator;
  private final Command backCommand;

  public InfoView(DataStore navigator, StringUtils strings) {
    super(strings.normalizeText(ResourceKeys.helpTitle));
    this.navigator = navigator;
    final String[] keys = {
        ResourceKeys.helpNavigateIntro, ResourceKeys.helpNavigate2, ResourceKeys.helpNavigate8,
        ResourceKeys.helpNavigate4, ResourceKeys.helpNavigate6, ResourceKeys.helpNavigate1,
        ResourceKeys.helpNavigate9, ResourceKeys.helpOtherIntro, ResourceKeys.helpOtherEnter,
        ResourceKeys.helpOther5, ResourceKeys.helpOtherA, ResourceKeys.helpOtherQ,
        ResourceKeys.helpOtherZ, ResourceKeys.helpOtherP };
    for (int i = 0; i < keys.length; i++) {
      final String text = strings.normalizeText(keys[i]);
      // A key the bundle lacks is left out rather than shown as its name.
      if (text != null) {
        final StringItem item = new StringItem(null, text + "\n");
        item.setLayout(Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
        append(item);
      }
    }
    this.backCommand = ActionCommand.create(ResourceKeys.menuBack, Command.BACK, 1, null);
    addCommand(this.backCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == this.backCommand) {
      this.navigator.pop();
    }
  }
}
