/*
 * Loads the historical events of one existing file as the bundled list and keeps a separate user
 * list that starts empty; both getters return unmodifiable views, so callers cannot change either
 * list through them.
 */
package app.addon;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the lists of historical events read from a file.
 */
public class AddOnList
{
  private final List<HistoricalEvent> userAddOns;
  private final List<HistoricalEvent> bundledAddOns;
  private final HistoricalEventList reader;
      
  public AddOnList(String fileName)
  {
    // A missing file fails at construction with IllegalArgumentException, before any reading is
    // attempted.
    if (!FileUtils.exists(fileName))
    {
      throw new IllegalArgumentException("File " + fileName + " does not exist");
    }
    
    reader = new HistoricalEventList(fileName);
    bundledAddOns = reader.getEvents();
    userAddOns = new ArrayList<>();
  }
  
  public List<HistoricalEvent> getUserAddOns()
  {
    return Collections.unmodifiableList(userAddOns);
  }
  
  public int getCount()
  {
    return userAddOns.size();
  }
  
  public List<HistoricalEvent> getBundledAddOns()
  {
    return Collections.unmodifiableList(bundledAddOns);
  }
}
