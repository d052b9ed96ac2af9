/*
 * Dialog that edits the six user-visible settings of one web menu item. The constructor builds the
 * fields, fills them through loadSection, lays them out and then finishes the dialog; that order
 * matters because loadSection writes into fields that must already exist. loadSection creates a
 * fresh item from WebItemFactory and shows each stored value, falling back to the item's current
 * one. On exit the field values are published as a WebItemChangedEvent and written back into the
 * item's settings; the reset button restores defaults and reloads the fields.
 */
package app.webmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import message.Messages;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import app.export.menu.WebItemChangedEvent;
import widgets.field.LimitedTextField;

/**
 * Dialog for editing settings for a web menu item.
 */
public class WebItemEditor extends BaseDialog {
    private JButton resetButton;
    private LimitedTextField spaceReplacementField;
    private LimitedTextField postCommandField;
    private LimitedTextField preCommandField;
    private LimitedTextField textField;
    private LimitedTextField toolTipField;
    private LimitedTextField urlField;
    /**
     * Section name exactly as passed in, reused by the reset button and by the exit event key.
     */
    private String section = null;
    /**
     * Item created by loadSection; exit and onReset write through it, and each reload replaces it
     * with a new instance.
     */
    private WebMenuItem item = null;

    public WebItemEditor(String section) {
        super(ResourceStrings.getString("WEB MENU ITEM EDITOR FOR {0}", section), DialogSpec.WebItemEditor);

        initLayout();
        loadSection(section);
        attachToDialog();
        finishLayout();
    }

    /**
     * Initialises the dialog components.
     */
    private void initLayout() {
        toolTipField = ComponentFactory.createBlankField();
        textField = ComponentFactory.createBlankField();
        preCommandField = ComponentFactory.createBlankField();
        urlField = ComponentFactory.createBlankField();
        postCommandField = ComponentFactory.createBlankField();
        spaceReplacementField = ComponentFactory.createBlankField();

        resetButton = ComponentFactory.createPlainButton(ResourceStrings.getString("RESET TO DEFAULTS"));
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                onReset(evt);
            }
        });
    }

    /**
     * Adds the components to the dialog.
     */
    private void attachToDialog() {
        // Three columns: right-aligned labels, then a growing field spanning the last two, with
        // each row wrapped; the reset button skips two cells so it sits in the last column.
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill][]", "[][][][][][][]"));

        add(ComponentFactory.createLabel(ResourceStrings.getString("TEXT SHOWN IN MENU")), "align right");
        add(textField, "span 2, wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("TOOL TIP TEXT TO SHOW")), "align right");
        add(toolTipField, "span 2, wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("WEB PAGE URL TO VISIT")), "align right");
        add(urlField, "span 2, wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("COMMAND BEFORE TEXT")), "align right");
        add(preCommandField, "span 2, wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("COMMAND AFTER TEXT")), "align right");
        add(postCommandField, "span 2, wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("CONVERT SPACES TO")), "align right");
        add(spaceReplacementField, "span 2, wrap");

        add(resetButton, "skip 2,wrap");
    }

    /**
     * Loads the fields from the persistent settings.
     */
    private void loadSection(String section) {
        this.section = section;
        // The factory trims and lower-cases the name and throws IllegalArgumentException for any
        // name outside its seven cases.
        item = WebItemFactory.create(this.section);

        if (item != null) {
            loadField(textField, item.getText(), "MENU_ITEM/" + section + "/TEXT");
            loadField(toolTipField, item.getToolTipText(), "MENU_ITEM/" + section + "/TOOL_TIP_TEXT");
            loadField(urlField, item.getUrl(), "MENU_ITEM/" + section + "/URL");
            loadField(preCommandField, item.getPreCommand(), "MENU_ITEM/" + section + "/PRE_COMMAND");
            loadField(postCommandField, item.getPostCommand(), "MENU_ITEM/" + section + "/POST_COMMAND");
            loadField(spaceReplacementField, item.getSpaceReplacement(), "MENU_ITEM/" + section + "/SPACE_REPLACEMENT");
        } else {
            Messages.showError("Cannot create editor for '" + this.section + "'");
        }
    }

    /*
     * Loads one field with a persistent setting or the default if the setting is not present. defaultText is what is used if the setting is not
     * present and regKey is the setting value used to load the field, so in effect it's the string used to save the value to persistent storage.
     */
    private void loadField(LimitedTextField field, String defaultText, String regKey) {
        // The item's current value is only the fallback; a value stored under regKey takes
        // precedence.
        field.setText(PersistentSettings.get(regKey, defaultText));
    }

    /**
     * Tasks to perform when the dialog is closed.
     *
     * @return true if the dialog can close, false otherwise.
     */
    @Override
    public boolean exit() {
        // For section "Rhyme" the event key is "web-rhyme".
        String key = "web-" + section.toLowerCase();
        // The event carries only the menu text and tool-tip; the other fields reach the item
        // through the setters below.
        EventBus.publish(new WebItemChangedEvent(key, textField.getText(), toolTipField.getText()));

        Messages.showInformation("Please restart program for web item menu changes to take effect");

        item.setText(textField.getText());
        item.setToolTipText(toolTipField.getText());
        item.setUrl(urlField.getText());
        item.setPreCommand(preCommandField.getText());
        item.setPostCommand(postCommandField.getText());
        item.setSpaceReplacement(spaceReplacementField.getText());
        return false;
    }

    /*
     * Reset button event.
     */
    private void onReset(final ActionEvent evt) {
        // Writes the stored defaults over the six edited settings; reloading then builds a new
        // item and refills the fields, so the dialog shows those defaults.
        item.resetToDefaults();
        loadSection(section);
    }
}
