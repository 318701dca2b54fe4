/*
 * Receives query readers, item sets and selection indexes; NONE ignores every call, for callers
 * that want no reaction.
 */
package unnamed;

public interface ReplyListener {
  ReplyListener NONE = new ReplyListener() {
    public void onQuery(SettingsReader reader) {
    }
    public void onItem(IntArraySet items) {
    }
    public void setSelection(int index) {
    }
  };

  void setSelection(int selectedIndex);

  void onItem(IntArraySet items);

  void onQuery(SettingsReader reader);
}
