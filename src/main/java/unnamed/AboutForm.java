/*
 * Builds an about screen with a title, a logo whose caption is the version text, optional server
 * details taken from the context's credentials, and a license text read from a resource. The
 * single back command pops the navigator. The logo is loaded once by the static initializer and
 * shared by every instance.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class AboutForm extends Form implements CommandListener {
  private final DataStore navigator;
  private void buildLayout(boolean showServerInfo, MobileOptions context,
      StringUtils rb) {
    setTitle(rb.normalizeText(ResourceKeys.aboutTitle));

    String versionStr;
    // The plain version key is used only when neither nfrBuild nor showServerInfo is set; any
    // other combination uses the Nfr key with the same three numbers.
    if (!BuildConfig.nfrBuild && !showServerInfo) {
      versionStr = rb.formatWith(ResourceKeys.aboutVersion, new String[] {
          Integer.toString(10),
          Integer.toString(1)+"",
          Integer.toString(1210) });
    } else {
      versionStr = rb.formatWith(ResourceKeys.aboutVersionNfr, new String[] {
          Integer.toString(10),
          Integer.toString(1)+"",
          Integer.toString(1210) });
    }

    // The version text exists only as the image caption, so when the logo failed to load no
    // version is shown at all.
    if (logoImage != null) {
      append(new ImageItem(versionStr, logoImage, ImageItem.LAYOUT_CENTER,
          null));
    }

    // Server details are appended only when showServerInfo is false.
    if (!showServerInfo) {
      StringRecord info = context.credentials;

      String serverInfoStr;
      // No credentials means no server has been reached, so a fixed message is shown instead of
      // formatted details.
      if (info == null) {
        serverInfoStr = rb.normalizeText(ResourceKeys.aboutNoServer);
      } else {
        // The fields are as VersionHandler fills them: product, vendor, major, minor, minor2 and
        // build.
        String product = info.text1;
        String vendor = info.text2;
        // For example, major "10", minor "1" and minor2 "2" give "10.1.2"; a null minor2 gives
        // "10.1".
        String version = info.text3 + "." + info.text4
            + (info.text5 != null ? ("." + info.text5) : "");
        String build = info.text6;

        serverInfoStr = rb.formatWith(ResourceKeys.aboutServerVersion, new String[] {
            product, vendor, version, build });
      }

      StringItem stringItem = new StringItem(null, serverInfoStr);
      stringItem.setLayout(Item.LAYOUT_LEFT);
      append(stringItem);

      // These two spacer lines separate the server block from the license text.
      append(" \n");
      append(" \n");
    }

    String licenseStr = LocalizedStrings
        .readResource(LocalizedStrings.copyrightFile);
    StringItem item = new StringItem(null, licenseStr);
    item.setLayout(Item.LAYOUT_LEFT);
    append(item);
  }

  public AboutForm(DataStore navigator, boolean showServerInfo,
      MobileOptions context, StringUtils rb) {
    // The title is empty here and is set later by buildLayout.
    super("");
    this.navigator = navigator;
    buildLayout(showServerInfo, context, rb);
    addBackCommand();
    setCommandListener(this);
  }

  public void commandAction(Command command, Displayable displayable) {
    // Any command other than back is ignored.
    if (command == this.backCommand)
      navigator.pop();
  }

  private Command backCommand;

  private void addBackCommand() {
    backCommand = ActionCommand.create(ResourceKeys.menuBack, Command.OK,
        1, null);
    addCommand(backCommand);
  }

  public static Image logoImage;

  static {
    try {
      // On an IOException logoImage stays null and only a console message is printed, so every
      // form built afterwards has no logo.
      logoImage = Image.createImage("/" + LocalizedStrings.logoImage);
    } catch (IOException ioexc) {
      System.out.println("No image: " + LocalizedStrings.logoImage);
    }
  }

}
