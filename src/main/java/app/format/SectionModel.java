package app.format;

import utils.Args;

/**
 * Base for format models. It holds the section that prefixes every key, and load, save and reset
 * do nothing here.
 */
public class SectionModel implements SettingsModel {

    private String section;             // registry section

    public SectionModel(String section) {
        setSection(section);
    }

    public final void setSection(String section) {
        Args.checkArgument(section,"Cannot create model with null registry section");
        // The trailing slash lets keys be appended directly: section "A/" plus "TEXT" gives
        // "A/TEXT".
        if(!section.endsWith("/")) throw new IllegalArgumentException("section '" + section + "' is not valid");
        this.section = section;
    }

    public String getSection() {
        return this.section;
    }

    @Override
    public void load() {
        // models that use persistent settings override this
    }

    @Override
    public void save() {
        // models that use persistent settings override this
    }

    @Override
    public void reset() {
        // models that use persistent settings override this
    }

}
