/*
 * Declares get and set pairs for the default export and project folders.
 */
package app.folders;

/**
 * Settings for default folders.
 */
public interface FolderSettings {

    public void setExportFolder(String folder);

    public String getExportFolder();

    public void setProjectFolder(String folder);

    public String getProjectFolder();


    
}
