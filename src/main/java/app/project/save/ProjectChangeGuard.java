package app.project.save;

import app.story2.DocumentModel;

/**
 * Optional interface for methods that need to provide a way to save the current project
 * before making a significant change
 */
public interface ProjectChangeGuard {

    /**
     * Present options to user to save the current project before making a change that
     * would have unwanted side effects
     * @param projectData The current project data
     */
    void saveBeforeChange(DocumentModel projectData);
}
