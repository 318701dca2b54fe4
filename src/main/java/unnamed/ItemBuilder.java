/*
 * Collects DrillTarget items through paired calls: beginItem starts a target, the setters and add
 * methods fill it, and endItem appends it to items. Calls outside a begin/end pair do nothing
 * because currentItem is null, and a second beginItem before endItem discards the unfinished
 * target.
 */
package unnamed;

import java.util.Vector;

public final class ItemBuilder extends Element
{
  private DrillTarget currentItem;
  public Vector items = new Vector();

  public ItemBuilder(DataSource s)
  {
    super(7, s);
  }

  public final void beginItem() {
    this.currentItem = new DrillTarget();
  }

  public final void endItem() {
    if (this.currentItem != null)
      this.items.addElement(this.currentItem);
    this.currentItem = null;
  }

  public final void setName(String path) {
    if (this.currentItem != null)
      this.currentItem.cmPath = path;
  }

  public final void setCount(int idx) {
    if (this.currentItem != null)
      this.currentItem.position = idx;
  }

  public final void setLabel(String label) {
    if (this.currentItem != null)
      this.currentItem.label = label;
  }

  public final void addProperty(String key, String value) {
    if (this.currentItem != null)
      this.currentItem.addParameter(key, value);
  }

  public final void addFlag(String flag) {
    if (this.currentItem != null)
      this.currentItem.addPathObject(flag);
  }

}
