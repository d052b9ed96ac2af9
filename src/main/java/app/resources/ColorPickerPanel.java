package app.resources;

import app.story.AppUtils;
import app.story.ColorChooser;

import app.swing.factory.ComponentFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * This panel handles color selection.
 * The user selects a color, the panel displays it, and
 * you can read the color by accessing the panel using getColor().
 */

public class ColorPickerPanel extends JPanel {

    private JButton colorButton;
    private JLabel colorSwatch;
    private Color color = null;
    private String itemName = "";
    private Element element = null;

    /**
     * When the panel receives a new color it sends an
     * {@link app.resources.ColorEvent}.
     */
    public ColorPickerPanel() {
        // With an empty item name the button sets the color but never publishes, because
        // chooseAndPublish returns before the event on an empty name.
        this("");
    }

    public ColorPickerPanel(String text) {
        itemName = text;
        initComponents();
        layoutComponents();

    }

    /**
     * @param text    The item name sent with each color event.
     * @param element For linking the selection to an element.
     */
    public ColorPickerPanel(String text, Element element) {
        this(text);
        this.element = element;
    }

    private void initComponents() {
        colorButton = ComponentFactory.createPlainButton("Color");
        colorSwatch = ComponentFactory.createLabel("        ");
        colorSwatch.setOpaque(true);
        colorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseAndPublish();
            }
        });
    }

    private void layoutComponents() {
        setLayout(new MigLayout(
                "",
                "[]10[grow,fill]",
                "[grow]"));

        if (AppUtils.isMac()) {
            add(colorButton, "w 180");
        } else {
            add(colorButton, "w 120");
        }

        add(colorSwatch, "wrap");
    }

    public void setText(String text) {
        colorButton.setText(text);
    }

    /**
     * Also refresh the button's look and feel.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        // The JPanel constructor calls updateUI before initComponents has created the button, so
        // the button can be null here.
        if (colorButton != null) {
            colorButton.updateUI();
        }
    }

    private void chooseAndPublish() {
        // Nothing is published when the dialog is cancelled or the same color is chosen again.
        if (chooseColor()) {
            colorSwatch.setBackground(color);
            // An empty item name stops the event, but the chosen color is kept.
            if(itemName.isEmpty()) return;
            if (element == null) {
                // The element is attached only when this panel was built with one.
                EventBus.publish(new ColorEvent(color, itemName));
            } else { // element != null
                final ColorEvent event = new ColorEvent(color, itemName);
                event.setElement(element);
                EventBus.publish(event);
            }
        }
    }

    /**
     * Brings up a color chooser. Sets the default color to the last
     * selected color.
     *
     * @return True if the color was set, false otherwise.
     */
    private boolean chooseColor() {

        final Color newColor = ColorChooser.chooseColor(color, "Select Color");

        if (newColor != null) {
            // Choosing the current color counts as no change, so no event follows.
            if (!newColor.equals(color)) {
                color = newColor;
                return true;
            }
        }
        return false;
    }

    /**
     * @return The color that the user selected.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Set the color silently without publishing the color.
     */
    public void setColorSilently(Color color) {
        // The next chooser opens on this color, and picking it again publishes nothing.
        this.color = color;
        colorSwatch.setBackground(color);
    }

    /**
     * Set the color and publish the change to any interested listener.
     * See {@link ColorEvent}.
     */
    public void setColor(Color color) {
        this.color = color;
        colorSwatch.setBackground(color);
        // Unlike chooseAndPublish, this publishes even when the item name is empty. The element is
        // attached only when this panel was built with one.
        final ColorEvent event = new ColorEvent(this.color, itemName);
        event.setElement(element);
        EventBus.publish(event);
    }


}
