/*
 * Holds one section name, fixed when the object is built.
 */
package app.config;

public class ConfigSection {
    
    private final String section;
    
    public ConfigSection(String section){
        this.section = section;
    }

    public String getSection() {
        return section;
    }
    
    
}
