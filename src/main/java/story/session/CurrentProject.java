/*
 * Keeps the application's one current Story in a static field. The field is set directly or by
 * wrapping a root element, which is also handed to StoryXml. getProject throws until one of the
 * setters has run.
 */
package story.session;

import app.story.StoryXml;

import org.w3c.dom.Element;

import app.story2.Story;

/**
 * Single-instance container with the current project.
 */
public class CurrentProject {

    private static Story currentProject = null;
    
    private CurrentProject() {
    }
    
    public static void loadCurrentProjectRoot() {
        // Rebuilds the Story from StoryXml's current root, so it throws if that root is null.
        setProjectRoot(StoryXml.getRoot());
    }
    
    public static void setProject(Story aProject) {
        currentProject = aProject;
    }
    
    public static void setProjectRoot(Element aRoot) {
        // Null is rejected before any state changes, so a failed call keeps the previous project
        // and StoryXml root.
        if (aRoot == null) {
            throw new IllegalArgumentException("Element is null!");
        }   
        currentProject = new Story(aRoot);
        StoryXml.setRoot(aRoot);
    }
    
    public static Story getProject() {
        if (currentProject == null) {
            throw new IllegalArgumentException("Project is null. Call updateProject first!");
        }      
        return currentProject;
    }
}
