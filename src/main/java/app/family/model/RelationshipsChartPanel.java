/*
 * Draws an interactive radial chart of the relationships around one chosen character, using the
 * NetBeans Visual Library inside a scroll pane with a toolbar above it. A root-element event from
 * the EventBus, or a menu or toolbar action, calls rebuildChart, which clears the widget layers,
 * resets the visited list, reloads one card per character and lays the chart out again.
 * layoutChart puts the selected character at the centre, and layoutBranch then places related
 * characters on circles around it, recursing outward until the configured number of levels. Zoom,
 * spread, spacing, icon size, levels and colours are held in fields, most of them also written to
 * PersistentSettings. Popup menus on nodes and connection labels open relationship dialogs and
 * rebuild the chart after changes.
 */
package app.family.model;

import app.story.ColorChooser;

import app.story2.DocumentModel;

import storyboard.StoryCardWidget;

import dialogs.Dialogs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.action.AddRelationshipsAction;
import app.relationships.OtherRelationship;
import app.relationships.PersonalRelationship;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ComponentWidget;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.PopupMenuAction;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import app.screen.EditorColor;

import app.events.ElementHolder;

import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.resources.ImageUtils;
import printing.PrintUtils;
import app.story.CharacterUtils;
import app.story.StoryXml;
import app.story2.CharacterItem;
import app.cards.Card;
import storyboard.StoryCard;
import character.CharacterSet;
import app.relationships.Relationship;
import app.relationships.FamilyRelationship;
import app.relationships2.RelationshipEditDialog;
import app.family.ui.RelationshipEditorDialog;
import app.relationships.ui.PersonalRelationshipDialog;
import language.ResourceStrings;
import app.settings2.Setting;

public class RelationshipsChartPanel extends JPanel implements RootElementHolder, EventSubscriber {
	private JScrollPane scrollPane = null;
	private ObjectScene scene = null;
	/**
	 * Characters already expanded during the current layout pass; rebuildChart replaces it with an
	 * empty list before each layout, and layoutBranch reads it, so it must not be null while a
	 * layout runs.
	 */
	private java.util.List<Element> visitedElements = null;
	/**
	 * Approximate value of pi that pointOnCircle uses to convert degrees to radians.
	 */
	private static final double PI = 3.14159;
	private WidgetSelectProvider selectProvider = null;
	private LayerWidget nodeLayer = null;
	private LayerWidget edgeLayer = null;
	/**
	 * One entry per character, filled by loadCards; the entries are cast to StoryCard wherever
	 * they are read, and their order decides which card getSelectedCard falls back to.
	 */
	private java.util.List<Card> cards = null; // [CharacterCard]
	private StoryCard selectedCard = null;
	/**
	 * Prefix for every persisted key of this chart, for example "RELATIONSHIPS_CHART/LEVELS".
	 */
	private static final String CHART_SECTION = "RELATIONSHIPS_CHART";
	/**
	 * Used for the central character's label; normalFont, two points smaller and plain, is used
	 * for related characters and connection labels.
	 */
	private final Font boldFont = new Font(
			Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.BOLD,
			(Integer) Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getDefault()); 
	private final Font normalFont = new Font(
			Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN,
			(Integer) Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getDefault() - 2);
	private static final Color defaultItemColor = Color.YELLOW;
	private static final Color defaultPersonalColor = Color.RED;
	private static final Color defaultFamilyColor = Color.GREEN;
	private static final Color defaultOtherColor = Color.BLUE;
	private static final Color defaultBackgroundColor = EditorColor.BackgroundColor
			.getColor();
	/**
	 * Cached node colour, shared by all panels because it is static; getItemColor loads it lazily
	 * from the settings, and it is reset directly when the colour is picked or the defaults are
	 * restored.
	 */
	private static Color itemColor = null;
	/**
	 * Angular width in degrees of the fan of children drawn below level one; it is static and not
	 * persisted, so it is shared by every panel.
	 */
	private static int spread = 120; // default spread in degrees
	/**
	 * Scene zoom, read once from the stored percentage, so a stored 150 gives 1.5.
	 */
	private static double zoomFactor = Setting.RELATIONSHIP_ZOOM.getInteger() / 100.0d;
	private final JSlider zoomSlider = createZoomSlider();
	private ChangeListener zoomListener = null;
	/**
	 * Maximum depth of the chart; layoutBranch recurses only while the current level is below this
	 * value, so 1 shows just the direct relationships.
	 */
	private int levels = 2;
	private JPanel toolbar = null;
	private PopupMenuAction characterMenuAction = null;
	private PopupMenuAction relationshipMenuAction = null;
	private DocumentModel storyData = null;
	private static final String ICON_SIZE_SETTING = "RELATIONSHIP_ICONS_SIZE";
	/**
	 * Icon edge size in pixels, with 0 meaning no icons; the settings menu offers 0, 48, 96 and
	 * 192.
	 */
	private static int iconSize = PersistentSettings.getInt(
			ICON_SIZE_SETTING, 96);

	/**
	 * Radius in pixels of the first ring, derived through spacingFor from the stored icon size;
	 * with spread 120 and icon size 96 this is 180.
	 */
	static int spacing = spacingFor(spread, iconSize);

	/**
	 * Leaves the scene, toolbar, scroll pane and popup actions null, so the chart methods can be
	 * used only on instances built with the DocumentModel constructor.
	 */
	public RelationshipsChartPanel() {
	}

	/*** Constructor */
	public RelationshipsChartPanel(DocumentModel data) {
		// createComponents must run before layoutComponents and the scene calls below, because
		// those calls use the scene, toolbar and scroll pane it creates. The popup menu actions
		// are created before any chart is built, because createCharacterWidget and
		// createConnection attach them to each widget.
		super();
		storyData = data;
		selectProvider = new WidgetSelectProvider();
		levels = PersistentSettings.getInt(CHART_SECTION + "/LEVELS", 2);
		createComponents();
		layoutComponents();
		scene.getActions().addAction(ActionFactory.createPanAction());
		scene.setBackground(PersistentSettings.getColor(CHART_SECTION
				+ "/BACKGROUND_COLOR", defaultBackgroundColor));
		scrollPane.setBackground(PersistentSettings.getColor(CHART_SECTION
				+ "/BACKGROUND_COLOR", defaultBackgroundColor));
		characterMenuAction = (PopupMenuAction) ActionFactory
				.createPopupMenuAction(new CharacterPopupMenuProvider());
		relationshipMenuAction = (PopupMenuAction) ActionFactory
				.createPopupMenuAction(new RelationshipPopupMenuProvider());
		// Subscribes last, so an incoming root event finds every component already created.
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(ElementHolder.class, this);
	}

	/*** this is where the panel's contents are laid out */
	private void layoutComponents() {
		// The toolbar has seven columns: five buttons, a growing column that holds the zoom
		// slider, and the help button.
		toolbar.setLayout(ComponentFactory.createMigLayout("",
				"[][][][][][grow,fill][]", "0[]3"));
		setLayout(ComponentFactory.createMigLayout("",
				"1[grow,fill]1", "[][grow,fill]0[]0"));
		add(toolbar, "wrap");
		// The scene's view becomes the scroll pane content, so zooming changes the scrolled size.
		scrollPane.setViewportView(scene.createView());
		scrollPane.setBorder(null);
		add(scrollPane, "wrap");
		add(ComponentFactory.createLabel(""), "wrap"); // spacer
	}

	private void createComponents() {
		scene = new ObjectScene();
		toolbar = ComponentFactory.getPanel();
		toolbar.setBorder(null);
		scrollPane = ComponentFactory.getScrollPane();
	}

	/*** Subscriber. Receives notice of new XML document root element. */
	@Override
	public void onEvent(Object event) {
		// Only ElementHolder events are handled; each one carries a new document root and triggers
		// a full rebuild through setRoot.
		if (event instanceof ElementHolder) {
			Element root = ((ElementHolder) event).getElement();
			setRoot(root);
		}
	}

	/**
	 * Labels are built with HTML text, so wrapText's line breaks render as separate lines.
	 */
	private JLabel createLabel(String input) {
		String text = wrapText(input);
		return new JLabel(text);
	}

	/**
	 * Greedy word wrap to about ten characters per line, producing HTML. For "Aunt of the bride",
	 * " Aunt of" is 8 characters, and adding "the" would give 11, so a break is inserted and the
	 * result has the lines "Aunt of" and "the bride".
	 */
	private String wrapText(String input) {
		StringTokenizer strtok = new StringTokenizer(input.trim());
		String text = "<HTML>";
		String line = "";
		boolean done = false;
		while (!done) {
			if (strtok.hasMoreTokens()) {
				String word = strtok.nextToken();
				// The line keeps a leading space from the concatenation in the else branch, so its
				// length counts that space toward the 10-character limit.
				if (line.length() + word.length() > 10) {
					text += line + "&nbsp;" + "<br>";
					line = word;
				} else {
					line += " " + word;
				}
			} else {
				done = true;
			}
		}
		text += " " + line + " </html>";
		// Spaces become &nbsp; so the label's HTML rendering keeps each line exactly as built
		// here.
		text = text.replace(" ", "&nbsp;");
		return text;
	}

	/**
	 * Line width by depth: 3 for level 1, 2 for level 2, and 1 for every deeper level, so nearer
	 * relationships draw thicker.
	 */
	private float getStrokeWidth(int level) {
		float result;
		switch (level) {
		case 1:
			result = 3;
			break;
		case 2:
			result = 2;
			break;
		default:
			result = 1;
			break;
		}
		return result;
	}

	private JSlider createZoomSlider() {
		JSlider result = new JSlider();
		result.setPreferredSize(new Dimension(50, 20));
		return result;
	}

	/*** Initializes nodes layer and relationships (edge) layer. */
	private void init() {
		// Old layers are emptied and detached before new ones are created, so a rebuild never
		// leaves widgets from the previous layout in the scene.
		if (nodeLayer != null) {
			nodeLayer.removeChildren();
			scene.removeChild(nodeLayer);
		}
		nodeLayer = new LayerWidget(scene);
		nodeLayer.setBorder(BorderFactory.createEmptyBorder(10));
		scene.addChild(nodeLayer);
		if (edgeLayer != null) {
			edgeLayer.removeChildren();
			scene.removeChild(edgeLayer);
		}
		// The edge layer is added after the node layer, so the scene paints connections and their
		// labels above the character widgets.
		edgeLayer = new LayerWidget(scene);
		scene.addChild(edgeLayer);
		scene.validate();
	}

	/**
	 * Sorts the given list in place and then interleaves it from both ends, so neighbouring slots
	 * around the circle alternate between low and high sort positions. Sorted [a,b,c,d,e] becomes
	 * [a,e,b,d,c], and [a,b,c,d] becomes [a,d,b,c].
	 */
	private java.util.List<Relationship> orderRelationships(
			java.util.List<Relationship> list) {
		java.util.List<Relationship> sortedList = list;
		Collections.sort(sortedList);
		java.util.List<Relationship> result = new ArrayList<Relationship>();
		for (int i = 0; i < sortedList.size(); i++) {
			// Even positions take from the front (i / 2), and odd positions take from the back
			// (size - i / 2 - 1).
			if ((i & 1) == 0) {
				result.add(sortedList.get(i / 2));
			} else {
				result.add(sortedList.get(sortedList.size() - i / 2 - 1));
			}
		}
		return result;
	}

	/***
	 * Builds the toolbar panel of buttons and adds it to the displayed panel
	 */
	public void buildToolbar() {
		// Rebuilt from scratch on each call, so the central-character popup reflects the
		// characters present at that moment.
		toolbar.removeAll();
		// print button
		toolbar.add(createPrintButton());
		// colors button
		toolbar.add(createColorsButton());
		// central character
		toolbar.add(createCentralButton());
		toolbar.add(createUpdateButton());
		// settings button
		toolbar.add(createSettingsButton());
		// slider to control zoomFactor
		zoomSlider.setMinimum(30);
		// The 30–200 range matches the 0.3–2.0 clamp in the listener below.
		zoomSlider.setMaximum(200);
		zoomSlider.setValue((int) (100 * zoomFactor));
		scene.setZoomFactor(zoomFactor);
		zoomSlider.setToolTipText(ResourceStrings
				.getString("SET HOW MUCH TO ZOOM IN OR OUT"));
		// The previous listener is removed before a new one is added, so repeated buildToolbar
		// calls do not stack listeners on the shared slider.
		zoomSlider.removeChangeListener(zoomListener);
		zoomListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				zoomFactor = (double) (zoomSlider.getValue()) / 100.0d;
				if (zoomFactor < 0.3d)
					zoomFactor = 0.3d;
				if (zoomFactor > 2.0d)
					zoomFactor = 2.0d;
				scene.setZoomFactor(zoomFactor);
				// The raw slider percentage is persisted, not the clamped factor, and is read back
				// into zoomFactor at class load.
				Setting.RELATIONSHIP_ZOOM.setInteger(zoomSlider.getValue());
				scene.validate();
			}
		};
		zoomSlider.addChangeListener(zoomListener);
		toolbar.add(zoomSlider);
		HelpButton button = new HelpButton(HelpTopic.RelationshipsChart.getHelpFile(),
                "Show chart of character relationships");
        toolbar.add(button, "wrap");
		toolbar.updateUI();
	}

	private JButton createPrintButton() {
		JButton result = createToolButton(ImageUtils
				.getIcon("Printer24"), "", ResourceStrings
				.getString("PRINT {0}", ResourceStrings.getString("RELATIONSHIPS CHART")), null);
		result.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PrintUtils.print(scene.getView());
			}
		});
		return result;
	}

	/**
	 * setAction is called before the text, icon and tooltip setters, because it reconfigures the
	 * button from the action's own properties; calling it later would overwrite the values set
	 * here.
	 */
	private JButton createToolButton(ImageIcon icon, String text, String toolTip, AbstractAction action) {
		JButton result = ComponentFactory.getButton();
		result.setAction(action);
		result.setMargin(new Insets(2, 2, 2, 2));
		result.setToolTipText(toolTip);
		result.setText(text);
		result.setIcon(icon);
		return result;
	}

	private JButton createUpdateButton() {
		JButton result = createToolButton(ImageUtils.getIcon("UpdateRelationship24"), 
				"", 
				ResourceStrings.getString("UPDATE FAMILY RELATIONSHIPS") + ". "
				+ ResourceStrings.getString("RELATIONSHIP TOOLTIP"), 
				new AddRelationshipsAction(StoryXml.getRoot()));
		return result;
	}

	/**
	 * The character list in the popup is captured when the button is built. Choosing a name looks
	 * it up again in the story and recentres the chart on the card with that same element.
	 */
	private JButton createCentralButton() {
		final JPopupMenu popup = ComponentFactory
				.createPopupMenu(ResourceStrings.getString("SELECT CHARACTER"));
		{
			Element charactersElement = getCharactersElement();
			CharacterSet set = new CharacterSet(charactersElement);
			for (int i = 0; i < set.size(); i++) {
				CharacterItem character = (CharacterItem) set.getItem(i);
				JMenuItem item = new JMenuItem(character.getNameOrDefault("?"));
				item.addActionListener(new ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						// A JMenuItem with no explicit action command reports its text, so the
						// lookup uses the displayed name, which is "?" for unnamed characters.
						Element element = CharacterUtils.findCharacterInStory(evt
								.getActionCommand());
						// Cards are compared by element identity; if no card matches, the
						// selection and the chart stay unchanged.
						for (Card candidate : cards) {
							StoryCard card = (StoryCard) candidate;
							if (card.getElement() == element) {
								setSelectedCard(card);
								rebuildChart();
								break;
							}
						}
					}
				});
				popup.add(item);
			}
		}
		JButton result = createToolButton(
				ImageUtils.getIcon("CentralCharacter24"), 
				"", 
				ResourceStrings.getString("SELECT CENTRAL CHARACTER"), 
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						JComponent component = (JComponent) e.getSource();
						popup.show(component, 20, 20);
					}
				});
		return result;
	}

	private JButton createColorsButton() {
		final JPopupMenu popup = new JPopupMenu(
				ResourceStrings.getString("UCOLORS"));
		{
			JMenuItem item = new JMenuItem(
					ResourceStrings.getString("BACKGROUND COLOR"));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent ae) {
					// Each picker passes a sub-key, which pickColor places under CHART_SECTION;
					// the chosen colour is then persisted under the key that rendering reads.
					Color color = pickColor(
							Setting.SCREEN_BACKGROUND_COLOR.getRegistryKey(),
							ResourceStrings.getString("BACKGROUND COLOR"),
							defaultBackgroundColor);
					PersistentSettings.putColor(CHART_SECTION
							+ "/BACKGROUND_COLOR", color);
					scene.setBackground(color);
					scrollPane.setBackground(color);
				}
			});
			popup.add(item);
			// items
			item = new JMenuItem(ResourceStrings.getString("ITEM COLOR"));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					Color color = pickColor(
							"ITEM_COLOR",
							ResourceStrings.getString("ITEM COLOR"),
							defaultItemColor);
					PersistentSettings.putColor(CHART_SECTION + "/ITEM_COLOR",
							color);
					refreshChart();
					itemColor = color;
					rebuildChart();
				}
			});
			popup.add(item);
			// personal relationship color
			item = new JMenuItem(
					ResourceStrings.getString("PERSONAL RELATIONSHIP COLOR"));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color color = pickColor("PERSONAL_RELATIONSHIP_COLOR",
							ResourceStrings
									.getString("PERSONAL RELATIONSHIP  COLOR"),
							defaultPersonalColor);
					PersistentSettings.putColor(CHART_SECTION
							+ "/PERSONAL_RELATIONSHIP_COLOR", color);
					rebuildChart();
				}
			});
			popup.add(item);
			// family relationship
			item = new JMenuItem(
					ResourceStrings.getString("FAMILY RELATIONSHIP COLOR"));
			popup.add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color color = pickColor("FAMILY_RELATIONSHIP_COLOR",
							ResourceStrings
									.getString("FAMILY RELATIONSHIP COLOR"),
							defaultFamilyColor);
					PersistentSettings.putColor(CHART_SECTION
							+ "/FAMILY_RELATIONSHIP_COLOR", color);
					rebuildChart();
				}
			});
			// other relationship
			item = new JMenuItem(
					ResourceStrings.getString("OTHER RELATIONSHIP COLOR"));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color color = pickColor("OTHER_RELATIONSHIP_COLOR",
							ResourceStrings
									.getString("OTHER RELATIONSHIP COLOR"),
							defaultOtherColor);
					PersistentSettings.putColor(CHART_SECTION
							+ "/OTHER_RELATIONSHIP_COLOR", color);
					rebuildChart();
				}
			});
			popup.add(item);
		}
		JButton result = createToolButton(
				ImageUtils.getIcon("SelectColor24"), 
				"", 
				ResourceStrings.getString("SELECT COLORS"), 
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						JButton button = (JButton) e.getSource();
						popup.show(button, 20, 20);
					}
				});
		return result;
	}

	/**
	 * Builds the settings popup with submenus for levels, spacing, spread and icon size, plus a
	 * defaults item. Each entry updates its field, persists it where applicable and rebuilds the
	 * chart.
	 */
	private JButton createSettingsButton() {
		final JPopupMenu optionsPopup = new JPopupMenu(
				ResourceStrings.getString("SETTINGS"));
		{
			JMenu levelsMenu = new JMenu(ResourceStrings.getString("LEVELS"));
			levelsMenu.setIcon(ImageUtils.getResourceIcon("Levels24"));
			optionsPopup.add(levelsMenu);
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW ONE LEVEL"), 1));
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW TWO LEVELS"), 2));
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW THREE LEVELS"), 3));
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW FOUR LEVELS"), 4));
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW FIVE LEVELS"), 5));
			levelsMenu.add(createLevelMenuItem(
					ResourceStrings.getString("SHOW SIX LEVELS"), 6));

			JMenu spacingMenu = new JMenu(ResourceStrings.getString("SPACING"));
			spacingMenu.setIcon(ImageUtils.getResourceIcon("Spacing24"));
			optionsPopup.add(spacingMenu);
			// The pixel values here are base spacings; createSpacingMenuItem scales them by the
			// current icon size through spacingFor.
			spacingMenu.add(createSpacingMenuItem("Very Close ", 100));
			spacingMenu.add(createSpacingMenuItem("Quite Close", 120));
			spacingMenu.add(createSpacingMenuItem("Average", 150));
			spacingMenu.add(createSpacingMenuItem("Spaced Out", 180));
			spacingMenu.add(createSpacingMenuItem("Widely Spaced", 220));

			JMenu spreadMenu = new JMenu(ResourceStrings.getString("SPREAD"));
			spreadMenu.setIcon(ImageUtils.getResourceIcon("Spread24"));
			spreadMenu.add(createSpreadMenuItem(
					"60 " + ResourceStrings.getString("DEGREES"), 60));
			spreadMenu.add(createSpreadMenuItem(
					"90 " + ResourceStrings.getString("DEGREES"), 90));
			spreadMenu.add(createSpreadMenuItem(
					"120 " + ResourceStrings.getString("DEGREES"), 120));
			spreadMenu.add(createSpreadMenuItem(
					"150 " + ResourceStrings.getString("DEGREES"), 150));
			spreadMenu.add(createSpreadMenuItem(
					"180 " + ResourceStrings.getString("DEGREES"), 180));
			optionsPopup.add(spreadMenu);
			
			JMenu showIconsMenu = new JMenu("Icon Size");
			showIconsMenu.add(createIconSizeMenuItem("No Icon", 0));
			showIconsMenu.add(createIconSizeMenuItem("Small Icon", 48));
			showIconsMenu.add(createIconSizeMenuItem("Large Icon", 96));
			showIconsMenu.add(createIconSizeMenuItem("Very Large Icon", 192));
			optionsPopup.add(showIconsMenu);
			
			JMenuItem showIcons = new JCheckBoxMenuItem();
			optionsPopup.add(showIcons);
		}
		// Restores every chart setting and then redraws with them.
		JMenuItem setDefaults = new JMenuItem(ResourceStrings.getString("DEFAULT SETTINGS"));
		setDefaults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetDefaults();
				rebuildChart();
			}		
		});
		optionsPopup.add(setDefaults);
		JButton result = createToolButton(ImageUtils.getIcon("Settings24"), 
				"", 
				ResourceStrings.getString("SETTINGS"), 
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						JButton button = (JButton) e.getSource();
						optionsPopup.show(button, 20, 20);
					}
				});
		return result;
	}

	/**
	 * Resets zoom, spacing, spread, colours, icon size and levels. Only zoom, colours, icon size
	 * and levels are written to the settings store, because spacing and spread exist only in
	 * static fields.
	 */
	private void resetDefaults() {
		Setting.RELATIONSHIP_ZOOM.resetToDefault();
		zoomFactor=1.0d;
		zoomSlider.setValue((int)(100*zoomFactor));
		// Assigned directly rather than through spacingFor, so the value is 150 whatever the icon
		// size.
		spacing = 150;
		spread = 120;
		PersistentSettings.putColor(CHART_SECTION + "/ITEM_COLOR", defaultItemColor);
		itemColor = defaultItemColor;
		PersistentSettings.putColor(CHART_SECTION + "/PERSONAL_RELATIONSHIP_COLOR", defaultPersonalColor);
		PersistentSettings.putColor(CHART_SECTION + "/FAMILY_RELATIONSHIP_COLOR", defaultFamilyColor);
		PersistentSettings.putColor(CHART_SECTION + "/OTHER_RELATIONSHIP_COLOR", defaultOtherColor);
		PersistentSettings.putColor(CHART_SECTION + "/BACKGROUND_COLOR", defaultBackgroundColor);
		applyBackground(defaultBackgroundColor);
		scene.setBackground(defaultBackgroundColor);
		iconSize = 96;
		PersistentSettings.putInt(ICON_SIZE_SETTING, iconSize);
		levels = 2;
		PersistentSettings.putInt(CHART_SECTION + "/LEVELS", levels);
	}

	/**
	 * The section becomes a key such as "RELATIONSHIPS_CHART/ITEM_COLOR", and ColorChooser uses
	 * that key with the default colour.
	 */
	private Color pickColor(String section, String title, Color defaultColor) {
		return ColorChooser.chooseSavedColor(defaultColor, CHART_SECTION + "/"
				+ section, title);
	}

	private JMenuItem createLevelMenuItem(String text, final int levels) {
		JMenuItem result = new JMenuItem(text);
		result.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The parameter shadows the field, so the field is qualified with the outer
				// instance.
				RelationshipsChartPanel.this.levels = levels;
				PersistentSettings.putInt(CHART_SECTION + "/LEVELS", levels);
				rebuildChart();
			}
		});
		return result;
	}

	private JMenuItem createSpacingMenuItem(String text,
			final int pixelSpacing) {
		JMenuItem result = new JMenuItem(text);
		result.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Scaling uses the icon size current at click time; "Average" (150) with 96-pixel
				// icons gives 225.
				spacing = spacingFor(pixelSpacing, iconSize);
				rebuildChart();
			}
		});
		return result;
	}

	/**
	 * Scales a base spacing so that larger icons get more room: sizes of 192 or more double it,
	 * and exactly 96 multiplies it by 1.5, with the compound assignment truncating to int (for
	 * example 150 becomes 225). Sizes 0 and 48 leave it unchanged.
	 */
	private static int spacingFor(int spacing, int size) {
		int result = spacing;
		if (size >= 192) {
			result *= 2; // double
		} else if (size == 96) {
			result *= 1.5; //one and a half times
		} 
		return result;
	}
	
	/**
	 * Persists the size because createCharacterWidget reads the stored value, not the field, to
	 * decide whether icons are shown at all.
	 */
	private JMenuItem createIconSizeMenuItem(String text, final int size) {
		JMenuItem result = new JMenuItem(text);
		result.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iconSize = size;
				PersistentSettings.putInt(ICON_SIZE_SETTING, size);
				rebuildChart();
			}
		});
		return result;
	}

	/**
	 * Only the static field changes, so the new spread lasts only until the class is reloaded.
	 */
	private JMenuItem createSpreadMenuItem(String text,
			final int spreadValue) {
		JMenuItem result = new JMenuItem(text);
		result.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spread = spreadValue;
				rebuildChart();
			}
		});
		return result;
	}

	public void applyBackground(Color color) {
		this.setBackground(color);
	}

	/**
	 * Same as rebuildChart, exposed as a separate public entry point.
	 */
	public void refreshChart() {
		rebuildChart();
	}

	/*** Redraw the graph */
	public void layoutChart() {
		// Nothing is laid out while the panel is hidden, so a rebuild made off screen shows only
		// empty layers until the next one.
		if (!this.isShowing())
			return;
		if (getSelectedCard() != null) {
			nodeLayer.removeChildren();
			scene.validate();
			// The central widget sits at (50, 50) in scene coordinates, and every other position
			// is computed relative to this point.
			Point circleCenter = new Point(50, 50);
			CharacterItem character = new CharacterItem(getSelectedCard()
					.getElement());
			CharacterWidget mainWidget = createCharacterWidget(character,
					getSelectedCard().getSummary(), getItemColor(), boldFont);
			mainWidget.setBorder(new LineBorder(Color.BLUE, 2, true));
			mainWidget.setPreferredLocation(circleCenter);
			mainWidget.setElement(getSelectedCard().getElement());
			nodeLayer.addChild(mainWidget);
			// An angle of 270 degrees points upward on screen, because y grows downward; a single
			// first-level relationship inherits this angle and is drawn straight above.
			mainWidget.setAngle(270.0);
			mainWidget.setCenter(circleCenter);
			// The recursion starts at level 0 with the first-ring radius taken from spacing.
			layoutBranch(mainWidget, 0, spacing);
			scene.validate();
		}
	}

	/**
	 * Places every visible relationship of the given widget's character around it, draws a
	 * connection to each, and then recurses into those children while the level is below levels.
	 * Each deeper call receives a larger radius.
	 */
	private void layoutBranch(CharacterWidget mainWidget, int parentLevel,
			int radius) {
		Element element = mainWidget.getElement();
		if (element == null)
			return;
		// Relationships pointing back to an already expanded character are still drawn as nodes;
		// they are only not expanded again, which stops cycles.
		if (isVisited(element))
			// prevents traversing the same character twice
			return;
		visitedElements.add(element);
		CharacterItem character = new CharacterItem(element);
		java.util.List<Relationship> list = character.getVisibleRelationships();
		// The relationship list is sorted and interleaved first, so the order of slots around the
		// parent depends on orderRelationships.
		list = orderRelationships(list);
		int level = parentLevel + 1;
		List<CharacterWidget> levelWidgets = new ArrayList<CharacterWidget>();
		for (int childIndex = 0; childIndex < list.size(); childIndex++) {
			double segmentAngle;
			// Level one uses the full circle, for example 4 relationships at 90-degree steps.
			// Deeper levels split spread across n - 1 gaps, and a single child uses 360 only as a
			// placeholder, because its angle is taken from the parent below.
			if (level == 1 || list.size()==1) {
				segmentAngle = 360.0d / list.size();
			} else {
				segmentAngle = (double) spread / (double) (list.size() - 1);
			}
			Relationship relationship = list.get(childIndex);
			Element el = CharacterUtils
					.findCharacterInStory(relationship.getName());
			CharacterItem destCharacter = null;
			if (el != null) {
				destCharacter = new CharacterItem(el);
			}
			CharacterWidget personalWidget = createCharacterWidget(
					destCharacter, formatRelationshipLabel(relationship),
					getItemColor(), normalFont);
			personalWidget.setToolTipText(formatRelationshipLabel(relationship));
			if (el != null) {
				personalWidget.setElement(el);
			}
			double angle;
			if (list.size() == 1) {
				angle = mainWidget.getAngle();
			} else if (level == 1) {
				angle = segmentAngle * childIndex;
			} else {
				// Deeper children fan out centred on the parent's direction. With parent angle 90,
				// spread 120 and 3 children, the step is 60 and the angles are 150, 90 and 30.
				angle = mainWidget.getAngle() + (double) spread / 2.0d
						- segmentAngle * childIndex;
				angle = normalizeAngle(angle);
			}
			// Every child of one parent is at the same distance, the radius passed into this call.
			int lineLength = radius;
			Point newCenter = pointOnCircle(angle, mainWidget.getCenter().x,
					mainWidget.getCenter().y, lineLength);
			personalWidget.setPreferredLocation(newCenter);
			// A second move action is added on top of the one createCharacterWidget already
			// attaches.
			personalWidget.getActions().addAction(ActionFactory.createMoveAction());
			nodeLayer.addChild(personalWidget);
			createConnection(mainWidget, personalWidget, relationship, level,
					lineLength);
			personalWidget.setAngle(angle);
			personalWidget.setCenter(newCenter);
			levelWidgets.add(personalWidget);
			scene.validate();
		}
		// With levels 2, level-one children recurse once; their children are level 2 and stop,
		// since 2 < 2 is false.
		if (level < levels) {
			for (int i = 0; i < levelWidgets.size(); i++) {
				CharacterWidget widget = levelWidgets.get(i);
				Element el = widget.getElement();
				if (el != null) {
					CharacterItem currentCharacter = new CharacterItem(el);
					int count = countUnvisitedRelationships(currentCharacter);
					if (count > 0) {
						// Each unvisited relationship adds 30 pixels, so a radius of 180 with 4
						// unvisited relationships becomes 300; a child with none is not expanded.
						int rad = radius + 30 * count; //spreads out the descendants
						layoutBranch(widget, level, rad);
					}
				}
			}

		}
	}

	/**
	 * Counts the relationships whose target has not yet been expanded. A name that resolves to no
	 * element yields null, and null is never added to visitedElements, so it always counts.
	 */
	private int countUnvisitedRelationships(CharacterItem character) {
		int result = 0;
		java.util.List relationships = character.getVisibleRelationships();
		for (int i = 0; i < relationships.size(); i++) {
			Relationship relationship = (Relationship) relationships
					.get(i);
			Element element = CharacterUtils.findCharacterInStory(relationship.getName());
			if (!isVisited(element))
				result++;
		}
		return result;
	}

	/**
	 * Angles are in degrees measured clockwise on screen, because Swing's y axis points down.
	 * Centre (50, 50) with radius 180 gives (230, 50) at 0 degrees and (50, 230) at 90 degrees,
	 * with casts truncating toward zero.
	 */
	public Point pointOnCircle(double startAngle, int centerX, int centerY,
			int radius) {
		Point result = new Point();
		final double DEG2RAD = PI / 180;
		double degInRad = startAngle * DEG2RAD;
		result.x = (int) (centerX + Math.cos(degInRad) * radius);
		result.y = (int) (centerY + Math.sin(degInRad) * radius);
		return result;
	}

	/**
	 * A null character produces a node with only the text label and no icon. The icon is shown
	 * only when the stored icon size is above zero.
	 */
	private CharacterWidget createCharacterWidget(CharacterItem character, String text,
			Color color, Font font) {
		CharacterWidget result = new CharacterWidget(scene);
		result.setOpaque(true);
		result.setCharacter(character);
		result.setFont(font);
		result.getActions().addAction(ActionFactory.createMoveAction());
		result.getActions().addAction(ActionFactory.createSelectAction(selectProvider));
		result.setBackground(color);
		result.setBorder(new LineBorder(Color.GRAY, 1, true));
		result.removeChildren();
		JLabel label = createLabel(text);
		label.setFont(font);
		label.setBackground(color);
		if (character != null && PersistentSettings.getInt(ICON_SIZE_SETTING, 96) > 0) {
			result.setToolTipText(ResourceStrings
					.getString("DOUBLE CLICK TO SELECT"));
			ImageWidget imageWidget;
			// Characters whose icon source is 0 always use the "48" image, whatever the chosen
			// size.
			if (character.getIconSource() == 0) {
				imageWidget = new ImageWidget(scene,
						character.getImage("48"));
			} else {
				imageWidget = new ImageWidget(scene,
						character.getImage(getIconSizeKey()));
			}
			imageWidget.setToolTipText(ResourceStrings
					.getString("DOUBLE CLICK TO SELECT"));
			result.addChild(imageWidget, LabelWidget.Alignment.CENTER);

		}
		// The label is always the last child, below the icon when there is one.
		result.addChild(new ComponentWidget(scene, label));
		// The character menu action is attached to every node, but its provider builds an empty
		// menu when the node has no character.
		result.getActions().addAction(characterMenuAction);
		return result;
	}

	/**
	 * Converts the icon size into the image key that getImage uses, for example "96"; a size of 0
	 * gives an empty key.
	 */
	private String getIconSizeKey() {
		return "" + ((iconSize > 0)? iconSize : "");
	}

	/**
	 * Draws an arrow from source to target, with a clickable label carrying the relationship. The
	 * line colour is taken from the stored colour for the relationship's subtype; any other
	 * subtype keeps the connection's default colour. The source must be a CharacterWidget because
	 * of the cast below.
	 */
	private void createConnection(Widget source, Widget target,
			Relationship relationship, int level, int radius) {
		ConnectionWidget connection = new ConnectionWidget(scene);
		RelationshipLabelWidget label = new RelationshipLabelWidget(scene,
				((CharacterWidget)source).getElement(),
				relationship);
		label.setBackground(EditorColor.BackgroundColor.getColor());
		label.setOpaque(true);
		label.setBorder(BorderFactory.createLineBorder(0, Color.BLACK));
		label.setFont(normalFont);
		label.getActions().addAction(relationshipMenuAction);
		connection.addChild(label);
		// The label sits at a distance of radius / 5 along the line from the source, so a radius
		// of 180 places it 36 pixels out.
		connection.setConstraint(label,
				LayoutFactory.ConnectionWidgetLayoutAlignment.CENTER,
				radius / 5);
		label.setAlignment(LabelWidget.Alignment.BASELINE);
		// Rectangular anchors make the line start and end at the widgets' borders rather than
		// their centres.
		connection.setSourceAnchor(AnchorFactory.createRectangularAnchor(
				source, true));
		connection.setTargetAnchor(AnchorFactory.createRectangularAnchor(
				target, true));
		connection.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
		if (relationship instanceof PersonalRelationship) {
			connection.setLineColor(PersistentSettings.getColor(CHART_SECTION +
					"/PERSONAL_RELATIONSHIP_COLOR", defaultPersonalColor));
		} else if (relationship instanceof FamilyRelationship) {
			connection.setLineColor(PersistentSettings.getColor(CHART_SECTION +
					"/FAMILY_RELATIONSHIP_COLOR", defaultFamilyColor));
		} else if (relationship instanceof OtherRelationship) {
			connection.setLineColor(PersistentSettings.getColor(CHART_SECTION +
					"/OTHER_RELATIONSHIP_COLOR", defaultOtherColor));
		}
		connection.setStroke(new BasicStroke(getStrokeWidth(level)));
		connection.setRouter(RouterFactory.createFreeRouter());
		edgeLayer.addChild(connection);
	}

	/**
	 * The name is padded with a space on each side so the node text does not touch the border.
	 */
	private String formatRelationshipLabel(Relationship relationship) {
		return " " + relationship.getName().trim() + " ";
	}

	/**
	 * init must run before layout so old widgets are gone, and visitedElements must be reset
	 * before refresh. Otherwise isVisited would fail on a null list or would skip characters
	 * marked in an earlier pass.
	 */
	public void rebuildChart() {
		init();
		visitedElements = new ArrayList<Element>();
		loadCards();
		refresh();
	}

	/**
	 * The titled border names the centred character and is only set when a card is selected.
	 */
	public void refresh() {
		layoutChart();
		if (selectedCard != null) {
			scrollPane.setBorder(ComponentFactory.createTitledBorder(ResourceStrings
					.getString("RELATIONSHIPS FOR")
							+ " " + selectedCard.getSummary()));
		}
	}

	/**
	 * Rebuilds the card list from the story's characters, each holding the character's element and
	 * its trimmed name, or "?" when it has none.
	 */
	public void loadCards() {
		cards = new ArrayList<Card>();
		Element charactersElement = getCharactersElement();
		CharacterSet set = new CharacterSet(charactersElement);
		for (int i = 0; i < set.size(); i++) {
			CharacterItem character = (CharacterItem) set.getItem(i);
			RelationshipData card = new RelationshipData();
			card.setElement(character.getElement());
			card.setSummary(character.getNameOrDefault("?").trim());
			cards.add(card);
		}
	}

	private Element getCharactersElement() {
		Element result = null;
		if (storyData != null) {
			result = storyData.getCharactersElement();
		}
		return result;
	}

	/**
	 * Rebuilds the chart, reloads the cards and rebuilds the toolbar, so the central-character
	 * menu lists the characters of the new root.
	 */
	@Override
	public void setRoot(Element root) {
		rebuildChart();
		loadCards();
		buildToolbar();
	}

	/**
	 * Loaded from the settings only while the static cache is null; after that the cached value is
	 * used until a picker or resetDefaults replaces it.
	 */
	private Color getItemColor() {
		if (itemColor == null) {
			itemColor = PersistentSettings.getColor(CHART_SECTION
					+ "/ITEM_COLOR", defaultItemColor);
		}
		return itemColor;
	}

	/*
	 * ----------------- PRIVATE CLASSES ----------------------
	 */

	private class WidgetSelectProvider implements SelectProvider {

		/**
		 * Allows selecting any widget. Selecting a node recentres the chart on the card whose
		 * element is the same object as the node's element; a node with no matching card does
		 * nothing.
		 */
		public boolean isAimingAllowed(Widget widget, Point localLocation,
				boolean invertSelection) {
			return true;
		}

		public boolean isSelectionAllowed(Widget widget, Point localLocation,
				boolean invertSelection) {
			return true;
		}

		public void select(Widget widget, Point localLocation,
				boolean invertSelection) {
			CharacterWidget winWidget = (CharacterWidget) widget;
			for (int i = 0; i < cards.size(); i++) {
				StoryCard card = (StoryCard) cards.get(i);
				if (card.getElement() == winWidget.getElement()) {
					setSelectedCard(card);
					rebuildChart();
					break;
				}
			}
		}
	}

	private void setSelectedCard(StoryCard card) {
		selectedCard = card;
	}

	/**
	 * Keeps the selection only while its element is still among the current cards, and otherwise
	 * falls back to the first card. It returns null only when there are no cards, and it requires
	 * cards to be loaded.
	 */
	private StoryCard getSelectedCard() {
		if (selectedCard != null) {
			if (!containsCard(selectedCard))
				selectedCard = null;
		}
		if (selectedCard == null) {
			if (!cards.isEmpty()) {
				selectedCard = (StoryCard) cards.get(0);
			}
		}
		return selectedCard;
	}

	private boolean containsCard(StoryCard card) {
		boolean result = false;
		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				Card c2 = cards.get(i);
				// Matches by element equality, not identity, so a card rebuilt for the same
				// element still counts.
				if (c2.getElement().equals(card.getElement())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/*
	 * ----------------- PRIVATE CLASSES ----------------------
	 */
	private static class CharacterWidget extends StoryCardWidget {
		/**
		 * The character shown by this node; it is null for a relationship whose name matched no
		 * character.
		 */
		private CharacterItem character = null;
		/**
		 * Direction in degrees from this node's parent; layoutBranch centres the fan of the node's
		 * own children on it.
		 */
		private double angle = 0.0d;
		/**
		 * The position this node was placed at. Children are computed from this stored point, not
		 * from the widget's current location, which the move action can change.
		 */
		private Point center = null;

		public CharacterWidget(ObjectScene scene) {
			super(scene);
		}

		public CharacterItem getCharacter() {
			return character;
		}

		public void setCharacter(CharacterItem value) {
			this.character = value;
		}

		public double getAngle() {
			return angle;
		}

		public void setAngle(double value) {
			this.angle = value;
		}

		public Point getCenter() {
			return center;
		}

		public void setCenter(Point value) {
			this.center = value;
		}
	}

	/**
	 * A connection label that remembers which character owns the relationship and which
	 * relationship it shows, so the edit and delete menu items can act on them.
	 */
	private static class RelationshipLabelWidget extends LabelWidget {
		private final Element element;
		private final Relationship relationship;

		public RelationshipLabelWidget(ObjectScene scene, Element labelElement,
				Relationship labelRelationship) {
			// The text shown is the relationship's description, padded with spaces, while node
			// labels show its name.
			super(scene, " " + labelRelationship.getDescription() + " ");
			element = labelElement;
			relationship = labelRelationship;
		}

		public Element getCharacterElement() {
			return element;
		}

		public Relationship getRelationship() {
			return relationship;
		}
	}

	/**
	 * For a node with a character, offers adding a personal, family or other relationship. Each
	 * item creates a new relationship element, opens the matching dialog, and adds it to the
	 * character and rebuilds the chart only when the dialog is confirmed.
	 */
	private class CharacterPopupMenuProvider implements PopupMenuProvider {

		@Override
		public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
			CharacterWidget mcw = (CharacterWidget) widget;
			final CharacterItem character = mcw.getCharacter();
			JPopupMenu result = ComponentFactory.getPopupMenu();
			if (character != null) {
				JMenuItem personal = new JMenuItem(ResourceStrings.getString("ADD PERSONAL RELATIONSHIP"));
				personal.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Element relationshipElement = character.createPersonalRelationship();
						if (editPersonalRelationship(character,
								new PersonalRelationship(relationshipElement))) {
							character.addPersonalRelationshipFromElement(relationshipElement);
							rebuildChart();
						}
					}
				});
				result.add(personal);
				JMenuItem family = new JMenuItem(ResourceStrings.getString("ADD FAMILY RELATIONSHIP"));
				family.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Element relationshipElement = character.createFamilyRelationship();
						if (editFamilyRelationship(character,
								new FamilyRelationship(relationshipElement))) {
							character.addFamilyRelationshipFromElement(relationshipElement);
							rebuildChart();
						}
					}
				});
				result.add(family);
				JMenuItem other = new JMenuItem(ResourceStrings.getString("ADD OTHER RELATIONSHIP"));
				other.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						Element relationshipElement = character.createOtherRelationship();
						if (editOtherRelationship(character,
								new OtherRelationship(relationshipElement))) {
							character.addOtherRelationshipFromElement(relationshipElement);
							rebuildChart();
						}
					}
				});
				result.add(other);
			}
			return result;
		}
	}

	/**
	 * Opens the dialog that matches the relationship's subtype; a relationship of any other
	 * subtype is not edited.
	 */
	private void editRelationship(Widget widget) {
		RelationshipLabelWidget mlw = (RelationshipLabelWidget) widget;
		CharacterItem character = new CharacterItem(mlw.getCharacterElement());
		Relationship relationship = mlw.getRelationship();
		if (relationship instanceof PersonalRelationship) {
			editPersonalRelationship(character, relationship);
		} else if (relationship instanceof FamilyRelationship) {
			editFamilyRelationship(character, relationship);
		} else if (relationship instanceof OtherRelationship) {
			editOtherRelationship(character, relationship);
		}
	}

	/**
	 * Returns dialog.isOkPressed(). The element is replaced only when that is true, and callers add
	 * a new relationship only then.
	 */
	private boolean editOtherRelationship(CharacterItem character,
			Relationship relationship) {
		RelationshipEditDialog dialog = new RelationshipEditDialog(
				getStoryData(), relationship.getElement(), character.getNameOrDefault(""),
				3);
		dialog.setVisible(true);
		if (dialog.isOkPressed())relationship.setElement(dialog.saveToElement());
		return dialog.isOkPressed();
	}

	/**
	 * Works like editOtherRelationship, but also passes the character's gender to the dialog and
	 * reads the result with applyToElement.
	 */
	private boolean editFamilyRelationship(CharacterItem character,
			Relationship relationship) {
		RelationshipEditorDialog dialog = new RelationshipEditorDialog(
				getStoryData(), relationship.getElement(), character.getNameOrDefault(""),
				3);
		dialog.setGender(character.getGender());
		dialog.setVisible(true);
		if (dialog.isOkPressed()) relationship
				.setElement(dialog.applyToElement());
		return dialog.isOkPressed();
	}

	/**
	 * Works like editFamilyRelationship, including the gender, but uses the personal relationship
	 * dialog and its saveToElement.
	 */
	private boolean editPersonalRelationship(CharacterItem character,
			Relationship relationship) {
		PersonalRelationshipDialog dialog = new PersonalRelationshipDialog(
				getStoryData(), relationship.getElement(), character
						.getNameOrDefault(""), 3);
		dialog.setGender(character.getGender());
		dialog.setVisible(true);
		if (dialog.isOkPressed()) relationship.setElement(dialog.saveToElement());
		return dialog.isOkPressed();
	}

	/**
	 * Menu for connection labels; the widget passed in must be a RelationshipLabelWidget, because
	 * both actions cast it.
	 */
	private class RelationshipPopupMenuProvider implements PopupMenuProvider {
		public RelationshipPopupMenuProvider() {
		}

		public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
			JPopupMenu result = ComponentFactory.getPopupMenu();
			JMenuItem edit = new JMenuItem(ResourceStrings.getString("EDIT THIS RELATIONSHIP"));

			// The chart is rebuilt after editing whether or not the dialog was confirmed.
			edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editRelationship(widget);
					rebuildChart();
				}
			});
			result.add(edit);
			JMenuItem delete = new JMenuItem(ResourceStrings.getString("DELETE THIS RELATIONSHIP"));
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (Dialogs
							.yesNoDialog(
									ResourceStrings
											.getString("ARE YOU SURE YOU WANT TO DELETE THIS RELATIONSHIP?"),
									ResourceStrings
											.getString("DELETE RELATINSHIP")) == JOptionPane.YES_OPTION) {
						RelationshipLabelWidget mlw = (RelationshipLabelWidget) widget;
						CharacterItem character = new CharacterItem(
								mlw.getCharacterElement());
						Relationship relationship = mlw.getRelationship();
						// The relationship is removed only after a yes answer, and the chart is
						// rebuilt so the line disappears.
						character.removeRelationship(relationship);
						rebuildChart();
					}
				}
			});
			result.add(delete);
			return result;
		}
	}

	/**
	 * A linear search in a list; element objects are compared with equals.
	 */
	private boolean isVisited(Element element) {
		return visitedElements.contains(element);
	}

	/**
	 * The assert only checks when assertions are enabled; otherwise null is returned unchanged.
	 */
	public DocumentModel getStoryData() { 
		assert storyData != null;
		return storyData; 
	}
	
	/**
	 * getCharactersElement reads this model, so the new data appears at the next loadCards.
	 */
	public void setStoryData(DocumentModel data) { 
		storyData = data;
	}
	
	/**
	 * Brings an angle into the range 0–360, with 360 itself kept as is; for example -30 becomes
	 * 330 and 400 becomes 40.
	 */
	private double normalizeAngle(double angle) {
		double result = angle;
		while (result < 0) {
			result += 360;
		}
		while (result > 360) {
			result -= 360;
		}
		return result;
	}
	
}
