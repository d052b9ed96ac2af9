/*
 * Shows a color picker with a row of buttons for recently used colors, which are kept in stored
 * settings as six-digit hex strings. Each constructor must call setColor before initLayout,
 * because initLayout seeds the picker from the color field. setColor and getColor both record the
 * color in the recent list. Picker changes are published on the event bus only when a section has
 * been set.
 */
package ui.color;

import app.project.RecentFileList;

import com.bric.swing.ColorPicker;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

import org.bushe.swing.event.EventBus;

import utils.CommonColorUtils;

/**
 * Dialog for choosing a color.
 * <p/>
 * The result of the color selection is returned via eventbus event.
 */
public final class ColorPickerDialog extends BaseDialog implements ColorSelectable {

    /**
     * This field holds the last color set from outside or from a recent button, and it seeds the
     * picker's starting RGB.
     */
    private Color color = null;
    /**
     * The section tags each published ColorSelectedEvent; while it is null, no events are sent.
     */
    private String section = null;
    /**
     * The picker stays null until initLayout runs, so setColor skips updating it during
     * construction.
     */
    private ColorPicker picker = null;

    /**
     * Constructor
     */
    public ColorPickerDialog(Color color, String title) {
        // The order of these calls matters. setColor stores the color before initLayout reads it,
        // and addDefaultRecentColors fills the recent list before layoutComponents builds buttons
        // from it.
        super(title, DialogSpec.ColorPickerDialog);
        initDialog();
        setColor(color);
        addDefaultRecentColors();
        initLayout();
        layoutComponents();
    }

    /**
     * Constructor
     */
    public ColorPickerDialog(Color color, String section, String title) {
        super(title, DialogSpec.ColorPickerDialog);
        initDialog();
        setSection(section);
        setColor(color);
        addDefaultRecentColors();
        initLayout();
        layoutComponents();
    }

    /**
     * Tops up a short recent list using a count read once before any adds. For example, with 4
     * stored entries only the RED and GREEN lines run.
     */
    private void addDefaultRecentColors() {
        RecentFileList mruColors = new RecentFileList("COLORS/RECENT");
        mruColors.getFromStorage();

        final int count = mruColors.getCount();
        if (count < 6)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.RED));
        if (count < 5)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.GREEN));
        if (count < 4)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.BLUE));
        if (count < 3)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.BLACK));
        if (count < 2)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.WHITE));
        if (count < 1)
            mruColors.addEntry(CommonColorUtils.getHexColor(Color.YELLOW));

        mruColors.putIntoStorage();
    }

    /**
     * Only entries that are exactly six characters long get a button. The return value reflects
     * the stored count, and it decides whether the panel is added at all.
     */
    private boolean addRecentButtons(JPanel recentPicks) {
        RecentFileList mruColors = new RecentFileList("COLORS/RECENT");
        mruColors.getFromStorage();

        for (int i = 0; i < mruColors.getCount(); i++) {
            String colorText = (String) mruColors.getEntry(i);

            if (colorText.length() == 6) {
                Color bgColor = parseHexColor(colorText);
                JButton button = ComponentFactory.getButton();
                button.setText("");
                button.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, bgColor, Color.GRAY));
                button.setBackground(bgColor);
                button.setToolTipText(ResourceStrings.getString("CLICK TO SELECT THIS COLOR"));
                button.setOpaque(true);
                button.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The button's background holds its color, so clicking it reads that color
                        // back rather than re-parsing the hex text.
                        Color buttonColor = ((JButton)e.getSource()).getBackground();
                        setColor(buttonColor);
                    }
                });
                recentPicks.add(button);
            }
        }

        return mruColors.getCount() > 0;
    }

    /**
     * Parse a color string of the form RRGGBB, where RR, GG, and BB are hexadecimal values
     * 0..255.
     */
    private Color parseHexColor(final String colorText) {
        // Each pair of characters is read as base 16; for example, "1A2B3C" gives red 26, green 43
        // and blue 60.
        int red = Integer.parseInt(colorText.substring(0, 2), 16);
        int green = Integer.parseInt(colorText.substring(2, 4), 16);
        int blue = Integer.parseInt(colorText.substring(4, 6), 16);
        return new Color(red, green, blue);
    }


    /**
     * Create the color picker.
     */
    private void initLayout() {
        picker = new ColorPicker(true, false);
        picker.setRGB(color.getRed(), color.getGreen(), color.getBlue());
        picker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Publish a color selection event as soon as the color changes.
                // (If no section was specified, then won't fire).
                if (section != null && evt.getPropertyName().equals("selected color"))
                    EventBus.publish(new ColorSelectedEvent(picker.getColor(), section));
            }
        });
    }

    /**
     * Layout all components.
     */
    private void layoutComponents() {
        // Both the picker and the recent-colors panel fill one growing column, each on its own
        // row.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));

        add(picker, "wrap");

        // Add recently used colors
        JPanel recentPicks = ComponentFactory
                .createBorderedPanel(ResourceStrings.getString("RECENTLY USED COLORS [CLICK TO SELECT]"));
        recentPicks.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));

        if (addRecentButtons(recentPicks))
            add(recentPicks, "wrap");
    }


    /**
     * Set the color.
     *
     * @param color The color
     */
    @Override
    public void setColor(final Color color) {
        // Each call also pushes the color into the stored recent list, including the call made
        // while the dialog is being built.
        this.color = color;

        RecentFileList mruColors = new RecentFileList("COLORS/RECENT");
        mruColors.getFromStorage();
        mruColors.addEntry(CommonColorUtils.getHexColor(color));
        mruColors.putIntoStorage();

        if (picker != null)
            picker.setRGB(color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Return the color to the container. This also saves the color to the
     * list of most recently used colors.
     */
    @Override
    public Color getColor() {
        // The picker's current color is recorded as recent before it is returned, so each call
        // also writes to storage.
        RecentFileList mruColors = new RecentFileList("COLORS/RECENT");
        mruColors.getFromStorage();
        mruColors.addEntry(CommonColorUtils.getHexColor(picker.getColor()));
        mruColors.putIntoStorage();
        return picker.getColor();
    }

    /**
     * Set the section under which color selection events are published.
     *
     * @param section The section
     */
    @Override
    public void setSection(final String section) {
        this.section = section;
    }
}
