package app.story2;

/*
   Responsibility: Create a Portable Path from file path.
   ( convert Windows \ separators to / )
 */
public class ProjectPath {
    private String projectFileName = "";
    public ProjectPath(String projectFileName) {
        this.projectFileName = projectFileName;
    }
    // Convert Windows \ separators to /
    public String getPortablePath() {
        // For example, C:\docs\story.xml becomes C:/docs/story.xml. Only separators change; the
        // drive letter is kept.
        return projectFileName.replace("\\", "/");
    }
}
