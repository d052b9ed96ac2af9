/*
 * Web directory table preset to the add-ons address and the appearance file name, so it needs no
 * arguments.
 */
package app.addon;

import app.context.AppPaths;
import webdownload.WebDirectoryTable;

public class DefaultAddOnTable extends WebDirectoryTable
{
  public DefaultAddOnTable()
  {
    super(AppPaths.getAddonsUrl(), AppPaths.getAppearanceFileName());
  }  
}
