/*
 * Builds the Swing widgets, borders, layouts, fonts, menus and Aspose document objects that the
 * application uses, and styles them from Setting values such as screen colours, font family,
 * scroll speed and tooltip mode. Most factories build on simpler ones and then adjust fields:
 * createButton sits under the icon and shortcut buttons, createLabel under the label variants, and
 * getScrollPane under the scroll-pane variants. Factories that take a MenuAction look up the Swing
 * action by key in AppPaths.getActionSet() and form icon names by appending a size suffix. The
 * only static state is a shared icon cache, a title font fixed when the class is initialised, and
 * two balloon styles. showBalloonTip keeps each component's current balloon in a client property
 * so it can close that balloon when it creates a new one.
 */
package app.swing.factory;

import actions.MenuAction;

import storyboard.StoryCard;

import character.CharacterRoleComboBoxModel;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;

import app.text.AcceleratorMenuItem;
import app.text.ColoredCheckBox;
import app.text.FontSettingsPanel;
import app.text.HeaderFooterPanel;
import app.text.MeasureSpinner;
import app.text.PersistentCheckBox;
import app.text.PersistentRadioButton;
import app.text.PersistentSpinner;
import app.text.PersistentTextField;
import app.text.UnderlinedLabel;
import app.text.XmlCheckBox;
import widgets.textarea.MarginTextArea;
import widgets.combo.RowLimitedComboBox;
import widgets.field.LimitedTextField;
import app.text.widgets.HtmlTextPane;
import widgets.table.PersistentTable;

import app.settings2.Setting;

import app.lifespan.DateField;

import editor.DocumentEditorPanel;
import app.editor.menu.ElementMenuItem;

import file.FileUtils;

import app.ui.CreateItemPanel;
import app.ui.HelpButton;

import ui.icon.IconCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.io.File;
import java.text.ParseException;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.MaskFormatter;

import app.appearance.LabelPositionComboBox;

import message.Messages;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;
import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.BindingGroup;

import app.document.ExportUtils;
import app.document.StyledDocumentBuilder;
import app.format.FontModel;
import app.export.panels.LabeledSeparatorPanel;

import app.context.AppPaths;

import app.resources.ColorPickerPanel;
import app.resources.ImageUtils;

import ui.listeditor.TypeComboPanel;

import shortcuts.HandleKeyStrokes;
import shortcuts.HandleKeyStrokesInterface;

import app.story.AppUtils;
import app.story.StoryXml;

import app.theme.ThemeSettings;

import app.screen.ScreenSize;
import app.screen.TypeComboBox;
import ui.tabs.HighlightTabbedPane;

import utils.Args;

import xmlutils.XmlBean;

public class ComponentFactory {

	/**
	 * The override does not call super.setToolTipText, so the text never becomes a standard Swing
	 * tooltip. It goes to showBalloonTip instead, which does nothing when TOOLTIP_POPUPS is off.
	 */
	public static JSlider newBalloonSlider(){
		return new JSlider(){
			@Override
			public void setToolTipText(String tip) {
				showBalloonTip(this, tip);
			}
		};
	}

	public static BindingGroup newBindingGroup() {
		return new BindingGroup();
	}

	public static BorderLayout newBorderLayout() {
		return new BorderLayout();
	}

	/**
	 * Picks a colour for borders that suits the platform. On macOS it reads the titled-border
	 * title colour from UIManager defaults and has no fallback, so that branch returns null if the
	 * key is absent. Elsewhere it darkens the look-and-feel's radio-button check colour, or uses
	 * DARK_GRAY when that key has no value.
	 */
	public static Color getBorderColor() {
		Color result = null;
		// Mac Os
		if ( AppUtils.isMac() ) {
			result = UIManager.getDefaults().getColor("TitledBorder.titleColor");
		} else {
		// Default or Windows
		 result = UIManager.getLookAndFeel().getDefaults().getColor("RadioButton.check");
		 // Only this branch guards against a missing key, which is why darker() is called only on
		 // a non-null colour.
		 if (result == null) {
		  result = Color.DARK_GRAY;
		 } else {
		  result = result.darker();
		 }
		}
		return result;  
		}

	public static ButtonGroup newButtonGroup() {
		return new ButtonGroup();
	}

	public static Color rgbColor(int r, int g, int b) {
		return new Color(r,g,b);
	}

	public static DateField createDateField(String dateKey, String title, String format, boolean showTime) {
		return new DateField(dateKey, title, format, showTime);
	}

	public static Dimension createDimension(int w, int h) {
		return new Dimension(w, h);
	}

	public static JEditorPane newEditorPane() {
		return new JEditorPane();
	}

	public static Font getFont(final String name, int style, int size) {
		return new Font(name, style, size);
	}

	public static FontSettingsPanel createFontSettingsPanel(String section) {
		return new FontSettingsPanel(section);
	}

	public static Insets createInsets(int top, int left, int bottom, int right) {
		return new Insets(top, left, bottom, right);
	}

	/**
	 * The list comes from createList, so it keeps the settings-driven colours, and the titled
	 * border uses the styled text colour.
	 */
	public static JList createBorderedList(String text) {
		final JList result = createList();
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}

	/**
	 * Builds the list through createListFor, which already installs the model, and then puts the
	 * styled titled border around it.
	 */
	public static JList createBorderedListModel(DefaultListModel model, String text) {
		final JList result = createListFor(model);
		result.setModel(model);
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}

	public static JList createListFor(DefaultListModel model) {
		final JList result = createList();
		result.setModel(model);
		return result;
	}

	/**
	 * The 20-pixel margin on every side keeps HTML content away from the pane edges.
	 */
	public static HtmlTextPane createPaddedTextPane() {
		HtmlTextPane result = new HtmlTextPane();
		result.setMargin(new Insets(20, 20, 20, 20));
		return result;
	}

	/**
	 * Panels from this factory send tooltip text to showBalloonTip, just as newBalloonSlider does,
	 * so panel tips follow the TOOLTIP_POPUPS setting.
	 */
	public static JPanel getPanel() {
		return new JPanel() {
			@Override
			public void setToolTipText(String tip) {
				showBalloonTip(this, tip);
			}
		};
	}

	public static JLabel getLabel() {
		return new JLabel();
	}

	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	public static JLabel createLabelWithTip(String text, String toolTip) {
		final JLabel result = createLabel(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JLabel createIconLabel(String text, String toolTip, String iconName) {
		JLabel result = createLabelWithTip(text, toolTip);
		result.setIcon(ImageUtils.getIcon(iconName));
		return result;
	}

	public static JLabel createTrailingLabel(String text) {
		final JLabel result = createLabel(text);
		// Right align labels
		result.setHorizontalAlignment(SwingConstants.TRAILING);
		return result;
	}

	/**
	 * Produces the same centred JLabel as createHorizontallyCenteredLabel, but the return type is
	 * declared as Component.
	 */
	public static Component createCenteredLabel(String text) {
		final JLabel result = createLabel(text);
		result.setHorizontalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static Component createHorizontallyCenteredLabel(String text) {
		final JLabel result = createLabel(text);
		result.setHorizontalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static JMenu getMenu() {
		return new JMenu();
	}

	public static JMenu createMenu(String text) {
		final JMenu result = getMenu();
		result.setText(text);
		return result;
	}

	/**
	 * The menu is built from the action first, and then the text and tooltip are set, so these
	 * arguments replace whatever the action supplied.
	 */
	public static JMenu createActionMenu(AbstractAction action, Icon icon, String text,String toolTipText) {
		final JMenu result = createActionMenuWithIcon(action, icon);
		result.setText(text);
		result.setToolTipText(toolTipText);
		return result;
	}

	/**
	 * JMenu(action) takes its properties from the action, and the explicit icon set afterwards
	 * replaces any icon the action carried.
	 */
	public static JMenu createActionMenuWithIcon(AbstractAction action, Icon icon) {
		JMenu result = new JMenu(action);
		result.setIcon(icon);
		return result;
	}

	public static JMenu getMenu(Icon icon) {
		final JMenu result = getMenu();
		result.setIcon(icon);
		return result;
	}

	/**
	 * Chains getMenu(icon) and then sets text and tooltip, so all three are set directly rather
	 * than coming from an action.
	 */
	public static JMenu createIconMenu(Icon icon, String text, String toolTipText) {
		final JMenu result = getMenu(icon);
		result.setText(text);
		result.setToolTipText(toolTipText);
		return result;
	}

	public static JMenu getMenu(String text, String toolTipText) {
		final JMenu result = createMenu(text);
		result.setToolTipText(toolTipText);
		return result;
	}

	public static JMenuBar getMenuBar() {
		return new JMenuBar();
	}

	/**
	 * Passes the three MigLayout strings straight through: layout constraints, then column
	 * constraints, then row constraints.
	 */
	public static LayoutManager createMigLayout(String constaints, String columnConstaints, String rowConstaints) {
		return new MigLayout(constaints, columnConstaints, rowConstaints);
	}

	public static JPanel createBorderedPanel(String text) {
		final JPanel result = getPanel();
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}

	/**
	 * String painting is turned on so the bar draws its progress text over the fill.
	 */
	public static JProgressBar getProgressBar() {
		final JProgressBar result = new JProgressBar();
		result.setStringPainted(true);
		return result;
	}

	public static LabeledSeparatorPanel createEmptyLabeledSeparator() {
		return createLabeledSeparator("");
	}

	/**
	 * One-touch expansion adds arrow buttons to the divider so the user can collapse either side
	 * with a single click.
	 */
	public static JSplitPane getSplitPane() {
		final JSplitPane result = new JSplitPane();
		result.setOneTouchExpandable(true);
		return result;
	}

	/**
	 * Both this method and noInsetsLayoutConstraints return the same MigLayout constraint, which
	 * sets all four insets to zero for panels that must sit flush with their container.
	 */
	public static String noInsetsConstraints() {
		return "insets 0 0 0 0";
	}
	public static String noInsetsLayoutConstraints() {
		return "insets 0 0 0 0";
	}
	/**
	 * Scroll tab layout keeps every tab on a single row and lets the user scroll through the tabs
	 * instead of wrapping them onto several rows. The border is cleared so the pane sits flush
	 * inside its parent.
	 */
	public static JTabbedPane createTabbedPane() {
		JTabbedPane result = new HighlightTabbedPane();
		result.setBorder(null);
		result.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		return result;
	}
	public static DocumentEditorPanel createStyledPanel() {
		return new DocumentEditorPanel();
	}
	public static HeaderFooterPanel createHeaderFooterPanel() {
		return new HeaderFooterPanel();
	}

	/**
	 * Returns an UnderlinedLabel rather than a JButton, so callers must attach their own mouse
	 * handling to make it clickable.
	 */
	public static UnderlinedLabel createTextButton(String text) {
		final UnderlinedLabel result = new UnderlinedLabel();
		result.setText(text);
		return result;
	}

	public static JButton getButton() {
		return new JButton();
	}

	/**
	 * Text and tooltip are set after the action is installed, so they replace the action's name
	 * and description. The action may be null, which gives a button with no action.
	 */
	public static JButton createButton(String text, String toolTip, AbstractAction action) {
		final JButton result = new JButton(action);
		// no background color
		result.setContentAreaFilled(false);
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JButton createNamedActionButton(String text, String toolTip, String name, AbstractAction action) {
		final JButton result = createButton(text, toolTip, action);
		result.setName(name);
		return result;
		}

	public static JButton createNamedButton(String text, String toolTip, String name) {
		final JButton result = createButtonWithTip(text, toolTip);
		result.setName(name);
		return result;
	}

	/**
	 * If a keystroke is given, the tooltip becomes HTML with the shortcut on its own line. For
	 * example, "Save" with ctrl+S becomes "<html><body>Save<br><br>Shortcut =ctrl pressed
	 * S</body></html>" using KeyStroke.toString(). If the keystroke is null, the plain tooltip is
	 * kept.
	 */
	public static JButton createShortcutButton(ImageIcon icon, String text, String toolTip, KeyStroke keyStroke, AbstractAction action) {
		String toolTipText = toolTip;
		if (keyStroke != null) {
			toolTipText = "<html><body>"+ toolTipText + "<br><br>"
					+ "Shortcut =" + keyStrokeText(keyStroke) + "</body></html>";
		} 
		// The tooltip is trimmed in both cases before the icon button is built with the given
		// action.
		return createIconButton(icon, text, toolTipText.trim(), action);
	}

	private static String keyStrokeText(KeyStroke keyStroke) {
		return keyStroke.toString();
	}

	public static JButton createIconButton(ImageIcon icon, String text, String toolTipText, AbstractAction action) {
		final JButton result = createButton(text, toolTipText, action);
		result.setIcon(icon);
		result.setVerticalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static JButton createIconButtonNoAction(ImageIcon icon, String text, String toolTipText) {
		return createIconButton(icon, text, toolTipText, null);
	}

	public static JButton createActionIconButton(AbstractAction action, ImageIcon icon, String text, String toolTipText) {
		return createIconButton(icon, text, toolTipText, action);
	}

	public static JButton createPlainButton(String text) {
		return new JButton(text);
	}

	public static JButton createButtonWithTip(String text, String toolTip) {
		final JButton result = new JButton(text);
		result.setToolTipText(toolTip);
		return result;
	}
	/**
	 * Appends the pixel size directly to the action's icon name, so key icon "save" with size 32
	 * asks ImageUtils for "save32". The Swing action is looked up by the MenuAction key in the
	 * shared action set.
	 */
	public static JButton createActionButtonOfSize(MenuAction actionKey, int pixelSize) {
		return createShortcutButton(
				ImageUtils.getIcon(actionKey.getIconName()+pixelSize), "", 
				actionKey.getToolTipText(), 
				actionKey.getKeyStroke2(), 
				AppPaths.getActionSet().getAction(actionKey.getKey()));
	}
	/**
	 * Same as createActionButtonOfSize with a fixed size of 16. The tooltip gains a shortcut line
	 * whenever getKeyStroke2 returns a keystroke.
	 */
	public static JButton createDefaultSizeActionButton(MenuAction actionKey) {
		return createShortcutButton(
				ImageUtils.getIcon(actionKey.getIconName() + "16"), "", 
				actionKey.getToolTipText(), 
				actionKey.getKeyStroke2(), 
				AppPaths.getActionSet().getAction(actionKey.getKey()));
	}
	/**
	 * Uses iconNameWith24 instead of plain appending, so an icon name that already ends in "24" is
	 * not suffixed twice.
	 */
	public static JButton createLargeActionButton(MenuAction actionKey) {
		return createShortcutButton(
				ImageUtils.getIcon(iconNameWith24(actionKey.getIconName())), "", 
				actionKey.getToolTipText(), 
				actionKey.getKeyStroke2(), 
				AppPaths.getActionSet().getAction(actionKey.getKey()));
	}

	/**
	 * Uses the current screen font family at 10 points. The content area is not filled, the
	 * margins are zero and focus is disabled, so the button is flat and clicking it does not take
	 * keyboard focus from other components.
	 */
	public static JButton createToolbarTextButton(String text) {
		final JButton result = createPlainButton(text);
		result.setFont(ComponentFactory.getFont(
				Setting.SCREEN_FONT_FAMILY.getString(), Font.PLAIN, 10));
		// no background color
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		return result;
	}

	/**
	 * Builds on createIconButtonOfSize and repeats its flat styling. The one visible difference is
	 * that the border is removed, leaving only the icon.
	 */
	public static JButton createIconOnlyButton(AbstractAction action, String iconName, String toolTip, int size) {
		final JButton result = createIconButtonOfSize(action, iconName, toolTip, size);
		// no background color
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		result.setBorder(null);
		return result;
	}

	/**
	 * Keeps the action, text and tooltip from createButton and applies the same flat, 10-point,
	 * non-focusable styling as createToolbarTextButton.
	 */
	public static JButton createFlatTextButton(AbstractAction action, String text, String toolTip) {
		final JButton result = createButton(text, toolTip, action);
		result.setFont(ComponentFactory.getFont(Setting.SCREEN_FONT_FAMILY.getString(), Font.PLAIN, 10));
		// no background color
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		return result;
	}

	public static JButton createNamedFlatButton(AbstractAction action, String text, String toolTip, String name) {
		JButton result = createFlatTextButton(action, text, toolTip);
		result.setName(name);
		return result;
	}
	/**
	 * Passes a null action, so the button shows only the icon and tooltip until the caller adds a
	 * listener or an action.
	 */
	public static JButton createSizedIconButton(String iconName, String toolTip, int size) {
		return createIconOnlyButton(null, iconName, toolTip, size);
	}

	public static JPopupMenu getPopupMenu() {
		return createPopupMenu("");
	}

	public static JPopupMenu createPopupMenu(String text) {
		return new JPopupMenu(text);
	}

	/**
	 * Fixes the size at 16, so icon name "undo" resolves to "undo16". createDefaultIconButton is
	 * the same call with no action.
	 */
	public static JButton createSmallIconButton(AbstractAction action, String iconName, String toolTip) {
		return createIconOnlyButton(action, iconName, toolTip, 16);
	}

	public static JButton createDefaultIconButton(String iconName, String toolTip) {
		return createSmallIconButton(null, iconName, toolTip);
	}

	public static JButton createIconButton16(AbstractAction action, String iconName, String toolTip) {
		return createIconButtonOfSize(action, iconName, toolTip, 16);
	}

	// Strips a trailing size suffix (16, 24, 32 or 48) from the icon name
	public static JButton createAutoSizedIconButton(String iconName, String toolTip) {
		// For example, "save24" loses its last two characters and becomes "save", which
		// createIconButton16 turns into "save16". A name such as "open" has no suffix and goes
		// straight to "open16".
		if (iconName.endsWith("16") || iconName.endsWith("24") || iconName.endsWith("32") || iconName.endsWith("48")) {
			return createIconButton16(null, iconName.substring(0, iconName.length()-2), toolTip);
		}
		return createIconButtonOfSize(null, iconName, toolTip, 16);
	}

	/**
	 * The button has no text. Its icon name is the base name plus the size, so ("undo", 24) loads
	 * resource "undo24".
	 */
	public static JButton createIconButtonOfSize(AbstractAction action, String iconName, String toolTip, int size) {
		final JButton result = createButton("", toolTip, action);
		// no background color
		result.setContentAreaFilled(false); 
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		result.setIcon(ImageUtils.getResourceIcon(iconName + size));
		return result;
	}
	/**
	 * Uses the same base-name-plus-size naming as createIconButtonOfSize, so a button can be
	 * switched to a different icon in place. A null button is ignored, and any text is cleared.
	 */
	public static void updateIconButton(JButton button, String iconName, String toolTip, int size) {
		if (button != null) {
			button.setText("");
			button.setIcon(ImageUtils.getResourceIcon(iconName + size));
			button.setToolTipText(toolTip);
		}
	}

	/**
	 * If the mask does not parse, an error is shown and the method returns null, so callers must
	 * check for null before using the formatter.
	 */
	public static MaskFormatter createMaskFormatter(String mask) {
		MaskFormatter formatter = null;	
		try {
			formatter = new MaskFormatter(mask);
			formatter.setPlaceholder("");
		} catch (ParseException exc) {
			Messages
					.showError("Formatter is not correct: " + exc.getMessage());
		}
		return formatter;
	}

	/**
	 * Scroll speed comes from DEFAULT_SCROLL_SPEED and is clamped to 1..100 before use. For
	 * example, 0 becomes 1, 250 becomes 100 and 16 stays 16. This prevents a zero or negative
	 * value from stopping wheel scrolling.
	 */
	public static JScrollPane getScrollPane() {
		final JScrollPane result = new JScrollPane();
		result.getViewport().setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
		result.getViewport().setForeground(Setting.SCREEN_FOREGROUND_COLOR.getColor());
		int increment = Setting.DEFAULT_SCROLL_SPEED.getInteger();
		if (increment < 1) increment = 1;
		if (increment > 100) increment = 100;
		result.getVerticalScrollBar().setUnitIncrement(increment);
		return result;
	}

	public static JScrollPane createBorderedScrollPane(JList jList, String text) {
		final JScrollPane result = createListScrollPane(jList);
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}

	/**
	 * The list becomes the viewport view, and the viewport keeps the settings colours from
	 * getScrollPane.
	 */
	public static JScrollPane createListScrollPane(JList jList) {
		JScrollPane result = getScrollPane();
		result.setViewportView(jList);
		result.getViewport().setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
		result.getViewport().setForeground(Setting.SCREEN_FOREGROUND_COLOR.getColor());
		return result;
	}

	/**
	 * Uses createTitledBorder directly rather than the styled variant. Both draw the title in
	 * SCREEN_TEXT_COLOR.
	 */
	public static JScrollPane createTitledScrollPane(String text) {
		final JScrollPane result = getScrollPane();
		result.setBorder(createTitledBorder(text));
		return result;
	}

	/**
	 * JList calls updateUI from its constructor and again whenever the look-and-feel is updated.
	 * The override therefore re-reads the background, text and selection colours from settings
	 * each time, before the UI delegate is reinstalled.
	 */
	public static JList createList() {
		return new JList() {
			@Override
			public void updateUI() {
				setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
				setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
				setSelectionBackground(Setting.SCREEN_SELECTION_COLOR.getColor());
				super.updateUI();
			}
		};
	}

	public static ListModel createListModel() {
		return new DefaultListModel();
	}

	public static RowLimitedComboBox createCustomComboBox() {
		return new RowLimitedComboBox();
	}

	/**
	 * The combo box shows up to 25 rows before its popup starts scrolling. It also gets the styled
	 * titled border.
	 */
	public static JComboBox createBorderedComboBox(String text) {
		final RowLimitedComboBox result = createCustomComboBox();
		result.setMaximumRowCount(25);
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}
	public static JComboBox createFontComboBox(String[] fonts) {
		return new RowLimitedComboBox(fonts);
	}
	/**
	 * Starts from an empty String array, so the model has no items and no selection until the
	 * caller adds some.
	 */
	public static DefaultComboBoxModel createComboBoxModel() {
		return new DefaultComboBoxModel(new String[0]);
	}

	public static PersistentTable createGridTable() {
		final PersistentTable result = new PersistentTable();
		result.setShowHorizontalLines(true);
		result.setShowVerticalLines(true);
		result.setGridColor(Color.LIGHT_GRAY);
		return result;
	}

	/**
	 * The table model starts with zero rows and zero columns. Columns must be added before any
	 * rows.
	 */
	public static DefaultTableModel createTableModel() {
		return new DefaultTableModel(new Object[0][], new String[0]);
	}

	public static LimitedTextField createBlankField() {
		return new LimitedTextField();
	}

	public static LimitedTextField createTextField(String text) {
		return new LimitedTextField(text);
	}

	public static LimitedTextField createTipField(String text, String toolTipText) {
		return new LimitedTextField(text, toolTipText);
	}

	public static LimitedTextField createNamedTipField(String text, String toolTipText, String name) {
		final LimitedTextField result = createTipField(text, toolTipText);
		result.setName(name);
		return result;
	}

	/**
	 * The text area comes from createWrappingTextArea, so it wraps at word boundaries with a
	 * two-row preferred height, and it has a titled border on top.
	 */
	public static MarginTextArea createBorderedTextArea(String text) {
		final MarginTextArea result = createWrappingTextArea();
		result.setBorder(createStyledTitledBorder(text));
		return result;
	}

	/**
	 * Word-wrap style only has an effect because line wrap is also on. Rows is set to 2 to give a
	 * compact default height.
	 */
	public static MarginTextArea createWrappingTextArea() {
		final MarginTextArea result = new MarginTextArea();
		result.setLineWrap(true);
		result.setRows(2);
		result.setWrapStyleWord(true);
		return result;
	}

	/**
	 * Computed once when the class is initialised, from the default screen font family at 16
	 * points. Later changes to the font setting do not reach titles built afterwards.
	 */
	private static final Font titleFont = getFont(
			Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 16);

	// Round borders for jPanel
	public static Border createTitledBorder(String text) {
		// Draws a rounded one-pixel line in SCREEN_TEXT_COLOR, with the title placed top-left in
		// titleFont. The colours are read on every call, so each new border follows the current
		// settings.
		return BorderFactory.createTitledBorder(
				new LineBorder(Setting.SCREEN_TEXT_COLOR.getColor(), 1, true),
				text, TitledBorder.LEFT, TitledBorder.TOP, titleFont,
				Setting.SCREEN_TEXT_COLOR.getColor());
	}

	/**
	 * The cast is valid because BorderFactory.createTitledBorder returns a TitledBorder.
	 */
	public static TitledBorder createStyledTitledBorder(String text) {
		TitledBorder result =	(TitledBorder)createTitledBorder(text);
		result.setTitleColor(Setting.SCREEN_TEXT_COLOR.getColor());
		return result;
	}

	public static Border createEmptyBorder() {
		return BorderFactory.createEmptyBorder(0, 0, 0, 0);
	}
	public static Border createThinLineBorder() {
		return createLineBorder(1);
	}
	/**
	 * The line colour is read from SCREEN_TEXT_COLOR on each call. createThinLineBorder is this
	 * method with a thickness of 1.
	 */
	public static Border createLineBorder(int thickness) {
		return BorderFactory.createLineBorder(Setting.SCREEN_TEXT_COLOR.getColor(), thickness);
	}

	public static PersistentCheckBox createPersistentCheckBox(String text) {
		return new PersistentCheckBox(text);
	}
	public static PersistentCheckBox createPersistentCheckBoxWithTip(String text, String toolTip) {
		final PersistentCheckBox result = createPersistentCheckBox(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static PersistentCheckBox createNamedPersistentCheckBox(String text, String toolTip, String name) {
		final PersistentCheckBox result = createPersistentCheckBoxWithTip(text, toolTip);
		result.setName(name);
		return result;
	}

	public static PersistentCheckBox createBlankPersistentCheckBox() {
		return createPersistentCheckBox("");
	}

	/**
	 * Both radio button factories start from a blank button and then set their text. This one
	 * leaves the tooltip unset.
	 */
	public static PersistentRadioButton createPersistentRadioButton(String text) {
		final PersistentRadioButton result = createBlankPersistentRadioButton();
		result.setText(text);
		return result;
	}
	public static PersistentRadioButton createBlankPersistentRadioButton() {
		return new PersistentRadioButton();
	}
	public static PersistentRadioButton createPersistentRadioButtonWithTip(String text, String toolTip) {
		final PersistentRadioButton result = createBlankPersistentRadioButton();
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static MeasureSpinner createMeasureSpinner() {
		return new MeasureSpinner();
	}
	public static PersistentSpinner createPersistentSpinner() {
		return new PersistentSpinner();
	}
	/**
	 * Creates a PersistentSpinner through its no-argument constructor and then adds only the
	 * tooltip.
	 */
	public static PersistentSpinner createPersistentSpinnerWithTip(String toolTipText) {
		final PersistentSpinner result = createPersistentSpinner();
		result.setToolTipText(toolTipText);
		return result;
	}

	public static XmlBean createXmlBean(String tag) {
		return new XmlBean(tag);
	}
	public static TypeComboBox createTypeComboBox(String key) {
		return new TypeComboBox(key);
	}
	public static ComboBoxModel createCharacterRoleComboBoxModel() {
		return new CharacterRoleComboBoxModel();
	}

	public static XmlCheckBox createXmlCheckBox(String text, String tag, String toolTip) {
		return new XmlCheckBox(text, tag, toolTip);
	}

	/**
	 * Wraps the action in an AcceleratorMenuItem, then sets text and tooltip after construction so
	 * they replace the action's own values.
	 */
	public static JMenuItem createMenuItem(AbstractAction action, String text,
			String toolTip) {
		final JMenuItem result = new AcceleratorMenuItem(action);
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}
	public static JMenuItem createIconMenuItem(
			AbstractAction action, ImageIcon icon, String text, String toolTip) {
		// Passes a null keystroke, so createAcceleratedMenuItem calls setAccelerator with null on
		// the new item.
		return createAcceleratedMenuItem(action, icon, text, toolTip, null);
	}
	public static JMenuItem createAcceleratedMenuItem(
			AbstractAction action, ImageIcon icon, String text, 
			String toolTip, KeyStroke keyShortCut) {
		final JMenuItem result = createMenuItem(action, text, toolTip);
		result.setIcon(icon);
		// The accelerator is set last, after createMenuItem has installed the action.
		result.setAccelerator(keyShortCut);
		return result;
	}

	/**
	 * Makes an invisible horizontal gap. For width 10, the preferred and maximum sizes are 10x1
	 * while the minimum is 1x1, so a layout may shrink the gap but never widen it.
	 */
	public static JLabel createSpacerLabel(int width) {
		final JLabel result = createLabel("");
		final Dimension dim = createDimension(width, 1);
		result.setMinimumSize(createDimension(1, 1));
		result.setPreferredSize(dim);
		result.setMaximumSize(dim);
		return result;
	}

	/**
	 * Plain JMenuItem, not AcceleratorMenuItem. The icon name is normalised to its 24-pixel form,
	 * so "cut" and "cut24" both load "cut24".
	 */
	public static JMenuItem createMenuItemWithIcon(AbstractAction action,
			String text, String toolTip, String iconName) {

		final JMenuItem item = new JMenuItem(action);
		item.setText(text);
		item.setToolTipText(toolTip);
		item.setIcon(ImageUtils.getResourceIcon(iconNameWith24(iconName)));
		return item;
	}

	public static JMenuItem getMenuItem(String text, String toolTip) {
		final JMenuItem result = createPlainMenuItem(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JMenuItem createPlainMenuItem(String text) {
		return new JMenuItem(text);
	}

	/**
	 * Loads the shortcut bindings from "keys.preferences", a path relative to the working
	 * directory. It returns null and shows an error both when the file does not exist and when
	 * HandleKeyStrokes throws BackingStoreException, so callers must handle null.
	 */
	public static HandleKeyStrokesInterface loadShortcuts() {
		HandleKeyStrokesInterface result = null;
		final String shortcutFile = "keys.preferences";
		if ( FileUtils.exists(shortcutFile)) {
			try {
				result = new HandleKeyStrokes(shortcutFile);
			} catch (BackingStoreException ex) {
				Messages.showError("Problems getting short cuts '"
						+ shortcutFile + "'\n" + ex);
			}
		} else {
			Messages.showError(
						"Problems opening keyboard short cut file '"	+ shortcutFile + "'");
		}
		return result;
	}

	/**
	 * Horizontal margins of 5 pixels and no vertical margin keep the button short enough to fit
	 * dense rows.
	 */
	public static JButton createCompactButton() {
		final JButton result = getButton();
		final Insets margin = new Insets(0,5,0,5);
		result.setMargin(margin);
		return result;
	}
	public static JButton createCompactButtonWithTip(String text, String toolTipText) {
		final JButton result = createPlainButton(text);
		Insets margin = new Insets(0,5,0,5);
		result.setMargin(margin);
		result.setToolTipText(toolTipText);
		return result;
	}
	public static JButton createNamedCompactButton(String text, String toolTipText, String name) {
		JButton result = createCompactButtonWithTip(text, toolTipText);
		result.setName(name);
		return result;
	}

	/**
	 * The heading, subheading and body fonts are all PLAIN and use the getStringDefault and
	 * getIntegerDefault accessors. createHeadingFontStyle, by contrast, reads getInteger for its
	 * point size.
	 */
	public static Font createHeadingFont() {
		return new Font(
				Setting.TEXT_HEADING_FONT_NAME.getStringDefault(), Font.PLAIN,
				Setting.TEXT_HEADING_POINT_SIZE.getIntegerDefault());
	}
	
	public static Font createSubheadingFont() {
		return new Font(
				Setting.TEXT_SUBHEADING_FONT_NAME.getStringDefault(), Font.PLAIN,
				Setting.TEXT_SUBHEADING_POINT_SIZE.getIntegerDefault());
	}
	
	public static Font createBodyFont() {
		return new Font(
				Setting.TEXT_BODY_FONT_NAME.getStringDefault(), Font.PLAIN,
				Setting.TEXT_BODY_POINT_SIZE.getIntegerDefault());
	}

	/**
	 * setAction replaces a button's text and tooltip with the action's values, so the explicit
	 * tooltip and text are set after it to take precedence.
	 */
	public static JButton createActionCompactButton(AbstractAction action, String text, String toolTipText) {
		JButton result = createCompactButton();
		result.setAction(action);
		result.setToolTipText(toolTipText);
		result.setText(text);
		return result;
	}
	/**
	 * A 5-pixel inner margin on all sides keeps text away from the pane edge.
	 */
	public static JTextPane createMarginTextPane() {
		JTextPane result = new JTextPane();
		Insets marginInsets = createInsets(5, 5, 5, 5);
		result.setMargin(marginInsets);
		return result;
	}

	/**
	 * Both balloon styles pass the same 10 and 10 first arguments and BLACK as the last colour,
	 * and differ only in the two fill colours.
	 */
	private static final BalloonTipStyle lightBalloonStyle =
			new ModernBalloonStyle(10, 10, new Color(255,255,100),
            new Color(0xFF,0xFF,0xC8), Color.BLACK);

	private static final BalloonTipStyle darkBalloonStyle =
        		new ModernBalloonStyle(10, 10, new Color(0,0,0),
                new Color(0, 0, 100), Color.BLACK);
	
	/**
	 * Chooses the dark style only when the current theme name is exactly "Dark Star". Every other
	 * theme name gets the light style.
	 */
	public static BalloonTipStyle currentBalloonStyle() {
		return ThemeSettings.getCurrentThemeName().equals("Dark Star") ? darkBalloonStyle : lightBalloonStyle;
	}

	public static HelpButton createPopupHelp(String id, String aToolTip) {
		// When TOOLTIP_POPUPS is off, the help button gets an empty tip instead of the given text.
		return new HelpButton(id, Setting.TOOLTIP_POPUPS.getBoolean() ? aToolTip: "");
	}

	public static HelpButton createDefaultPopupHelp(String id) {
		return createPopupHelp(id,"");
	}

	/**
	 * Does nothing when TOOLTIP_POPUPS is off. Otherwise it replaces any balloon already attached
	 * to the component, so repeated calls leave at most one live balloon per component.
	 */
	public static void showBalloonTip(JComponent component, String text) {
		if (Setting.TOOLTIP_POPUPS.getBoolean()) {
			// The earlier balloon is first turned back from tooltip behaviour and then closed, so
			// its hover handling stops before the new balloon takes over.
			Object previous = component.getClientProperty(BALLOON_TIP_KEY);
			if (previous instanceof BalloonTip) {
				ToolTipUtils.toolTipToBalloon((BalloonTip) previous);
				((BalloonTip) previous).closeBalloon();
			}
			// The label is HTML: an image tag followed by the text, with each newline converted to
			// <br /> so multi-line tips keep their breaks.
			BalloonTip tip = new BalloonTip(component, 
					new JLabel(
							"<HTML>"
							+"<img src=\"file:Application16.png\">\n\n"
							+ text.replace("\n", "<br />")
									+ "</HTML>"
							),
					currentBalloonStyle(), false);
			
			// Makes the balloon behave like a tooltip on hover, with a 500 ms delay before it
			// appears and a 15000 ms display time.
			ToolTipUtils.balloonToToolTip(tip, 500, 15000);
			// Storing the balloon under BALLOON_TIP_KEY lets the next call find it and close it.
			component.putClientProperty(BALLOON_TIP_KEY, tip);
		}
	}

	/**
	 * The client-property key is qualified with the class name so it does not clash with other
	 * properties on the same component.
	 */
	private static final String BALLOON_TIP_KEY = "ComponentFactory.balloonTip";

	/**
	 * Wraps the text in HTML bold tags, so JLabel renders it as HTML and any markup in the text is
	 * rendered too.
	 */
	public static JLabel createBoldLabel(String text) {
		return createLabel("<HTML><B>" + text + "</B>"+ "</HTML>");
	}

	public static CreateItemPanel createFileItem(String fileName, String text) {
		return new CreateItemPanel(fileName, text);
	}

	public static LabeledSeparatorPanel createLabeledSeparator(String text) {
		return new LabeledSeparatorPanel(text);
	}

	public static PersistentTextField createPersistentTextField() {
		return new PersistentTextField();
	}

	/**
	 * The Aspose Document constructor declares a checked exception. On failure the error is shown
	 * and null is returned, and createDocumentWriter passes that result on unchanged.
	 */
	public static Document createDocument() {
		Document result = null;
		try {
			result = new Document();
		} catch (Exception ex) {
			Messages.showError("Problem creating document\n" + ex);
		}
		return result;
	}

	public static DocumentBuilder createDocumentBuilder(Document document) {
		return new DocumentBuilder(document);
	}
	public static StyledDocumentBuilder createDocumentWriter() {
		return new StyledDocumentBuilder(createDocument());
	}

	public static ExportUtils createDocumentFormat() {
		ExportUtils result = new ExportUtils();
		return result;
	}

	
	public static ScreenSize createScreenSize() {
		return new ScreenSize();
	}
	public static Point createPoint(int x, int y) {
		return new Point(x, y);
	}

	public static GridLayout createGridLayout(int x, int y) {
		return new GridLayout(x,y);
	}

	public static JSeparator createSeparator() {
		return new JSeparator();
	}

	public static JCheckBoxMenuItem createCheckBoxMenuItem(String text,
			String toolTiptext, boolean selected) {
		final JCheckBoxMenuItem result = new JCheckBoxMenuItem(text);
		result.setToolTipText(toolTiptext);
		result.setSelected(selected);
		return result;
	}

	public static FontModel createBodyFontStyle() {
		return new FontModel("OUTPUT/TEXT/BODY/FONT/");
	}
	public static FontModel createHeadingFontStyle() {
		FontModel result = new FontModel("OUTPUT/TEXT/HEADING/FONT/");
		result.setPointSize(Setting.TEXT_HEADING_POINT_SIZE.getInteger());
		return result;
	}
	public static FontModel createSubheadingFontStyle() {
		return new FontModel("OUTPUT/TEXT/SUBHEADING/FONT/");
	}
	public static FontModel createHeaderFontStyle() {
		return new FontModel("OUTPUT/TEXT/HEADER/FONT/");
	}

	public static FontModel createFooterFontStyle() {
		return new FontModel("OUTPUT/TEXT/FOOTER/FONT/");
	}

	/**
	 * Adds a new list to the builder's document using list template value 0 and makes it the
	 * builder's current list, so paragraphs written next are formatted as items of that list.
	 */
	public static void applyListFormat(StyledDocumentBuilder builder) {
		builder.getListFormat().setList(
				builder.getDocument().getLists().add(0));
		
	}

	/**
	 * The checked state is copied from StoryCard.isShowDetails() once, when the item is created.
	 * This method does not keep the two in sync afterwards.
	 */
	public static JMenuItem createCheckMenuItem(String text, String toolTipText) {
		final JMenuItem menuItem = new JCheckBoxMenuItem();
		menuItem.setText(text);
		menuItem.setToolTipText(toolTipText);
		menuItem.setSelected(StoryCard.isShowDetails());
		return menuItem;
	}

	/**
	 * The colour picker is keyed by the setting's registry key rather than by the Setting object
	 * itself.
	 */
	public static ColorPickerPanel createColorPickerPanel(Setting setting) {
		return new ColorPickerPanel(setting.getRegistryKey());
	}

		/**
		 * Passes a null owner frame and an empty title down the chain. Swing then gives the dialog
		 * its shared hidden owner frame.
		 */
		public static JDialog createDialog()    {
			return createDialogForFrame(null);
		}
		public static JDialog createDialogForFrame(JFrame frame)    {
			return createTitledDialog(frame, "");
		}


		public static JDialog createTitledDialog(JFrame frame, String title) {
			return new JDialog(frame, title);
		}
		/**
		 * A single cache shared by hasIcon, getIcon and registerIcon, so an icon registered
		 * anywhere can be found by its full name everywhere.
		 */
		private static final IconCache iconRegistry = new IconCache();

		public static boolean hasIcon(String iconname) {
			return iconRegistry.contains(iconname);
		}

		public static Icon getIcon(String fullName) {
			return iconRegistry.getIcon(fullName);
		}

		public static void registerIcon(ImageIcon icon, String fullName) {
			iconRegistry.addIcon(icon, fullName);
		}

		public static JFormattedTextField getFormattedTextField()    {
			return new JFormattedTextField();
		}

		/**
		 * A spinner from 0 to 100 that starts at 0, built through createRangeSpinner's checks.
		 */
		public static JSpinner createSpinner() {
			return createRangeSpinner(0, 100, 0);
		}

		/**
		 * Validates the range with Args before building anything. For example, min=0 max=10
		 * default=5 passes, and the failure messages include the "min=… max=… default=…" text to
		 * help diagnosis.
		 */
		public static JSpinner createRangeSpinner(int min, int max,
				int defaultValue) {
			String args = "min=" + min + " max="+ max+ " default=" + defaultValue;
			Args.checkInRange(defaultValue, min, max, "Default outside range " + args);
			Args.checkArgument(min <= max, "Min value > max " + args);
			JSpinner result = new JSpinner();
			SpinnerNumberModel model = new SpinnerNumberModel();
			model.setMinimum(min);
			model.setMaximum(max);
			model.setValue(defaultValue);
			result.setModel(model);
			// The cast relies on the editor that JSpinner installs for a SpinnerNumberModel, whose
			// first child is its JFormattedTextField.
			JComponent comp = result.getEditor();
			JFormattedTextField field = (JFormattedTextField) comp.getComponent(0);
			DefaultFormatter formatter = (DefaultFormatter) field.getFormatter();
			// With commit-on-valid-edit, each valid keystroke updates the model straight away, so
			// change listeners fire while the user types rather than only on Enter or focus loss.
			formatter.setCommitsOnValidEdit(true);
			return result;
		}

		public static File createFile(String fileName) {
			return new File(fileName);
		}

		public static ColoredCheckBox createColorSwatch(Color color, String text, String toolTip) {
			return new ColoredCheckBox(color, text, toolTip);
		}

		public static StringBuilder createBuilder(int initialCapacity) {
			return new StringBuilder(initialCapacity);
		}

		/**
		 * Creates an ElementMenuItem from the icon name exactly as given, with no size suffix
		 * added.
		 */
		public static ElementMenuItem createToolbarAction(
				AbstractAction action, String iconName, String text, String toolTipText) {
			return new ElementMenuItem(action, iconName, text, toolTipText);
		}

		/**
		 * Same as createToolbarAction, but the text, tooltip and 24-pixel icon name come from the
		 * MenuAction.
		 */
		public static ElementMenuItem createActionFromKey(AbstractAction action, MenuAction actionKey) {
			return new ElementMenuItem(
					action, iconNameWith24(actionKey.getIconName()), actionKey.getText(),
					actionKey.getToolTipText());
		}
		/**
		 * Adds "24" only when the name does not already end with it. "paste" becomes "paste24" and
		 * "paste24" stays the same, which is why applying it twice is harmless.
		 */
		private static String iconNameWith24(String iconName) {
			String result = iconName;
			if ( ! result.endsWith("24")) {
				result = result + "24";
			}
			return result;
		}
		/**
		 * The name is normalised here and again inside createMenuItemWithIcon. Because
		 * iconNameWith24 leaves an already suffixed name alone, the item still loads a single
		 * "…24" icon.
		 */
		public static JMenuItem createMenuItemFromKey(MenuAction actionKey, AbstractAction action) {
			JMenuItem result = createMenuItemWithIcon(action, 
					actionKey.getText(), actionKey.getToolTipText(),
					iconNameWith24(actionKey.getIconName()));
			result.setAccelerator(actionKey.getKeyStroke2());
			return result;
		}
		/**
		 * Looks up the action by key in the shared action set and passes the raw icon name on,
		 * relying on createMenuItemWithIcon to add the 24 suffix. The accelerator comes from
		 * getKeyStroke2.
		 */
		public static JMenuItem createDefaultMenuItem(MenuAction actionKey) {
			AbstractAction action = AppPaths.getActionSet().getAction(actionKey.getKey());
			JMenuItem result = createMenuItemWithIcon(action, 
					actionKey.getText(), actionKey.getToolTipText(),
					actionKey.getIconName());
			result.setAccelerator(actionKey.getKeyStroke2());
			return result;
		}
		/**
		 * Unlike the createShortcutButton-based factories, this loads the icon name with no size
		 * suffix, and the tooltip has no shortcut line.
		 */
		public static JButton createButtonFromKey(MenuAction actionKey) {
			return createActionIconButton (
					AppPaths.getActionSet().getAction(actionKey.getKey()), 
					ImageUtils.getIcon(actionKey.getIconName()), "",	actionKey.getToolTipText());
		}

		/**
		 * The viewport holds a getPanel() panel, so tooltips set on that panel go to balloons.
		 */
		public static JScrollPane createScrollPanel() {
			JScrollPane result = getScrollPane();
			result.setViewportView(getPanel());
			return result;
		}
		/**
		 * Left-aligned with zero horizontal and vertical gaps, whereas createLeftFlowLayout keeps
		 * FlowLayout's default gaps of 5 pixels.
		 */
		public static LayoutManager createFlowLayout() {
			return new FlowLayout(FlowLayout.LEFT, 0, 0);
		}
		public static LayoutManager createLeftFlowLayout() {
			return new FlowLayout(FlowLayout.LEFT);
		}

		/**
		 * The icon comes from this class's IconCache, not from ImageUtils, so the name must match
		 * one passed to registerIcon. The icon-text gap is zero so the icon sits right against the
		 * text.
		 */
		public static JLabel createLabelWithIcon(String text, String iconName) {
			JLabel result = createLabel(text);
			result.setIconTextGap(0);
			result.setIcon(getIcon(iconName));
			return result;
		}

		/**
		 * Right-aligned like createTrailingLabel, with its icon also taken from the IconCache. It
		 * keeps the default icon-text gap.
		 */
		public static JLabel createAlignedIconLabel(String text, String iconName) {
			JLabel result = createTrailingLabel(text);
			result.setIcon(getIcon(iconName));
			return result;
		}

		/**
		 * Builds the chapter-type panel from the chapter types file that StoryXml reports.
		 */
		public static TypeComboPanel createChapterTypeComboPanel() {
			return createTypeComboPanel(StoryXml.getChapterTypesFile());
		}
		public static TypeComboPanel createTypeComboPanel(String fileName) {
			return new TypeComboPanel(fileName);
		}

		public static LabelPositionComboBox createLabelPositionComboBox() {
			return new LabelPositionComboBox();
		}

}
