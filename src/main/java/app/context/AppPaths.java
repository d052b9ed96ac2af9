package app.context;

import actions.ActionSet;
import picturecache.PictureManager;
import app.story.ChapterUtils;
import app.story.SceneLookup;
import app.story.StoryXml;
import app.story2.DocumentModel;
import app.story2.ProjectPath;
import app.settings2.Setting;
import file.FileUtils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 *
 * Provides paths that are standard in the program
 */
public final class AppPaths implements EventSubscriber{

    //~ Static fields/initializers .............................................................................


    //Stores the instance
    private static AppPaths instance = new AppPaths();

    //Stores the reference to the spellchecker
    private static ActionSet actionSet = null;
    
    //Stores the reference to the project data
    private static DocumentModel projectData;

    //Addons folder
    private static final String addonsFolder = "./addons/";

    /**
     * Guards the lazy creation of actionSet in getActionSet.
     */
    private static final Object lock = new Object();

    /**
     * Default Constructor
     */
    public AppPaths(){
        // Every instance subscribes to ProjectPath events on construction, so each instance
        // created handles those events.
        EventBus.subscribe(ProjectPath.class, this);
    }

    //~ Methods ................................................................................................

    /**
     * Returns the filename of the standard Dictionary
     *
     * @return The filename of the standard Dictionary
     */
    public static String getDefaultDictionaryName() {
        return Setting.DICTIONARY_DEFAULT.getString();
    }

    /**
     * Returns the filename of the user Dictionary
     *
     * @return The filename of the user Dictionary
     */
    public static String getUserDictionaryName() {
        return "user.dict";
    }

    /*
     * Set the current project data
     * @param aProjectData the current ProjectData
     */
    public static void setProjectData(DocumentModel aProjectData) {
        // Hands the same model to the story helpers, so they all refer to the current project.
        projectData = aProjectData;
        StoryXml.setProjectData(projectData);
        ChapterUtils.setStoryData(projectData);
        SceneLookup.setStoryData(projectData);
        ChapterUtils.setStoryData(projectData);
    }

    /**
     * Get the file extension for snapshot files
     *
     * @return the file extension for snapshot files
     */
    public static String getSnapshotExtension(){
        return ".snapshot";
    }

    /**
     * Get the file extension for .wnwx files
     *
     * @return the file extension for .wnwx files
     */
    public static String getWnwxExtension(){
        return ".wnwx";
    }

    /**
     * Get the file extension for .wnw files
     *
     * @return the file extension for .wnw files
     */
    public static String getWnwExtension(){
        return ".wnw";
    }

    /**
     * Get the file extension for dictionary files
     *
     * @return the file extension for dictionary files
     */
    public static String getDictExtension() {
        return ".dict";
    }

    /**
     * Get the path to the spelling properties file
     *
     * @return the path to the spelling properties file
     */
    public static String getSpellingPropertiesPath() {
        // For example, this gives "./dictionary/spelling.properties".
        return getDictionaryPath() + "spelling.properties";
    }

    /**
     * Get the path to the help
     *
     * @return the path to the help
     */
    public static String getHelpPath(){
        return getPath("help");
    }

    /**
     * Get the path to the releasable help
     * 
     * @return The releasable help path
     */
    public static String getReleasableHelpPath(){
        return getPath("releasableshelp" + System.getProperty("file.separator"));
    }
    
    /**
     * Get the path to the prompts
     *
     * @return the path to the prompts
     */
    public static String getPromptsPath(){
        return getPath("prompts");
    }

    /**
     * Get the path to the pictures
     *
     * @return the path to the pictures
     */
    public static String getPicturesPath(){
        return getPath("pictures");
    }


    /**
     * Get the filename of the prompts file that maps the prompt to the file
     *
     * @return The filename of the prompts file
     */
    public static String getPromptsFileName(){
        return ".prompts.xml";
    }

    /**
     * Get the static URL for the prompts
     *
     * @return the static URL for the prompts
     */
    public static String getPromptsUrl(){
        return "http://www.downloads.example/v4/prompts/";
    }

    /**
     * Gets the URL for the pre-defined Addons
     * @return  the base URL for the Addons
     */
    public static String getAddonsUrl(){
        return "http://www.downloads.example/v4/addons/";
    }

    /**
     * Gets the URL for the background information
     * @return  the base URL for the background information
     */
    public static String getBackgroundUrl(){
        return "http://www.downloads.example/v4/background/";
    }

    /**
     * Gets the URL for the naming information
     * @return  the base URL for the naming information
     */

    public static String getNamesUrl(){
        return "http://www.downloads.example/v4/names/";
    }

    /**
     * Get the file extension for RTF files
     *
     * @return the file extension for RTF files
     */
    public static String getRtfExtension() {
        return ".rtf";
    }

    /**
     * Get the file extension for Epub files
     * 
     * @return the file extension for Epub files
     */
    public static String getEpubExtension() {
        return ".epub";
    }

    /**
     * Get the file extension for PDF files
     *
     * @return the file extension for PDF files
     */
    public static String getPdfExtension() {
        return ".pdf";
    }

    /**
     * Get the file extension for HTML files
     *
     * @return the file extension for HTML files
     */
    public static String getHtmlExtension() {
        return ".html";
    }

    /**
     * Get the file extension for text files
     *
     * @return the file extension for text files
     */
    public static String getTxtExtension() {
        return ".txt";
    }

    /**
     * Get the instance of this class
     *
     * @return the instance of this class
     */
    public static AppPaths getInstance() {
        return instance;
    }
    
    /**
     * Return the name of the word frequency file
     * 
     * @return the word frequency file
     */
    public static String getWordFrequencyFileName(){
        return "en_word_frequency.txt";
    }

    /**
     * Get the doc extension
     *
     * @return the doc extension
     */
    public static String getDocExtension() {
        return ".doc";
    }

    /**
     * Get the file extension for Epub files
     * @return The default extension
     */
    public static String getEpubFileExtension(){
        return ".epub";
    }
        /**
     * Returns currently active project data
     *
     * @return DocumentModel of open project
     */
    public static DocumentModel getProjectData() {
        return projectData;
    }

    /**
     * Get the action set
     *
     * @return the action set
     */
    public static ActionSet getActionSet() {
        // The lock makes sure only one ActionSet is created. The result is null until project data
        // has been set. It is built from the project data present on the first call and kept
        // afterwards, even if setProjectData later installs another model.
        synchronized(lock){
            if (projectData != null && actionSet == null) {
                actionSet = new ActionSet(projectData);
            }
        }
        return actionSet;
    }

    /**
     * Returns the path to the names folder
     *
     * @return The path to the names folder
     */
    public static String getNamesPath(){
        return getPath("names");
    }

    /**
     * Returns the path to the ideas folder
     *
     * @return The path to the ideas folder
     */
    public static String getIdeasPath(){
        return getPath("ideas");
    }

    /**
     * Returns the path to the thesaurus folder
     *
     * @return The path to the thesaurus folder
     */
    public static String getThesaurusPath(){
        return getPath("thesaurus");
    }

    /**
     * Return the relative path for a folder
     *
     * @param text The foldername
     * @return The relative path for the folder
     */
    public static String getPath(String text){
        // Paths are relative to the working directory and end in "/" so file names can be
        // appended. For example, getPath("help") returns "./help/".
        StringBuilder buffer = new StringBuilder("."); //NO NLS
        buffer.append("/");
        buffer.append(text);
        buffer.append("/");
        return buffer.toString();
    }
    
    /**
     * Returns the filename for the names file
     *
     * @return The filename for the names file
     */
    public static String getNamesFileName() {
        return "names.xml";
    }

    /**
     * Returns the root addons folder
     *
     * @return  the root addons folder
     */
    public static String getAddonsFolder(){
        // Several getters return this same "./addons/" value, so changing the field changes all of
        // them.
        return addonsFolder;
    }

    /**
     * Returns the filename for the personality file
     *
     * @return The filename for the personality file
     */
    public static String getPersonalityFileName() {
        return "personality.xml";
    }
    
    /**
     * The name of the dict folder
     *
     * @return the name of the dict folder
     */
    public static String getDictFolderName() {
        return "dict";
    }

    /**
     * Returns the filename for the standard English En_US dictionary
     *
     * @return The filename for the standard English En_US dictionary
     */
    public static String getEnUsDictionaryPath() {
        // For example, this gives "./dictionary/en_US.dict".
        return getDictionaryPath() + "en_US" + getDictExtension();
    }

    /**
     * Returns the path to the dictionary folder
     *
     * @return The path to the dictionary folder
     */
    public static String getDictionaryPath() {
        return getPath("dictionary");
    }

    /**
     * Returns the base addons folder path
     *
     * @return the base addons folder path
     */
    public static String getAddonsFolderPath(){
        return addonsFolder;
    }
    

    /**
     * Returns the default appearance file name
     *
     * @return The default appearance file name
     */
    public static String getAppearanceFileName() {
        return "appearance.xml";
    }


    /**
     * Gets the path to the root folder for addons
     *
     * @return String containing the path for the AddonsFolder
     */
    public static String getAddonsFolderRoot(){
        return addonsFolder;
    }

    /**
     * Return the character timeline file name
     *
     * @return filename of the timeline file
     */
    public static String getCharacterTimelineFileName(){
        return "character.timeline.xml";
    }

    /**
     * Returns the filename of the background addon file
     *
     * @return the filename of the background addon file
     */
    public static String getBackgroundAddonFileName(){
        return "background.addon.xml";
    }


    /**
     * Return the base path for addons
     *
     * @return the base path for addons
     */
    public static String getAddonsFolderBase(){
        return addonsFolder;
    }

    /**
     * Return the path to the background folder
     *
     * @return the path to the background folder
     */
    public static String getBackgroundFolder(){
        // Builds the same string as getPath("background"), that is "./background/".
        StringBuilder buffer = new StringBuilder();
        buffer.append(".");
        buffer.append("/background/");
        return buffer.toString();
    }



    /**
     * Returns the path to the folder containing addons
     *
     * @return the path to the folder containing addons
     */
    public static String getAddonsFolderLocation(){
        return addonsFolder;
    }

    /**
     * Return the name of the normal appearance file
     *
     * @return the name of the normal appearance file
     */
    public static String getNormalAppearanceFileName() {
        return "normal.appearance.xml";
    }

    /**
     * Holds the project folder from the last ProjectPath event that moved images.
     */
    private static String lastFolder = "";

    /**
     * Return the filename for the 500 ideas file
     * @return filename for the 500 ideas file
     */
    public static String getIdeas500FileName() {
        return "ideas500.txt";
    }

    /**
     * return the filename for the tips file
     * @return filename for the tips file
     */
    public static String getTipsFileName() {
        return "tips.txt";
    }

    /**
     * Moves the project's images when a project path event is published
     *
     * @param event The published event
     */
    public void onEvent(Object event) {
        // ProjectPath events are ignored until project data has been set.
        if ((event instanceof ProjectPath) && projectData != null) {
            ProjectPath projectPath = (ProjectPath) event;
            String projectFileName = projectPath.getPortablePath();
            String folder = FileUtils.getFolderFromFileName(projectFileName);
            folder = FileUtils.getStandardFileName(folder);
            // When no folder can be derived from the project file name, the current directory is
            // used instead.
            if(folder == null){
               folder = FileUtils.getCurrentDirectory(); 
            }
            if(folder != null){
                PictureManager handler = new PictureManager();
                handler.setProject(projectData.getStory());
                // The folder from the previous handled event is the old folder for this move.
                // lastFolder is updated only after the images have been moved, with the trailing
                // "/" that the mover puts before "pictures/".
                handler.setOldFolder(lastFolder);
                handler.moveImages();
                lastFolder = folder + "/";
            }
        }
    }


}
