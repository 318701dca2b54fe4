/*
 * Collects ParameterContext entries for an element of type 6. startEntry opens an entry, the
 * setters fill it, and finishEntry appends it to entries and clears it. Setter calls with no open
 * entry are ignored, and a second startEntry drops an unfinished entry.
 */
package unnamed;

import java.util.Vector;

public final class ValueListBuilder extends Element
{
  public Vector entries;

  private ParameterContext currentEntry;

  public ValueListBuilder(DataSource source)
  {
    super(6, source);
    entries = new Vector();
  }

  public final void startEntry()
  {
    currentEntry = new ParameterContext();
  }

  public final void finishEntry()
  {
    if (currentEntry != null) {
      entries.addElement(currentEntry);
    }
    currentEntry = null;
  }

  public final void setOrder(int value)
  {
    if (currentEntry != null) {
      // The order value is stored in drillIndex.
      currentEntry.drillIndex = value;
    }
  }

  public final void setKind(int value)
  {
    if (currentEntry != null) {
      // The kind value is stored in rowIndex.
      currentEntry.rowIndex = value;
    }
  }

  public final void addPair(String name, String value)
  {
    if (currentEntry != null) {
      currentEntry.addParameter(name, value);
    }
  }

  public final void addLabel(String value)
  {
    if (currentEntry != null) {
      currentEntry.setLastMunicipality(value);
    }
  }
}
