package unnamed;

/**
 * One report entry. ReportListHandler fills name (the cmPath), label and sourcePath.
 */
public final class ItemEntry {

  public String name;

  public String label;

  public String sourcePath;
}
