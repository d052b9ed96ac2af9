/*
 * Builds a two-row Swing editor toolbar: a row of popup-menu buttons above a row of style, undo,
 * color, quick-action and extra-button panels. The constructor creates the menu-row and color
 * buttons and wires click handlers that read the popup fields only when clicked. After that,
 * setActionSet and setTextPane must be called before buildToolBar, which creates the panels and
 * remaining buttons, binds actions, lays everything out and builds the popups. Setting flags
 * decide which button groups are added at layout time. Color icons are recolored from the
 * foreground and highlight settings when actions are bound and again on each NullFormatListener
 * event from the EventBus.
 */
package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import utils.Args;

import actions.ActionSet;
import actions.MenuAction;
import app.textstyle.CharacterBackgroundColorAction;
import app.textstyle.CharacterForegroundColorAction;
import app.textstyle.SetColorAction;
import app.actions.EditorSettingsAction;
import app.critique.CritiquesMenu;
import app.editor.actions.NullFormatListener;
import app.ui.link.LinkToolbarActions;
import app.editor.menu.FormatMenuBuilder;
import app.editor.menu.ProofingMenuBuilder;
import app.editor.menu.TextPaneContextMenuBuilder;
import app.editor.menu.WebLookupMenuBuilder;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import app.resources.ImageUtils;
import app.settings2.Setting;
import app.story.StoryXml;

/**
 * Implements EventSubscriber so that onEvent receives the NullFormatListener topic subscribed to
 * in the constructor.
 */
public class EditorToolBar extends JPanel implements ToolBarControls, EventSubscriber{
	/**
	 * Resolved once when the class loads, so later changes to the menu font settings never reach
	 * these buttons.
	 */
	private static final Font menuFont = new Font(Setting.SCREEN_FONT_MENU_TEXT_NAME.getString(), Font.PLAIN, Setting.SCREEN_FONT_MENU_TEXT_SIZE.getInteger());
	/**
	 * Every popup shown by this class opens 18 px right of and 19 px below its invoker's top-left
	 * corner.
	 */
	private static final int popupOffsetX = 18;
	private static final int popupOffsetY = 19;

	/**
	 * Text color and highlight each have a large apply button, a small clear button and a 12x10
	 * picker; all six are created in init.
	 */
	private JButton foregroundColorButton;
	private JButton clearForegroundButton;
	private JButton foregroundPickerButton;
	private JButton clearBackgroundButton;
	private JButton backgroundColorButton;
	private JButton backgroundPickerButton;

	private JButton editButton;
	private JButton formatButton;

	private JButton fullScreenButton;
	private JButton linksButton;
	private JButton toolsButton;
	private JButton editorToolsButton;

	private JButton webButton;
	/**
	 * This and every button declared below, up to redoButton, is created in createButtons, so each
	 * stays null until buildToolBar runs.
	 */
	private JButton wordCountButton;
	private JButton critiqueButton;
	private JButton textCompareButton;
	private JButton tidyButton;
	private JButton boldButton;
	private JButton italicButton;
	private JButton underlineButton;
	private JButton superscriptButton;
	private JButton subscriptButton;
	private JButton strikeThroughButton;
	private JButton alignLeftButton;
	private JButton alignCenterButton;
	private JButton alignRightButton;
	private JButton alignJustifiedButton;
	private JButton undoButton;
	private JButton redoButton;
    /**
     * Kept so that showToolsMenu, setElement and hideEditorControls can reach the builder of the
     * tools popup; it is null until buildToolBar.
     */
    private ProofingMenuBuilder editorMenus;
    /**
     * Stored by setElement; nothing else in this class reads it.
     */
    private Element element;
	/**
	 * Checked by buildToolBar, which hands it to the edit popup builder.
	 */
	private JTextPane textPane;
    /**
     * The panels are created in buildToolBar, so layoutComponents and addButton only work after
     * that call.
     */
    private JPanel menuPanel;
    private JPanel styleButtonsPanel;
    private JPanel undoPanel;
    private JPanel colorPanel;
    private JPanel quickButtonsPanel;
    private JPanel extraPanel;
	/**
	 * Width in pixels of the spacer label that closes each button group.
	 */
	private static final int gapSize = 5;
	/**
	 * The popups stay null until buildToolBar; the show methods for links, tools and web check for
	 * that.
	 */
	private JPopupMenu linksMenu = null;
	private JPopupMenu toolsMenu = null;
	private JPopupMenu editMenu = null;
	private JPopupMenu formatMenu = null;
	private JPopupMenu webMenu = null;
	private WebLookupMenuBuilder webMenuBuilder = null;
	/**
	 * Opened by toolsButton on mouse press; setOptionsMenu hides that button when given null and
	 * shows it otherwise.
	 */
	private JPopupMenu optionsMenu;
	/**
	 * Must be supplied through setActionSet before buildToolBar.
	 */
	private ActionSet actionSet = null;
	/**
	 * Order matters: init creates toolsButton, which attachOptionsMenu asserts and wires, and the
	 * full screen helpers check for null because that button is first created in buildToolBar.
	 */
	public EditorToolBar() {
		init();
		initFullScreenButton();
		attachOptionsMenu();
		setFocusable(false);
		subscribeToEvents();
	}

	/**
	 * Uses the NullFormatListener class as the topic, so onEvent runs for events published under
	 * it.
	 */
	private void subscribeToEvents() {
		EventBus.subscribe(NullFormatListener.class, this);
	}

	/**
	 * Creates the menu-row and color buttons. Popup fields are read only when a button is clicked,
	 * so the listeners can be attached before the menus exist. toolsButton gets no listener here;
	 * attachOptionsMenu handles it.
	 */
	private void init() {
		setRequestFocusEnabled(false);
		toolsButton = createMenuButton(ResourceStrings.getString("TOOLS"));
		editButton = createMenuButton(ResourceStrings.getString("EDIT"));
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editMenu.show((Component)evt.getSource(), popupOffsetX, popupOffsetY);

			}
		});
		formatButton = createMenuButton("Format");
		formatButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				formatMenu.show((Component)evt.getSource(), popupOffsetX, popupOffsetY);

			}
		});
		editorToolsButton = createMenuButton("Editor Tools");
		editorToolsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Delegates so that the proofing suggestions are refreshed before the popup opens.
				showToolsMenu(evt);
			}
		});

		linksButton = createMenuButton(ResourceStrings.getString("LINKS"));
		linksButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showLinksMenu(evt);
			}
		});
		webButton = createMenuButton(ResourceStrings.getString("WEB"));
		webButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showWebMenu(evt);
			}
		});
		
		// The labels given here are replaced: bindActions sets actions and icons, and updateIcons
		// clears the text so that only icons show.
		foregroundPickerButton = createColorPickerButton();
		backgroundPickerButton = createColorPickerButton();
        backgroundColorButton = createColorButton(ResourceStrings.getString("SET HIGHLIGHT COLOR"));
        backgroundColorButton.setMargin(ComponentFactory.createInsets(0,0,0,0));
        foregroundColorButton = createColorButton(ResourceStrings.getString("SET TEXT COLOR"));
		clearForegroundButton = createColorButton(ResourceStrings.getString("CLEAR TEXT COLOR"));
		// A thin border frames each small clear button in the color grid.
		clearForegroundButton.setBorder(ComponentFactory.createThinLineBorder());
        foregroundColorButton.setMargin(ComponentFactory.createInsets(0,0,0,0));
        clearBackgroundButton = createColorButton(ResourceStrings.getString("CLEAR BACKGROUND COLOR"));
		clearBackgroundButton.setBorder(ComponentFactory.createThinLineBorder());

	}

	/**
	 * For each color group, passes an icon name, a source color and the matching color setting to
	 * ImageUtils.recolorIcon, then clears the button text. Runs at the end of bindActions and on
	 * every NullFormatListener event, so it relies on the color buttons from init.
	 */
	private void updateIcons(){
		Icon foregroundColor = ImageUtils.recolorIcon("CharacterForegroundColor16", Color.BLACK, Setting.TEXT_COLOR_FOREGROUND.getColor());
		foregroundColorButton.setIcon(foregroundColor);
		foregroundColorButton.setText("");
		Icon foregroundPicker = ImageUtils.recolorIcon("ColorPickerButton8", Color.BLACK, Setting.TEXT_COLOR_FOREGROUND.getColor());
        foregroundPickerButton.setContentAreaFilled(false);
		foregroundPickerButton.setIcon(foregroundPicker);
		foregroundPickerButton.setText("");
		clearForegroundButton.setIcon(ImageUtils.getIcon("CharacterForegroundClear9"));
		clearForegroundButton.setText("");

		// The highlight icon passes white as its source color; every other recolored icon passes
		// black.
		Icon backgroundColor = ImageUtils.recolorIcon("CharacterBackgroundColor16", Color.WHITE, Setting.TEXT_COLOR_HIGHLIGHT.getColor());
		backgroundColorButton.setIcon(backgroundColor);
		backgroundColorButton.setText("");
		Icon backgroundPicker = ImageUtils.recolorIcon("ColorPickerButton8", Color.BLACK, Setting.TEXT_COLOR_HIGHLIGHT.getColor());
		backgroundPickerButton.setIcon(backgroundPicker);
		backgroundPickerButton.setText("");
		clearBackgroundButton.setIcon(ImageUtils.getIcon("CharacterBackgroundClear9"));
		clearBackgroundButton.setText("");
		backgroundPickerButton.setContentAreaFilled(false);
	}

	/**
	 * The menu panel spans and wraps, filling row one; every other panel shares row two, which
	 * ends with extraPanel. Each panel is added even when the settings leave it empty, so the
	 * order in row two never changes.
	 */
	private void layoutComponents() {
        assert actionSet != null;
		// One column; there is no gap before the first row, 2 px between the rows and 2 px after
		// the second.
		setLayout(ComponentFactory.createMigLayout("","[]","0[]2[]2"));

        menuPanel.setLayout(ComponentFactory.createFlowLayout());
        menuPanel.add(editorToolsButton);
        menuPanel.add(toolsButton);
        menuPanel.add(editButton);
        menuPanel.add(formatButton);
        menuPanel.add(linksButton);
        menuPanel.add(webButton);
		// Each group ends with a spacer of gapSize px that separates it from the next panel.
		menuPanel.add(ComponentFactory.createSpacerLabel(gapSize));
		add(menuPanel,"span x,wrap");

		styleButtonsPanel.setLayout(ComponentFactory.createFlowLayout());
        // Settings are read only while laying out, so changing one later does not alter an already
        // built toolbar.
        if (Setting.EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS.getBoolean()) {
            styleButtonsPanel.add(boldButton);
            styleButtonsPanel.add(italicButton);
            styleButtonsPanel.add(underlineButton);
            styleButtonsPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        }
        if (Setting.EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS.getBoolean()) {
            styleButtonsPanel.add(superscriptButton);
            styleButtonsPanel.add(subscriptButton);
            styleButtonsPanel.add(strikeThroughButton);
            styleButtonsPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        }

        if (Setting.EDITOR_PARAGRAPH_FORMAT_BUTTONS.getBoolean()) {
            styleButtonsPanel.add(alignLeftButton);
            styleButtonsPanel.add(alignCenterButton);
            styleButtonsPanel.add(alignRightButton);
            styleButtonsPanel.add(alignJustifiedButton);
            styleButtonsPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        }

        add(styleButtonsPanel);

        undoPanel.setLayout(ComponentFactory.createFlowLayout());
        if (Setting.EDITOR_UNDO_REDO_BUTTONS.getBoolean()) {
            undoPanel.add(undoButton);
            undoPanel.add(redoButton);
            undoPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        }
        add(undoPanel);
        colorPanel.setLayout(ComponentFactory.createFlowLayout());
        //color buttons are in two columns

		JPanel panelBackground = ComponentFactory.getPanel();
		// Zero insets and zero gaps pack each color group into a tight 2x2 grid: the apply button
		// spans both rows on the left, the clear button sits top right and the picker sits below
		// it.
		panelBackground.setLayout(new MigLayout("","0[]0[]0","0[]0[]0"));
		panelBackground.add(backgroundColorButton,"spany 2");
		panelBackground.add(clearBackgroundButton,"gap left 2,spany 1,wrap");
		panelBackground.add(backgroundPickerButton,"gap left 1, spany 1");
		colorPanel.add(panelBackground);
		JPanel panelForeground = ComponentFactory.getPanel();
		panelForeground.setLayout(new MigLayout("","0[]0[]0","0[]0[]0"));

		panelForeground.add(foregroundColorButton,"spany 2");
		panelForeground.add(clearForegroundButton,"gap left 2,spany 1,wrap");
		panelForeground.add(foregroundPickerButton,"gap left 1, spany 1");
        // The highlight group comes first; this spacer separates it from the text color group.
        colorPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        colorPanel.add(panelForeground);
		add(colorPanel);
        quickButtonsPanel.setLayout(ComponentFactory.createFlowLayout());
        // fullScreenButton belongs to this group, so with this setting off it is never added,
        // whatever showFullScreenButton does.
        if (Setting.EDITOR_QUICK_BUTTONS.getBoolean()){
            quickButtonsPanel.add(wordCountButton);
            quickButtonsPanel.add(fullScreenButton);
            quickButtonsPanel.add(critiqueButton);
            quickButtonsPanel.add(textCompareButton);
            quickButtonsPanel.add(tidyButton);
            quickButtonsPanel.add(ComponentFactory.createSpacerLabel(gapSize));
        }
        add(quickButtonsPanel);
        extraPanel.setLayout(ComponentFactory.createFlowLayout());
        // extraPanel closes row two and receives any buttons passed to addButton later.
        add(extraPanel,"wrap");
	}
	/**
	 * Flat, unfocusable button with 2 px margins; callers override the margin or border where a
	 * tighter look is needed.
	 */
	private JButton createColorButton(String text){
		JButton button = ComponentFactory.createPlainButton(text);
		button.setFont(menuFont);
		button.setIconTextGap(0);
		button.setMargin(ComponentFactory.createInsets(2, 2, 2, 2));
		button.setVerticalAlignment(SwingConstants.CENTER);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		return button;
	}
	/**
	 * Flat menu-row button whose border is painted only while the mouse is over it, giving a hover
	 * outline; unlike the color buttons it can take focus.
	 */
	private JButton createMenuButton(String text){
		JButton button = ComponentFactory.createPlainButton(text);
		button.setFont(menuFont);
		button.setIconTextGap(0);
		button.setVerticalAlignment(SwingConstants.CENTER);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setFocusable(true);
		button.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					JButton button = (JButton)e.getSource();
					button.setBorderPainted(true);
				}
				public void mouseExited(MouseEvent e) {
					JButton button = (JButton)e.getSource();
					button.setBorderPainted(false);
				}
			});
		return button;
	}
	/**
	 * Equal preferred, minimum and maximum sizes pin the picker at 12x10, so no layout can stretch
	 * it.
	 */
	private JButton createColorPickerButton(){
        JButton result = ComponentFactory.getButton();

		result.setIconTextGap(0);
		result.setMargin(ComponentFactory.createInsets(0, 0, 0,0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setPreferredSize(ComponentFactory.createDimension(12, 10));
		result.setBorder(ComponentFactory.createThinLineBorder());
		result.setMaximumSize(ComponentFactory.createDimension(12, 10));
		result.setMinimumSize(ComponentFactory.createDimension(12, 10));
		return result;
	}

	@Override
	public JButton getFullScreenButton() {
		return fullScreenButton;
	}
	/**
	 * Hides toolsButton, the button that opens the options menu; a later setOptionsMenu call with
	 * a non-null menu makes it visible again.
	 */
	void hideOptionsButton(){
        if (toolsButton == null){
            throw new IllegalArgumentException("Options button is null");
        }
        toolsButton.setVisible(false);
    }


	private void initFullScreenButton(){
		showFullScreenButton();
		clearFullScreenText();
	}
	/**
	 * Leaves the full screen button icon-only; it does nothing until buildToolBar creates the
	 * button.
	 */
	public void clearFullScreenText(){
		if (fullScreenButton != null){
			fullScreenButton.setText("");
		}
	}
	@Override
	public void hideFullScreenButton(){
		if (fullScreenButton != null){
			fullScreenButton.setVisible(false);
		}
	}
	@Override
	public void showFullScreenButton(){
		if (fullScreenButton != null){
			fullScreenButton.setVisible(true);
		}
	}




    /**
     * Rejecting null here means buildToolBar's check fails only when this method was never called.
     */
    public void setActionSet(ActionSet actionSet) {
        if (actionSet == null){
            throw new IllegalArgumentException("ActionSet is null");
        }
        this.actionSet = actionSet;
    }

    /**
     * Needs setActionSet and setTextPane first and checks both. The panels are created before
     * layout, and the buttons before bindActions and layoutComponents use them. The menus are
     * built last, since their buttons read the popup fields only when clicked.
     */
    public void buildToolBar() {
        Args.checkForNull(actionSet, "Set action set before trying to initialise");
        Args.checkForNull(textPane, "Set text pane before trying to initialise");
        menuPanel = ComponentFactory.getPanel();
        styleButtonsPanel = ComponentFactory.getPanel();
        undoPanel = ComponentFactory.getPanel();
        colorPanel = ComponentFactory.getPanel();
        quickButtonsPanel = ComponentFactory.getPanel();
        extraPanel  = ComponentFactory.getPanel();
        createButtons();
        bindActions(actionSet);
        layoutComponents();
        createToolsMenu();
        createEditMenu();
        createFormatMenu();
        createLinksMenu();
        createWebMenu();
    }

    /**
     * Most of these buttons come from MenuAction entries at 16 px; only the word count button
     * takes its action from actionSet here.
     */
    private void createButtons() {
        int size = 16;
        assert actionSet != null;
        wordCountButton = ComponentFactory.createIconButton(ImageUtils.getIcon("WordCount16"), "", ResourceStrings.getString("GET WORD COUNT FOR SECTION"), actionSet.getAction(MenuAction.wordCount.getKey()));
        boldButton = ComponentFactory.createActionButtonOfSize(MenuAction.bold,size);
        italicButton = ComponentFactory.createActionButtonOfSize(MenuAction.italic, size);
        underlineButton = ComponentFactory.createActionButtonOfSize(MenuAction.underline, size);
        superscriptButton = ComponentFactory.createActionButtonOfSize(MenuAction.superscript, size);
        subscriptButton = ComponentFactory.createActionButtonOfSize(MenuAction.subscript, size);
        strikeThroughButton = ComponentFactory.createActionButtonOfSize(MenuAction.strikeThrough, size);
        alignLeftButton = ComponentFactory.createActionButtonOfSize(MenuAction.alignLeft, size);
        alignCenterButton = ComponentFactory.createActionButtonOfSize(MenuAction.alignCenter, size);
        alignRightButton = ComponentFactory.createActionButtonOfSize(MenuAction.alignRight, size);
        alignJustifiedButton = ComponentFactory.createActionButtonOfSize(MenuAction.alignJustified, size);
        undoButton = ComponentFactory.createActionButtonOfSize(MenuAction.undo, size);
        redoButton = ComponentFactory.createActionButtonOfSize(MenuAction.redo, size);
        critiqueButton = createCritiqueButton();
        tidyButton = ComponentFactory.createDefaultSizeActionButton(MenuAction.tidyTextRun);
        textCompareButton = createTextCompareButton();
        // The icon name is built from size, giving FullScreen16; the null action leaves click
        // handling to code that holds getFullScreenButton's result.
        fullScreenButton = ComponentFactory.createIconButton(ImageUtils.getIcon("FullScreen" + size), "", ResourceStrings.getString("FULL SCREEN EDITOR"),null);
    }


	/**
	 * The options button is toolsButton, labelled with the TOOLS string; the popup built as
	 * toolsMenu belongs to editorToolsButton instead.
	 */
	@Override
	public JButton getOptionsButton() {
		return toolsButton;
	}

	/**
	 * Order matters: setAction copies properties such as text and icon from each action, so the
	 * icons and tooltips are set after it, and updateIcons runs last. Calling this again rebinds
	 * only the six color buttons.
	 */
	public void bindActions(ActionSet actionSet) {
		foregroundColorButton.setAction(actionSet.getAction("CharacterForegroundColor"));
		clearForegroundButton.setAction(actionSet.getAction("CharacterForegroundClear"));
		// The pickers use inner actions that update the color setting and then apply it, instead
		// of actions taken from the set.
		foregroundPickerButton.setAction(new ForegroundColorAction());
		backgroundColorButton.setAction(actionSet.getAction("CharacterBackgroundColor"));
		clearBackgroundButton.setAction(actionSet.getAction("CharacterBackgroundClear"));
		backgroundPickerButton.setAction(new HighlightColorAction());

		// Apply buttons get 16 px icons through setIconButton; clear and picker buttons get 8 px
		// icons.
		setIconButton(foregroundColorButton, "CharacterForegroundColor", ResourceStrings.getString("SET COLOR OF SELECTED TEXT"));

		ComponentFactory.updateIconButton(clearForegroundButton, "CharacterForegroundClear", ResourceStrings.getString("CLEAR SELECTED TEXT COLOR"),8);
		ComponentFactory.updateIconButton(foregroundPickerButton, "ColorPickerButton", ResourceStrings.getString("PICK SELECTED TEXT COLOR"),8);
		ComponentFactory.updateIconButton(clearBackgroundButton, "CharacterBackgroundClear", ResourceStrings.getString("CLEAR HIGHLIGHT OF SELECTED TEXT"),8);
		ComponentFactory.updateIconButton(backgroundPickerButton, "ColorPickerButton", ResourceStrings.getString("PICK HIGHLIGHT TEXT COLOR"),8);



		setIconButton(backgroundColorButton, "CharacterBackgroundColor", ResourceStrings.getString("SET HIGHLIGHT OF SELECTED TEXT"));
		// Runs after updateIconButton, so the recolored icons replace the base ones; updateUI then
		// reinstalls this panel's UI delegate.
		updateIcons();
		updateUI();
	}

/**
 * Opens optionsMenu on any mouse press and reads the field at press time, so a menu set later
 * through setOptionsMenu is used; while the field is null nothing happens. setComponentPopupMenu
 * captures only the value the field holds now.
 */
private void attachOptionsMenu(){
	assert toolsButton != null;
	toolsButton.setComponentPopupMenu(optionsMenu);
	toolsButton.addMouseListener(new MouseAdapter(){
		public void mousePressed(MouseEvent evt){
			if (optionsMenu != null){
				optionsMenu.show(evt.getComponent(), popupOffsetX, popupOffsetY);
			}
		}
	});
}


	@Override
	public JPopupMenu getOptionsMenu() {
		return optionsMenu;
	}
	@Override
	public void setOptionsMenu(JPopupMenu optionsMenu) {
		this.optionsMenu = optionsMenu;
		updateOptionsVisibility();
	}
	private void updateOptionsVisibility(){
		toolsButton.setVisible(optionsMenu!= null);
	}
	private void setIconButton(JButton button, String iconName, String toolTip){
		ComponentFactory.updateIconButton(button,iconName, toolTip,16);
	}

	/**
	 * LinkToolbarActions fills the popup from actionSet.
	 */
	private void createLinksMenu(){
		linksMenu = new JPopupMenu(ResourceStrings.getString("LINKS"));
		new LinkToolbarActions().addLinkButtons(linksMenu, actionSet);
	}

	/**
	 * The proofing builder binds its actions before filling the menu, and the editor settings item
	 * is appended after it, so that item ends the menu.
	 */
	private void createToolsMenu(){
		toolsMenu = new JPopupMenu(ResourceStrings.getString("TOOLS"));
        editorMenus = new ProofingMenuBuilder();
        editorMenus.bindActions(actionSet);
        editorMenus.buildProofingMenu(toolsMenu, actionSet);
        toolsMenu.add(ComponentFactory.createMenuItemWithIcon(new EditorSettingsAction(), ResourceStrings.getString("EDITOR SETTINGS"), ResourceStrings.getString("EDITOR SETTINGS TOOLTIP"),"EditorSettings"));
	}
	/**
	 * Needs textPane, which buildToolBar has already checked.
	 */
	private void createEditMenu(){
		editMenu = new JPopupMenu(ResourceStrings.getString("EDIT"));
        new TextPaneContextMenuBuilder().populateTextPaneMenu(textPane, editMenu, actionSet);
	}
    /**
     * Calling this again replaces the popup that formatButton opens, because that listener reads
     * the field on each click.
     */
    public void createFormatMenu() {
        formatMenu = new JPopupMenu("Format");
        new FormatMenuBuilder().buildFormatMenu(formatMenu, actionSet);
    }

    private void createWebMenu(){
        webMenu = new JPopupMenu(ResourceStrings.getString("WEB"));
        // Kept in a field: the event bus holds its subscribers weakly, and the builder retitles
        // the items on WebItemChangedEvent.
        webMenuBuilder = new WebLookupMenuBuilder();
        webMenuBuilder.buildWebMenu(webMenu, actionSet);
	}

	/**
	 * Anchors the popup at webButton itself, whatever the event source; it does nothing before
	 * buildToolBar.
	 */
	private void showWebMenu(ActionEvent evt) {
		if (webMenu != null){
			webMenu.show(webButton, popupOffsetX, popupOffsetY);
		}
	}

	/**
	 * refreshSuggestions runs on every opening; both the menu and its builder must exist, and both
	 * are set by createToolsMenu.
	 */
	private void showToolsMenu(ActionEvent evt){
        if (toolsMenu != null && editorMenus != null){
            editorMenus.refreshSuggestions();
            toolsMenu.show((Component)evt.getSource(), popupOffsetX, popupOffsetY);
        }
	}
	private void showLinksMenu(ActionEvent evt){
		if (linksMenu != null){
			linksMenu.show((Component)evt.getSource(), popupOffsetX, popupOffsetY);
		}
	}

	ActionSet getActionSet() {
		return actionSet;
	}

	/**
	 * Highlight picker action: the same event goes first to a SetColorAction for
	 * TEXT_COLOR_HIGHLIGHT and then to the background color command, so the setting is updated
	 * before the highlight is applied.
	 */
	private class HighlightColorAction extends AbstractAction{
		SetColorAction colorHandler = new SetColorAction(Setting.TEXT_COLOR_HIGHLIGHT);
		CharacterBackgroundColorAction highlightCommand = new CharacterBackgroundColorAction();
		public void actionPerformed(ActionEvent e) {
			colorHandler.actionPerformed(e);
			highlightCommand.actionPerformed(e);
		}
	}

	/**
	 * Same two-step sequence as HighlightColorAction, using TEXT_COLOR_FOREGROUND and the
	 * foreground color command.
	 */
	private class ForegroundColorAction extends AbstractAction{
		SetColorAction colorHandler = new SetColorAction(Setting.TEXT_COLOR_FOREGROUND);
		CharacterForegroundColorAction foregroundCommand = new CharacterForegroundColorAction();

		public void actionPerformed(ActionEvent e) {
			colorHandler.actionPerformed(e);
			foregroundCommand.actionPerformed(e);
		}
	}

	JButton getWordCountButton() {
		return wordCountButton;
	}

	/**
	 * Call after buildToolBar: the full screen button and editorMenus are both created there, and
	 * this hides the button together with the matching item in the tools menu.
	 */
	public void hideEditorControls() {
		if (fullScreenButton != null){
			fullScreenButton.setVisible(false);
			editorMenus.hideFullScreenItem();
		}
	}

	/**
	 * Only NullFormatListener events are acted on; they re-read the color settings into the icons,
	 * and any other event object is ignored.
	 */
	public void onEvent(Object event) {
		if (event instanceof NullFormatListener){
			updateIcons();
		}
	}

	@Override
	public void addButton(JButton button) {
		extraPanel.add(button);
	}

	/**
	 * Icon button without an action; its CritiquesMenu popup opens on any mouse press as well as
	 * through the component popup trigger.
	 */
	private JButton createCritiqueButton() {
		JButton result = ComponentFactory.createIconButtonNoAction(ImageUtils.getIcon("Critique16"), "",ResourceStrings.getString("CRITIQUE CURRENT SECTION"));
		final JPopupMenu popup = new CritiquesMenu().getPopupMenu();
		result.setComponentPopupMenu(popup);
		result.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				popup.show(evt.getComponent(), popupOffsetX, popupOffsetY);
			}
		});
		return result;
	}
	private JButton createTextCompareButton() {
		return ComponentFactory.createDefaultSizeActionButton(MenuAction.textCompare);
	}

	/**
	 * Must be called before buildToolBar, which checks it and passes it to the edit menu builder.
	 */
	void setTextPane(JTextPane textPane) {
		this.textPane = textPane;
	}
    /**
     * Unlike the hide methods for the critique, compare, word count and tidy buttons, these four
     * need no null check because their buttons are created in the constructor.
     */
    public void hideLinksButton(){
        linksButton.setVisible(false);
    }

    public void hideWebButton() {
        webButton.setVisible(false);
    }

    public void hideEditorToolsButton() {
        editorToolsButton.setVisible(false);
    }
    public void hideEditButton() {
        editButton.setVisible(false);
    }

    /**
     * Null-checked because this button exists only after buildToolBar.
     */
    public void hideCritiqueButton() {
        if (critiqueButton != null){
            critiqueButton.setVisible(false);
        }
    }

    public void hideTextCompareButton() {
        if (textCompareButton != null){
            textCompareButton.setVisible(false);
        }
    }

    public void hideWordCountButton() {
        if (wordCountButton != null){
            wordCountButton.setVisible(false);
        }
    }

    public void hideTidyButton() {
        if (tidyButton != null){
            tidyButton.setVisible(false);
        }
    }

    /**
     * Hides all six color buttons, but colorPanel and its two group panels stay in the layout.
     */
    public void hideColorButtons() {
        foregroundColorButton.setVisible(false);
        clearForegroundButton.setVisible(false);
        foregroundPickerButton.setVisible(false);
        clearBackgroundButton.setVisible(false);
        backgroundColorButton.setVisible(false);
        backgroundPickerButton.setVisible(false);

    }

    /**
     * Rejects null with a NullPointerException. The tools button label becomes the element's item
     * type name, a space and the TOOLS string; for a type name X this gives "X " followed by that
     * string. The element is forwarded to editorMenus only once buildToolBar has created it.
     */
    protected void setElement(Element subject) {
        if (subject == null) {
            throw new NullPointerException("Cannot set controls using null Element");
        }
        element = subject;
        toolsButton.setText(StoryXml.getItemTypeName(element) + " " + ResourceStrings.getString("TOOLS"));
        if (editorMenus != null){
            editorMenus.setElement(subject);
        }
    }


}
