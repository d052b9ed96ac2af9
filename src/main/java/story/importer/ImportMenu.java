/*
 * Builds an import submenu with three items: interactive, automatic and setup. The first two wrap
 * actions bound to the given DocumentModel; the setup action takes no model. The constructor
 * creates the items, subscribes to LanguageBase events on the EventBus, and then fills in every
 * label and tooltip from ResourceStrings. Each later LanguageBase event reloads those texts, so
 * the menu follows a language change.
 */
package story.importer;

import app.resources.ImageUtils;

import app.story2.DocumentModel;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.LanguageBase;
import language.ResourceStrings;

import menu.MenuUtils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import ui.importactions.AutoImportAction;
import ui.importactions.InteractiveImportAction;
import ui.importactions.OpenImportDialogAction;

public class ImportMenu extends JMenu implements EventSubscriber
{
    /**
     * These stay null until createItems runs, and refreshText dereferences all three.
     */
    private JMenuItem automaticItem;
    private JMenuItem interactiveItem;
    private JMenuItem setupItem;

    //<editor-fold defaultstate="collapsed" desc="Constructor">
    //=================================================== Constructor

    public ImportMenu(DocumentModel storyData)
    {
        // Must come before refreshText, which would throw a NullPointerException on the still-null
        // item fields.
        createItems(storyData);
        subscribeToEvents();
        refreshText();
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Subscribe to Events">
    //========================================================================
    //=============================================== Subscribe to Events
    //========================================================================
    private void subscribeToEvents()
    {
        // The subscription is keyed by the LanguageBase class, and onEvent still checks the event
        // type before acting on it.
        EventBus.subscribe(LanguageBase.class, this);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Refresh Text">
    //=============================================================== Refresh Text
    private void refreshText()
    {
        setText(ResourceStrings.getString("IMPORT"));
        setToolTipText(ResourceStrings.getString("IMPORT TOOLTIP"));
        automaticItem.setText(ResourceStrings.getString("IMPORT AUTOMATIC"));
        automaticItem.setToolTipText(ResourceStrings.getString("IMPORT AUTOMATIC TOOLTIP"));
        interactiveItem.setText(ResourceStrings.getString("IMPORT INTERACTIVE"));
        interactiveItem.setToolTipText(ResourceStrings.getString("IMPORT INTERACTIVE TOOLTIP"));
        setupItem.setText(ResourceStrings.getString("SETUP OPTIONS"));
        setupItem.setToolTipText(ResourceStrings.getString("IMPORT SETUP TOOLTIP"));

        setText(ResourceStrings.getString("IMPORT"));
        setToolTipText(ResourceStrings.getString("IMPORT TOOLTIP"));
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="onEvent Method">
    //=================================================================== onEvent method

    @Override
    public void onEvent(Object event)
    {
        // Any event that is not a LanguageBase is ignored, so the texts change only on language
        // events.
        if (event instanceof LanguageBase)
        {
            refreshText();
        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Create the Items">
    //======================================================== createItems
    /**
     * Creates the interactive, automatic and setup menu items.
     *
     * @throws java.lang.IllegalStateException
     */
    private void createItems(DocumentModel storyData) throws IllegalStateException
    {
        // The order of the add calls sets the order shown in the menu: interactive, then
        // automatic, then setup.
        interactiveItem = MenuUtils.getMenuItem(new InteractiveImportAction(storyData), ImageUtils.getResourceIcon("ImportInteractive24"));
        add(interactiveItem);

        automaticItem = MenuUtils.getMenuItem(new AutoImportAction(storyData), ImageUtils.getResourceIcon("ImportAutomatic24"));
        add(automaticItem);

        //setup
        setupItem = MenuUtils.getMenuItem(new OpenImportDialogAction(), ImageUtils.getResourceIcon("ImportSetup24"));
        add(setupItem);
    }
    //</editor-fold>
}
