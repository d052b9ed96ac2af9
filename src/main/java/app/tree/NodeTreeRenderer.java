/*
 * Renders each XML element of a story tree by reusing this single panel. Every call rebuilds the
 * optional id text layout and resets the main text, tooltip, icon and colors from the
 * TreeItemStyle and the current settings, then returns the panel itself. The text and selection
 * colors and the font are cached in fields and refreshed by event bus messages, while the chapter,
 * scene and character placements are read from settings on every render.
 */
package app.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.appearance.LabelPosition;
import app.config.ConfigSection;
import events.SelectionChanged;
import events.TextColorChanged;
import app.settings2.Setting;
import app.story.StoryXml;
import ui.listeditor.TypeComboPanel;
import utils.CommonColorUtils;

/**
 * Renderer for tree cell that uses its own internal panel to display the text and id with optional placement of the id.
 */
public class NodeTreeRenderer extends NodeLabelPanel implements TreeCellRenderer, EventSubscriber {

    /**
     * Read once at construction and replaced only when a TextColorChanged event arrives.
     */
    private Color foregroundColor = Setting.SCREEN_TEXT_COLOR.getColor();

    /**
     * Read once at construction; a SelectionChanged event replaces it, and the new value shows
     * from the next render on.
     */
    private Color selectionColor = Setting.SCREEN_SELECTION_COLOR.getColor();

    private final TreeItemStyle nodeManager;

   /**
    * This renderer's font. updateFont rebuilds it only when the configured name or size differs
    * from it.
    */
   private Font font;

    /**
     * Ctor.
     * @param nodeManager The node manager that manages display attributes for tree nodes.
     */
    public NodeTreeRenderer(TreeItemStyle nodeManager) {
        this.nodeManager = nodeManager;
        updateFont();
        subscribeEvents();
        init();
    }

    private void init() {
        setForeground(getForegroundColor());
        setBackground(getSelectionColor());
    }

    private Color getForegroundColor() {
        return foregroundColor;
    }

    private Color getSelectionColor() {
        return  selectionColor;
    }

    private void subscribeEvents() {
        EventBus.subscribe(ConfigSection.class, this);
        EventBus.subscribe(TextColorChanged.class, this);
        EventBus.subscribe(SelectionChanged.class, this);
    }

   private void updateFont() {
        int size = Setting.SCREEN_FONT_TREE_TEXT_SIZE.getInteger();
        String name = Setting.SCREEN_FONT_TREE_TEXT_NAME.getString();
        // A null font forces the first build; after that, a change of only the size, say from 12
        // to 14, is enough to rebuild.
        if (font == null || font.getSize() != size || !font.getName().equals(name)) {
            font = new Font(name, Font.PLAIN, size);
            setFont(font);
        }

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Values that are not elements get the panel exactly as the previous render left it.
        if (!(value instanceof Element)) return this;

        Element element = (Element) value;
        // Types are tested in the order chapter, scene, character, and a type whose placement is
        // Hide falls through to the next test, ending in clearLabel, which shows the main label
        // alone.
        if (getChapterPlacement() !=   LabelPosition.Hide && StoryXml.isChapter(element)) {
            setTextWithPlacement2(getNodeText(element), getChapterPlacement());
        } else if (getScenePlacement() !=   LabelPosition.Hide && StoryXml.isScene(element)) {
            setTextWithPlacement2(getNodeText(element), getScenePlacement());
        } else if (getCharacterPlacement() !=  LabelPosition.Hide && StoryXml.isCharacter(element)) {
            setTextWithPlacement2(getNodeText(element), getCharacterPlacement());
        } else {
            clearLabel();
        }

        // setText also refreshes the label fonts in NodeLabelPanel, so a changed font setting
        // reaches the labels here.
        setText(nodeManager.getLabel(element));
        setToolTipText(nodeManager.getSubtitle(element));
        setIcon(nodeManager.getIcon(element));
        // Selection takes precedence over the identifying color; only unselected elements with an
        // identifying color, and only while SHOW_ID_COLOR is on, are painted with it.
        if (selected) {
            setOpaque(true);
            // Selected rows are opaque, with the reverse of the normal text color drawn over the
            // selection color.
            setForeground(CommonColorUtils.getReverseColor(getForegroundColor()));
            setBackground(getSelectionColor());
            updateFont();
        } else if (hasIdColor(element)) {
            setForeground(getContrastColor(nodeManager.getIdentifyingColor(element)));
            setOpaque(true);
            setBackground(nodeManager.getIdentifyingColor(element));
        } else {
            // Unselected rows without an identifying color are transparent, so the background set
            // just below is not painted.
            setOpaque(false);
            setForeground(getForegroundColor());
            setBackground(getSelectionColor());
            updateFont();
        }

        return this;
    }

    private void setTextWithPlacement2(String text,  LabelPosition treePlacement) {
        // Empty type text is laid out as Hide, so no highlighted id label is added.
        if (!text.isEmpty()) {
            setTextWithPlacement(text, treePlacement);
        } else {
            clearLabel();
        }
    }

    private void clearLabel() {
        // Hide matches none of the placement cases in NodeLabelPanel, so its default layout shows
        // only the main label.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setTextWithPlacement("",   LabelPosition.Hide);

    }

    private boolean hasIdColor(Element element) {
        return Setting.SHOW_ID_COLOR.getBoolean() && nodeManager.getIdentifyingColor(element) != null;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ConfigSection) {
            // The font is refreshed only when the section is the tree font name setting's key.
            if (((ConfigSection) event).getSection().equals(Setting.SCREEN_FONT_TREE_TEXT_NAME.getRegistryKey())) {
               updateFont();
            }
        } else if (event instanceof TextColorChanged) {
            // The new color is applied at once, but a later render still overwrites it with the
            // reversed or contrast color where those apply.
            foregroundColor = Setting.SCREEN_TEXT_COLOR.getColor();
            setForeground(foregroundColor);
        } else if (event instanceof SelectionChanged) {
            selectionColor = Setting.SCREEN_SELECTION_COLOR.getColor();
        }
    }

    private Color getContrastColor(Color c) {
        return CommonColorUtils.getReverseColor(c);
    }

    private String getNodeText(Element element) {
        // The element's type text, trimmed, becomes the id text shown beside the label.
        String result = TypeComboPanel.getElementType(element);
        return result.trim();
    }

    private  LabelPosition getChapterPlacement() {
        // Each placement getter maps the stored integer setting to a LabelPosition on every call,
        // so a changed setting applies at the next render without any event.
        return  LabelPosition.fromValue(Setting.TREE_SHOW_CHAPTER_STORY_STRUCTURE.getInteger());
    }
    private  LabelPosition getScenePlacement() {
        return  LabelPosition.fromValue(Setting.TREE_SHOW_SCENE_STORY_STRUCTURE.getInteger());
    }

    private  LabelPosition getCharacterPlacement() {
        return   LabelPosition.fromValue(Setting.TREE_SHOW_CHARACTER_ROLE.getInteger());
    }

}
