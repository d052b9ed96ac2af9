package app.screen;

import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.swing.factory.ComponentFactory;

/**
 * A titled row with a font name list and a point size spinner. Attached observers hear each
 * name or size that the user picks; setFontName and setFontSize only show a value and tell
 * nobody.
 */
public class FontPicker extends JPanel {

    private static final int MIN_SIZE = 6;
    private static final int MAX_SIZE = 72;

    private final List<FontChangeObserver> observers = new ArrayList<FontChangeObserver>();
    private JComboBox fontComboBox;
    private JSpinner sizeSpinner;
    /** True while a value is set in code, so that the listeners stay quiet. */
    private boolean updating = false;

    public FontPicker() {
        initLayout();
        attachListeners();
    }

    private void initLayout() {
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        fontComboBox = ComponentFactory.createFontComboBox(fonts);
        sizeSpinner = new JSpinner(new SpinnerNumberModel(12, MIN_SIZE, MAX_SIZE, 1));

        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][]", "[]"));
        add(fontComboBox, "growx 100");
        add(sizeSpinner, "w 60!");
    }

    private void attachListeners() {
        fontComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!updating && e.getStateChange() == ItemEvent.SELECTED) {
                    for (FontChangeObserver observer : observers) {
                        observer.fontNameChanged((String) e.getItem());
                    }
                }
            }
        });

        sizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!updating) {
                    int size = ((Number) sizeSpinner.getValue()).intValue();
                    for (FontChangeObserver observer : observers) {
                        observer.fontSizeChanged(size);
                    }
                }
            }
        });
    }

    /**
     * Adds an observer that hears later user changes.
     */
    public void attach(FontChangeObserver observer) {
        observers.add(observer);
    }

    /**
     * Shows the name; a font that this system lacks is added to the list so that the stored
     * name is still shown.
     */
    public void setFontName(String name) {
        updating = true;
        try {
            if (name != null && ((DefaultComboBoxModel) fontComboBox.getModel()).getIndexOf(name) < 0) {
                fontComboBox.insertItemAt(name, 0);
            }
            fontComboBox.setSelectedItem(name);
        } finally {
            updating = false;
        }
    }

    /**
     * Shows the size, kept within 6 to 72 points.
     */
    public void setFontSize(int size) {
        updating = true;
        try {
            sizeSpinner.setValue(Math.max(MIN_SIZE, Math.min(MAX_SIZE, size)));
        } finally {
            updating = false;
        }
    }

    public void setTitle(String title) {
        setBorder(ComponentFactory.createTitledBorder(title));
    }
}
