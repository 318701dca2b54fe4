package unnamed;

public interface SelectionListener2 {
  /**
   * No-op listener for callers that need no selection events.
   */
  SelectionListener2 NONE = new SelectionListener2() {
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
