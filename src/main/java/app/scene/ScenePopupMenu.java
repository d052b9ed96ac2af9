/*
 * Supplies the popup menu for a scene. attach fills a component with an export submenu and export
 * options, a summary editor item, a scene preview checkbox, and completion status and story board
 * actions. setElement then points the summary, completion and story board actions at one scene, so
 * attach must run first, because those actions are created there. The export menu, its exporter
 * and its source are created once by getExportMenu and reused on every later attach.
 */
package app.scene;

import completion.CompletionAction;

import app.settings2.Setting;

import app.context.AppPaths;

import elements.popup.menu.ElementPopupProvider;

import app.document.ExportMenu;
import scene.SceneExporter;
import scene.SceneSection;

import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

import editors.BaseElementEditor;

import app.model.ElementType;
import app.model.TabLabels;
import app.xml.NodeName;

import app.resources.ImageUtils;

import storyboard.OpenStoryBoardAction;

import app.story.StoryXml;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Specific popup options for displaying scenes
 */
public class ScenePopupMenu extends BaseElementEditor implements ElementPopupProvider {

    /**
     * Created by createSummaryItem during attach and null until then.
     */
    private SceneSummaryAction summaryAction;
    private SceneSection exportSource;
    private SceneExporter exporter;
    private CompletionAction completionMenuItem;
    private OpenStoryBoardAction storyBoardMenuItem;

	@Override
	public void setElement(Element element) {
        // Rejects any element that is not a scene before anything is changed.
        if (!StoryXml.isScene(element)) {
            throw new IllegalArgumentException("Element should be 'scene' but is '" + element.getNodeName() + "'");
        }
		super.setElement(element);
        summaryAction.setElement(element);
        completionMenuItem.setElement(element);
		// The story board action takes the project data from AppPaths again on each call.
		storyBoardMenuItem.setStoryData(AppPaths.getProjectData());
	}

	@Override
	public String getDisplayName() {
		return ElementType.scene.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
        return NodeName.scene.getNodeName();
	}

	@Override
	public JPopupMenu getPopupMenu() {
		// Each call returns a new, empty menu; attach is what fills it.
		return new JPopupMenu();
	}

	@Override
	public void attach(JComponent menu, Element element) {
        // Must run before addExportOptions, because getExportMenu is what sets exporter and
        // exportSource.
        exportMenu = getExportMenu();
        configureExportMenu(exportMenu);
        menu.add(exportMenu);

        addExportOptions(menu, exporter, exportSource);
        menu.add(createSummaryItem());
		menu.add(createPreviewItem());

        // New completion and story board actions are made on every attach, replacing those of any
        // earlier attach.
        completionMenuItem = new CompletionAction(element);
		menu.add(ComponentFactory.createToolbarAction(
				completionMenuItem,
                "CompletionStatus24",
                "Completion Status",
                "Set how close this is to completion"));

        storyBoardMenuItem = new OpenStoryBoardAction(AppPaths.getProjectData());
        menu.add(ComponentFactory.createToolbarAction(
                storyBoardMenuItem,
                "StoryBoard24",
                "Story Board",
                "Arrange chapters and scenes"));
	}

    @Override
    protected ExportMenu getExportMenu() {
        // Built only on the first call; exporter and exportSource keep the values from that call.
        if (exportMenu == null) {
            exportSource = new SceneSection();
            exporter = new SceneExporter(ComponentFactory.createDocumentWriter());
            exportMenu = new ExportMenu(
                    exporter,
                    exportSource,
                    ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
                    ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }

	/**
	 * Scene preview toggle
	 * @return MenuItem that toggles display of text from the neighbouring scenes
	 */
	private JMenuItem createPreviewItem() {
		JMenuItem result = new JCheckBoxMenuItem();
		result.setAction(new ScenePreviewToggleAction ());
		result.setText(ResourceStrings.getString("SHOW {0} PREVIEW", TabLabels.getCapitalizedSceneLabel()));
		result.setToolTipText(ResourceStrings.getString("SHOW PREVIEW TEXT BEFORE AND AFTER EACH {0}", TabLabels.getCapitalizedSceneLabel()));
        result.setIcon(ImageUtils.getIcon("ScenePreview24"));
		// Starts in the current state of the preview setting; ScenePreviewToggleAction stores each
		// later change.
		result.setSelected(Setting.SHOW_SCENE_PREVIEW.getBoolean());
		return result;
	}

	public void setSceneElement(Element scene) {
		setElement(scene);
	}

    /**
     * Apply a menu item for accessing the summary editor
     * @return JMenuItem for accessing the summary editor
     */
    private JMenuItem createSummaryItem() {
        // A new action with no element yet; setElement gives it the scene.
        summaryAction = new SceneSummaryAction();
        JMenuItem result = ComponentFactory.createIconMenuItem(
                summaryAction, (ImageIcon) ComponentFactory.getIcon("SceneSummaryEditor24"),
                "Edit " + getDisplayName() + " Summary Details",
                ResourceStrings.getString("EDIT {0} SUMMARY DETAILS", getDisplayName()));
        return result;
    }
}
