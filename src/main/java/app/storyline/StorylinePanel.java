/*
 * Provides a scrollable layered canvas on which storyline cards, scene cards, text labels,
 * connection bars and end markers sit at absolute positions. Each kind goes on its own layer, so
 * higher-numbered layers paint over lower ones. Cards added through the add methods extend the
 * tracked right and bottom extents. drawConnections then joins each given storyline card to every
 * scene card that references its storyline, and updateLayout sizes the canvas from those extents.
 * clear empties every layer and resets the extents, so a redraw should start with it.
 */
package app.storyline;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import app.storyline.model.StorylineCardSize;
import app.settings2.Setting;
import ui.icon.DecorationIconFactory;

/**
 * Scroll panel and other support for storyline view (NOT dialog).
 */
public class StorylinePanel extends JPanel {

    /**
     * Uses the default null layout of a layered pane, so every child must have its bounds set
     * before it is added or it will not show.
     */
    private JLayeredPane layers;
    /**
     * Largest bottom edge seen among added cards, in pixels; together with maxWidth it decides the
     * canvas size in updateLayout.
     */
    private int maxHeight = 0;
    private JScrollPane scrollPane;
    private int maxWidth = 0;

    /**
     * Layer depths: a higher number paints above a lower one, so markers cover scene cards, which
     * cover storyline cards, which cover connection bars and labels.
     */
    private static final int LABEL_LAYER = 0;
    private static final int CONNECTION_LAYER = 1;
    private static final int STORYLINE_LAYER = 2;
    private static final int SCENE_LAYER = 3;
    private static final int MARKER_LAYER = 4;

    private static final Font labelFont = new Font(
            Setting.SCREEN_FONT_FAMILY.getStringDefault(),
            Font.PLAIN, 16);

    public StorylinePanel() {
        init();
    }

    private void init() {
        setOpaque(true);
        layers = new JLayeredPane();
        setLayout(new BorderLayout());

        scrollPane = ComponentFactory.getScrollPane();
        scrollPane.setViewportView(layers);
        add(scrollPane, BorderLayout.CENTER);
    }

    public void addStorylineComponents(List<StorylineCard> components) {
        for (Component component : components) {
            // Bounds are read right after adding, so callers must position each card first. For
            // example, a card at x=100 with width 150 raises maxWidth to 250 if it was smaller.
            layers.add(component, new Integer(STORYLINE_LAYER));
            if (component.getBounds().x + component.getBounds().width > maxWidth) {
                maxWidth = component.getBounds().x + component.getBounds().width;
            }
            if (component.getBounds().y + component.getBounds().height > maxHeight) {
                maxHeight = component.getBounds().y + component.getBounds().height;
            }
        }
    }

    /**
     * Add a non-interactive label to the view
     *
     * @param text    Visible to user
     * @param toolTip About the label
     * @param x       Horizontal position
     * @param y       Vertical position
     */
    public void addLabel(String text, String toolTip, int x, int y) {
        JLabel label = ComponentFactory.createLabelWithTip(text, toolTip);
        label.setFont(labelFont);
        // The label is exactly as wide as its text in the 16-point font and as tall as the font
        // size, since no layout manager will size it.
        int width = SwingUtilities.computeStringWidth(label.getFontMetrics(labelFont), text);
        label.setBounds(x, y, width, labelFont.getSize());
        layers.add(label, new Integer(LABEL_LAYER));
    }

    public void addSceneComponents(List<SceneCard> components) {
        for (Component component : components) {
            layers.add(component, new Integer(SCENE_LAYER));
            if (component.getBounds().x + component.getBounds().width > maxWidth) {
                maxWidth = component.getBounds().x + component.getBounds().width;
            }
            if (component.getBounds().y + component.getBounds().height > maxHeight) {
                maxHeight = component.getBounds().y + component.getBounds().height;
            }
        }
    }

    public void drawConnections(List<StorylineCard> selected, List<SceneCard> scenes) {
        for (StorylineCard component : selected) {
            assert component.getLocation() != null;
            assert component.getPreferredSize() != null;

            List<SceneCard> sws = findConnectedScenes(component, scenes);
            // One-based position within this card's connected scenes; only the last scene gets a
            // circle marker and the others get triangles, so three scenes give triangle, triangle,
            // circle.
            int count = 1;
            for (SceneCard sceneComponent : sws) {
                assert sceneComponent.getLocation() != null;
                assert sceneComponent.getPreferredSize() != null;
                ColorSwatchPanel connection = createConnection(component, sceneComponent);
                layers.add(connection, new Integer(CONNECTION_LAYER));

                int size = 24;
                Icon icon;
                if (count == sws.size()) {
                    icon = createCircleIcon(size, component.getStoryline().getColor());
                } else {
                    icon = createTriangleIcon(size, component.getStoryline().getColor());
                }
                JLabel marker = ComponentFactory.getLabel();
                marker.setIcon(icon);
                marker.setToolTipText(component.getStoryline().getDisplayName());
                // With size 24, x is the scene's left edge minus 20, placing the marker just left
                // of the scene card; y centers the marker on the storyline card's middle using the
                // current card height.
                marker.setBounds(sceneComponent.getLocation().x - size + size / 6, component.getLocation().y + StorylineCardSize.getCurrent().getHeight() / 2 - size / 2, size, size);
                addMarker(marker);
                count++;
            }
        }
    }

    public void addMarker(JLabel label) {
        layers.add(label, new Integer(MARKER_LAYER));
    }

    public Icon createTriangleIcon(int size, Color color) {
        Icon icon = ImageUtils.recolorIcon("MapTriangle" + size, DecorationIconFactory.placeholderColor,
                color);
        return icon;
    }

    public Icon createCircleIcon(int size, Color color) {
        Icon icon = ImageUtils.recolorIcon("MapCircle" + size, DecorationIconFactory.placeholderColor,
                color);
        return icon;
    }

    private ColorSwatchPanel createConnection(StorylineCard storylineComponent, SceneCard sceneComponent) {
        ColorSwatchPanel connectionComponent = new ColorSwatchPanel();

        Point sourcePoint = getSourcePoint(storylineComponent);
        Point destPoint = getDestinationPoint(sceneComponent);
        // Forces the bar to be horizontal, at the vertical middle of the storyline card rather
        // than of the scene.
        destPoint.y = sourcePoint.y;

        connectionComponent.setBackground(storylineComponent.getStoryline().getColor());
        connectionComponent.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        connectionComponent.setToolTipText(storylineComponent.getStoryline().getDisplayName());
        connectionComponent.setLocation(sourcePoint);

        int lineWidth = getConnectionLineWidth();
        // The bar runs from the card's right edge to the scene's left edge and is centered on that
        // middle line. If a scene does not start to the right of the card, the width is zero or
        // negative.
        connectionComponent.setBounds(sourcePoint.x, sourcePoint.y - lineWidth / 2, destPoint.x - sourcePoint.x, lineWidth);

        return connectionComponent;
    }

    private int getConnectionLineWidth() {
        // Maps the stored integer setting through CardWidthOption to a pixel thickness.
        int lineWidth = CardWidthOption.fromIndex(Setting.STORYLINE_CONNECTION_SIZE.getInteger()).getWidth();
        return lineWidth;
    }

    private Point getSourcePoint(Component component) {
        assert component != null;
        // Uses preferred size rather than current size, so the point is right even before the card
        // has been laid out.
        Point result = ComponentFactory.createPoint(0, 0);
        result.x = component.getLocation().x
                + component.getPreferredSize().width;
        result.y = component.getLocation().y
                + component.getPreferredSize().height / 2;
        return result;
    }

    private Point getDestinationPoint(Component component) {
        assert component != null;
        Point result = ComponentFactory.createPoint(0, 0);
        result.x = component.getLocation().x;
        result.y = component.getLocation().y
                + component.getPreferredSize().height / 2;
        return result;
    }

    public void clear() {
        assert layers != null;
        layers.removeAll();
        maxWidth = 0;
        maxHeight = 0;
    }

    public void updateLayout() {
        layers.setOpaque(true);
        setBackgroundColor(Setting.STORYLINE_BACKGROUND_COLOR.getColor());
        // A 20-pixel margin past the furthest card edge lets scrolling reveal the last card fully.
        layers.setPreferredSize(ComponentFactory.createDimension(maxWidth + 20, maxHeight + 20));
        // Deferred until queued events have run, so the scroll reset to the top and the refresh
        // happen after the new preferred size takes effect.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.getVerticalScrollBar().setValue(0);
                updateUI();
            }
        });
    }

    /**
     * Keeps the order of the scenes list, which decides which scene counts as last in
     * drawConnections.
     */
    private List<SceneCard> findConnectedScenes(StorylineCard storylineComponent, List<SceneCard> scenes) {
        List<SceneCard> result = new ArrayList<>();
        for (SceneCard component : scenes) {
            if (storylineComponent.getStoryline().isReferencedBy(component.getScene())) {
                result.add(component);
            }
        }
        return result;
    }

    public void setBackgroundColor(Color color) {
        if (layers == null) {
            throw new IllegalStateException("Cannot set background color. Layer pane is null.");
        }
        layers.setBackground(color);
    }

    /**
     * Returns the layered pane holding all drawn content, not this wrapper with its scroll pane.
     */
    JComponent getView() {
        return layers;
    }
}
