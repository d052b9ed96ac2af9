package app.export.panels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper object class around a list of section items.
 */
public class SectionList
{
  private List<SectionItem2> sections = new ArrayList<>();

  /**
   * @return unmodifiable List
   */
  public List<SectionItem2> getList()
  {
    return Collections.unmodifiableList(sections);
  }
  
  public void setList(List<SectionItem2> list)
  {
    // The given list is kept as is, so getList shows later changes made to it.
    this.sections = list;
  }
  
  

}
