package unnamed;

/**
 * One report entry. ReportListHandler fills label and sourcePath; it never sets name.
 */
public final class ItemEntry {

  public String name;

  public String label;

  public String sourcePath;
}
