package unnamed;

import java.util.Vector;

/**
 * A Drill Through Context stores information about a required drill through action.
 * In particular: it stores the parameter contexts which were used when asking for 
 * the drill through report as well as the list of drill targets.
 */
public class DrillThroughContext {
  
  /** Array of all possible parameter contexts */
  public Vector /* of ParameterContext */ contexts = new Vector();

  /** the array of target prompt specs */
  public Vector /* of DrillTarget */ targets;
   

// METHODS

  /**
   * @return string array with the target label of every context
   * @throws CodedException
   */
  public String[] getDrillNames() throws CodedException{
    if(contexts.size() == 0) {
      throw new CodedException(2025, "no drill-through context available");
    } else{ 
      String[] allNames = new String[contexts.size()];
      Vector possibleTargets = getTargetsFor(getContextId());

      for(int i=0;i<contexts.size();i++){
        ParameterContext context = (ParameterContext)contexts.elementAt(i);
        int targetIndex = context.drillIndex;
        if (targetIndex < 0 || targetIndex >= possibleTargets.size())
          throw new CodedException(2025, "invalid drill through target index: " + targetIndex);
        
        DrillTarget targetPath = (DrillTarget)possibleTargets.elementAt(targetIndex);
        allNames[i] = targetPath.label;
      }
      return allNames;
    }
  }

  /**
   * @param contextId the index of the context
   * @return the label of the context at context index using the 
   * "DrillThrough" wrapping xml conversion method
   * @throws CodedException 
   */
  public final String getDrillLabel(int contextId) throws CodedException{
    ParameterContext drillContext = (ParameterContext)contexts.elementAt(contextId);
    int targetIndex = drillContext.drillIndex;
    DrillTarget drillTargetInfo = (DrillTarget)getTargetsFor(getContextId()).elementAt(targetIndex);
    
    if (drillContext != null && drillTargetInfo != null){
      String header = XmlUtil.openTag("DrillThrough");
      header += drillContext.toXml();
      header += drillTargetInfo.toXml();
      header += XmlUtil.closeTag("DrillThrough");
      return header;
    } else
      throw new CodedException(2025, "either drillContext or drillTargetInfo is null");
  }

  /**
   * @param contextId the index of the context
   * @return the target name for the context at contexId
   * @throws CodedException 
   */
  public final String getTargetName(int contextId) throws CodedException{
    ParameterContext drillContext = (ParameterContext)contexts.elementAt(contextId);
    int targetIndex = drillContext.drillIndex;
    DrillTarget drillTargetInfo = (DrillTarget)getTargetsFor(getContextId()).elementAt(targetIndex);
    
    if (drillContext != null && drillTargetInfo != null)
        return drillTargetInfo.cmPath;
    else 
      throw new CodedException(2025, "either drillContext or drillTargetInfo is null");
  }

  /**
   * @param contextId the index of the context
   * @return a String representing the drill values for the context at index contextId
   * @throws CodedException 
   */
  public final String getDrillValue(int contextId) throws CodedException{
    ParameterContext drillContext = (ParameterContext)contexts.elementAt(contextId);
    int targetIndex = drillContext.drillIndex;
    DrillTarget drillTargetInfo = (DrillTarget)getTargetsFor(getContextId()).elementAt(targetIndex);

    if (drillContext != null && drillTargetInfo != null)
        return drillContext.toParamString();
    else 
      throw new CodedException(2025, "either drillContext or drillTargetInfo is null");
  }

  /**
   * @return the value for the contextId for this instance, -1 if no context available
   */
  public final int getContextId(){
    return (contexts.size()!=0) ? ((ParameterContext)contexts.elementAt(0)).rowIndex : -1;
  }

  
// HELPER METHODS

  /**
   * Gets the list of targets in the context "context"
   * @return a list of targets for the given context; if context is -1, 
   * the full list of targets is returned
   */
  private Vector /*of DrillTarget*/ getTargetsFor(int context){
    if (context == -1) 
      return targets;
    
    Vector filtered = new Vector();
    for(int i=0;i<targets.size();i++){
      DrillTarget target = (DrillTarget)targets.elementAt(i);
      if(target.position == context) 
        filtered.addElement(target);
    }
    
    return filtered;
  }

  // class boilerplate
  public static Class classRef;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
    static {
    if (classRef == null) {
      classRef = DrillThroughContext.class;
    }
  }

}
