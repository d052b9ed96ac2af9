package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import app.swing.factory.ComponentFactory;
import app.ui2.SettingsStore;
import listeners.AncestorAdapter;
import language.ResourceStrings;

/**
 * Base class for panels that manage settings for an export section
 */
public abstract class ExportSettingsPanel extends JPanel implements SettingsStore {
    private   String  section;
    private   String  displayName;
    private   JDialog dialog   = null;

    public static final String HEADING_FONT_KEY     = "HEADING/FONT";
    public static final String SUBHEADING_FONT_KEY  = "SUBHEADING/FONT";
    public static final String BODY_FONT_KEY        = "BODY/FONT";
    public static final String HEADER_FONT_KEY      = "HEADER/FONT";
    public static final String FOOTER_FONT_KEY      = "FOOTER/FONT";

    /**
     * Create a panel that manages settings for a named section. The current section is empty.
     *
     * @param displayName - the name displayed as the title
     */
    public ExportSettingsPanel(String displayName) {
        // With this constructor the section, and so the persistent name, stays empty until
        // setPersistentName or setSection sets it.
        this("", displayName);
    }

    /**
     * Create a panel that manages settings for a named section.
     *
     * @param section - section this dialog is for
     * @param displayName - the name displayed as the title
     */
    public ExportSettingsPanel(String section, String displayName) {
        this.section     = section;
        this.displayName = displayName;

        // Settings load each time the panel gains an ancestor and save each time it loses one, so
        // reopening shows what was saved on close.
        this.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                saveSettings();

                // Dialog bounds are saved only after attachToDialog has run. A panel that was
                // never attached saves its settings but no bounds.
                if (dialog != null) {
                    storeSectionSettings();
                }
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
                loadSettings();
            }
        });

        initLayout();
    }

    /**
     * Exit the editor.
     */
    public void exit() {
        // Requires attachToDialog first; dialog is null until then.
        dialog.dispose();
        dialog.setVisible(false);
    }

    /**
     * Provide the dialog title.
     *
     * Will be in the form of "EXPORT SETTINGS FOR ..." where ... is the section name.
     *
     * @return "EXPORT SETTINGS FOR ..." where ... is the section name.
     */
    public String getTitle(){
        return ResourceStrings.getString("EXPORT SETTINGS FOR {0} SECTION", getDisplayName());
    }

    /**
     * Store a reference to the containing container, so it can be closed.
     */
    public void attachToDialog(JDialog dialog) {
        this.dialog = dialog;
        // Replaces the dialog's layout so the panel fills its centre.
        dialog.setLayout(new BorderLayout());
        dialog.add(this,  BorderLayout.CENTER);
    }

    /**
     * Save the bounds of the containing dialog.
     */
    public void storeSectionSettings() {
        DialogRestorer restorer = new DialogRestorer();
        // Bounds are stored under the persistent name, which is the section.
        restorer.saveBounds(getPersistentName(), dialog);
    }

    public String getPersistentName() {
        return getSection();
    }

    public void setPersistentName(String persistentName) {
        setSection(persistentName);
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("" , "[grow,fill]", "[grow,fill]"));
    }

    protected String getSection() {
        return section;
    }

    protected void setSection(String section) {
        this.section = section;
    }

    protected String getDisplayName() {
        return displayName;
    }

    protected void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
