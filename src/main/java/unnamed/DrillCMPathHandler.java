package unnamed;

/**
 * Default DrillCMPath handler.
 */
public final class DrillCMPathHandler extends OpcodeHandler {
  /**
   * Default constructor
   */
  public DrillCMPathHandler(){
    super(105, "DrillCMPath");
  }

  /** @see OpcodeHandler#execute */
  public final void execute(Element elem, int contextRow, int contextPath) throws CodedException {
    switch(elem.type) {
      case 7:
        ItemBuilder item = (ItemBuilder) elem;
        String drillValue = item.source.getName(contextRow);
        item.setName(drillValue);
        break;
    }
  }
}
