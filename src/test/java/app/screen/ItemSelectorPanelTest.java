/*
 * Checks the item selector bar against three idea elements titled A, B and C. The test records the
 * title of each element passed to onSelect and each index passed to onDeleteIndex. It then clicks
 * the navigation and delete buttons in a fixed order. The buttons are taken by their position in
 * the panel's component order, so the indices here depend on that order.
 */
package app.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.main.ShellFixture;
import app.story2.ProjectXmlBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The item selector bar: first/previous/next/last, "n of m", delete request. */
class ItemSelectorPanelTest {

    @Test
    void buttonsMoveThroughTheItemsCountAndAskTheEditorToDelete() throws Exception {
        // The ideas element comes from a fresh project; three idea children with titles A, B and C
        // are appended to it.
        Element ideas = XmlUtils.getFirstChild(new ProjectXmlBuilder().getRootElement(), "ideas");
        for (String title : List.of("A", "B", "C")) {
            Element idea = ideas.getOwnerDocument().createElement("idea");
            Element t = ideas.getOwnerDocument().createElement("title");
            t.setTextContent(title);
            idea.appendChild(t);
            ideas.appendChild(idea);
        }
        List<String> shown = new ArrayList<>();
        List<Integer> deletes = new ArrayList<>();
        // getNodeName returns "idea" to match the name given to the panel, and onParentChanged
        // does nothing here.
        ItemSelectorListener listener = new ItemSelectorListener() {
            public void onParentChanged() { }
            public void onSelect(Element element) { shown.add(XmlUtils.getChildText(element, "title")); }
            public void onDeleteIndex(int index) { deletes.add(index); }
            public String getNodeName() { return "idea"; }
        };
        ItemSelectorPanel panel = ShellFixture.onEdtGet(() -> new ItemSelectorPanel("idea", listener));
        // The selector is pointed at the ideas element before any button is pressed.
        ShellFixture.onEdt(() -> panel.setParentElement(ideas));
        List<JButton> b = ShellFixture.find(panel, JButton.class);
        List<JTextField> counter = ShellFixture.find(panel, JTextField.class);
        // The "last" button selects C. Both text fields then read 3, the current position and the
        // count.
        ShellFixture.onEdt(() -> b.get(5).doClick());
        assertEquals("C", shown.get(shown.size() - 1));
        // The counter is 1-based: the third of three items shows "3".
        assertEquals(List.of("3", "3"), List.of(counter.get(0).getText(), counter.get(1).getText()));
        ShellFixture.onEdt(() -> b.get(3).doClick());
        assertEquals("B", shown.get(shown.size() - 1));
        assertEquals("2", counter.get(0).getText());
        ShellFixture.onEdt(() -> b.get(2).doClick());
        assertEquals("A", shown.get(shown.size() - 1));
        // Going first (A) and then next lands on B again, which is item 2, at index 1 from zero.
        ShellFixture.onEdt(() -> b.get(4).doClick());
        assertEquals("B", shown.get(shown.size() - 1));
        // Delete reports the zero-based index of the current item, so with B selected the listener
        // receives 1 and not the shown 2.
        ShellFixture.onEdt(() -> b.get(1).doClick());
        assertEquals(List.of(1), deletes);
    }
}
