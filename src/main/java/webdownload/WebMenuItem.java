package webdownload;

import javax.swing.AbstractAction;

//=================================================================
// A menu item that converts selected text into a lookup using the 
// supplied URL plus the selected text
//=================================================================
public interface WebMenuItem {
    /**
     * Set the name TEXT for this web search
     * @param value name value
     */
    void setText(String value);
    
    /**
     * Return the textual name text for this search type
     * @return name text
     */
    String getText();
    
    /**
     * Set the name tips text for this web search
     * @param value tips value
     */
    void setToolTipText(String value);
    
    /**
     * Return the tool tips for this web search type
     * @return tool tip text
     */
    String getToolTipText();
    
    /**
     * Set the standard search url for this search type
     * @param value url value
     */
    void setUrl(String value);
    
    /**
     * Return the standard URL for this web search
     * @return search URL 
     */
    String getUrl();
    
    /**
     * Set the name of the search type icon
     * @param value icon name
     */
    void setIconName(String value);

    /**
     * Return the icon name for this web search type
     * @return web search icon name
     */
    String getIconName();

    /**
     * Set the name of the help file for this web search type
     * @param value help file name
     */
    void setHelpFileName(String value);
    
    /**
     * Return the help file name for this web search type
     * @return help file name
     */
    String getHelpFileName();
    
    /**
     * Set an optional post command for this web search type
     * @param value POST command
     */
    void setPostCommand(String value);
    
     /**
     * Return the POST command for this web search
     * type, any additional search command after the search text
     * @return POST command
     */
    String getPostCommand();

     /**
     * Set an optional PRE command for this web search type
     * @param value PRE command
     */
    void setPreCommand(String value);
    
    /**
     * Return the PRE command for this web search type,
     * any command between the search URL and the search text
     * @return PRE command
     */
    String getPreCommand();
    
    /**
     * Set the swing Action to process this menu
     * @param action the action
     */
    void setAction(AbstractAction action);
    
    /**
     * get the swing Action associated with this menu
     * @return the action
     */
    AbstractAction getAction();
}
