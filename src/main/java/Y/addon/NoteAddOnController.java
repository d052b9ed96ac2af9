/*
 * Connects AddOnModel to a NoteAddOnView. Construction registers this controller as the view's
 * listener and loads the first add-on file in the add-ons folder. It then fills the view with
 * every file's name and the help text, and shows that add-on's sections. When the view reports a
 * choice by index, the folder is listed again and the file at that index is loaded, with its name
 * saved in the LAST_BACKGROUND_ADDON setting. getSelectedText reads that setting to head the
 * output with the add-on's name.
 */
package Y.addon;

import java.util.ArrayList;
import java.util.List;

import text.TextUtils;

import app.context.AppPaths;
import app.model.TabLabels;
import app.settings2.Setting;

public class NoteAddOnController implements AddOnListener {
    private final AddOnModel model;
    private final NoteAddOnView view;

    public NoteAddOnController(AddOnModel model, NoteAddOnView view) {
        if (model == null) {
            throw new IllegalArgumentException("Note Addon Model is null");
        }

        if (view == null) {
            throw new IllegalArgumentException("Note Addon View is null");
        }

        this.model = model;
        this.view = view;

        view.addListener(this);
        // The order matters: populateView needs getFormattedDescription and updateSections needs
        // getSections, and both require an add-on to be loaded already. An empty folder makes
        // construction fail with IllegalStateException.
        selectFirstAddOn();
        populateView();
        updateSections();
    }

    private String getDir() {
        return AppPaths.getAddonsFolderBase();
    }

    public String getSelectedText() {
        // The output is two NEW_LINEs, a heading with the note label and the add-on name, two more
        // NEW_LINEs, and then the view's ticked item text. The name is re-read from the file saved
        // in the setting.
        String result = TextUtils.NEW_LINE + TextUtils.NEW_LINE + TabLabels.getCapitalizedNoteLabel() + " text created from addon: "
            + model.readAddOnName(getDir() + Setting.LAST_BACKGROUND_ADDON.getString()) + TextUtils.NEW_LINE + TextUtils.NEW_LINE
            + view.getSelectedText();

        result = tidyText(result);

        return result;
    }

    private void populateView() {
        List<String> files = model.listAddOnFiles(getDir());
        List<String> names = new ArrayList<String>();
        for (String file : files) {
            // Each file is parsed to read its display name, so names follow files index by index,
            // which selectAddOn relies on.
            names.add(model.readAddOnName(getDir() + file));
        }
        view.setFileNames(names);
        view.setHelp(model.getFormattedDescription());
    }

    private void updateSections() {
        view.setSections(model.getSections());
    }

    public BackgroundAddOn createAddOn(String fileName) {
        BackgroundAddOn addOn = new BackgroundAddOn();
        // File names are relative to the add-ons folder; getDir is prepended by plain
        // concatenation.
        addOn.setFile(getDir() + fileName);
        return addOn;
    }

    private void selectFirstAddOn() {
        List<String> files = model.listAddOnFiles(getDir());
        if (files.isEmpty()) {
            throw new IllegalStateException("There are no background add-ons in the directory " + getDir());
        }
        loadAddOn(files.get(0));
    }

    private void loadAddOn(String fileName) {
        // The setting is what getSelectedText later uses to find the add-on's name.
        Setting.LAST_BACKGROUND_ADDON.set(fileName);
        model.setAddOn(createAddOn(fileName));
    }

    @Override
    public void selectAddOn(int index) {
        // The folder is listed again, so the index only points to the right file while the folder
        // matches the list given to the view.
        List<String> files = model.listAddOnFiles(getDir());
        loadAddOn(files.get(index));
        updateSections();
    }

    private String tidyText(String text) {
        // Carriage returns become spaces, so a CRLF line end turns into a space followed by LF.
        return text.replace('\r', ' ');
    }

}
