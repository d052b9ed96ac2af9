/*
 * A combo box that lists, for a given tag, every descendant of the story item containing a given
 * element, led by a prompt entry that has no element. populate() creates the model once and
 * refills it on each call. The item listener publishes the element of each newly selected entry
 * through ElementPublisher and skips the prompt. ComboItem pairs an element with its tree label
 * and shortens the displayed text.
 */
package app.screen;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.events.ElementPublisher;
import app.model.TabLabels;
import app.story.StoryXml;
import app.tree.StoryTreeLabelProvider;
import app.tree.TreeItemStyle;
import language.ResourceStrings;

/**
 * This component lists the elements with a given tag below the
 * containing story item; selecting one publishes it.
 *
 */
public class ElementComboBox extends JComboBox implements ElementSelector {
        /**
         * Created lazily by the first populate() and reused afterwards.
         */
        private DefaultComboBoxModel model;
        private final TreeItemStyle formatter = new StoryTreeLabelProvider();

        public ElementComboBox() {
            
            addItemListener(new SelectionListener());
        }        

        class SelectionListener implements ItemListener {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Swing also fires DESELECTED for the previous item; only the new selection is
                // handled.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    ElementComboBox list = (ElementComboBox) evt.getSource();
                    ComboItem entry = (ComboItem) list.getSelectedItem();
                    Element element = entry.getElement();
                    // The prompt entry carries a null element, so selecting it publishes nothing.
                    if (element != null) {
                        ElementPublisher.publishAttached(element);
                    }
                }
            }
        }
        
        @Override
        public Element getSelectedElement() {
            // Returns null when nothing is selected or when the prompt is selected.
            Element result = null;
            ComboItem entry = (ComboItem) getSelectedItem();
            if (entry != null) {
                result = entry.getElement();
            }
            return result;
        }

        @Override
        public void checkElement(Element element) {
            // Only rejects null; any other element passes.
            if (element == null) {
                throw new IllegalArgumentException("Cannot visit null Element.");
            }
        }

        public void populate(final Element parent, final String tag) {
            if (model == null) {
                model = new DefaultComboBoxModel<>();
            }
            this.setModel(model);
            fillItems(parent, tag);
        }

        private void fillItems(final Element parent, final String tag) {
            // After the clear, DefaultComboBoxModel selects the first element added, which is the
            // prompt. The resulting SELECTED event publishes nothing.
            model.removeAllElements();
            Element ancestor = StoryXml.getContainingStoryItem(parent);
            List<Element> list = XmlUtils.getAllDescendents(ancestor, tag);
            String tabName = TabLabels.getCapitalized(tag);
            // The prompt text joins the "GO TO" resource string and the capitalized tag name.
            model.addElement(new ComboItem(ResourceStrings.getString("GO TO") + " " + tabName));
            for (Element element: list) {
                model.addElement(new ComboItem(element));
            }
        }
            
        private class ComboItem {
            private final Element element;
            private final String text;

            public ComboItem(String text) {
                element = null;
                this.text = text;
            }

            public ComboItem(Element element) {
                this.element = element;
                this.text = formatter.getLabel(this.element);
            }

            Element getElement() {
                return element;
            }

            @Override
            public String toString() {
                // A 40-character label shows as its first 33 characters plus "...", which makes
                // 36.
                final int max = 36;
                String info = text;
                if (info.length() > max) {
                    info = info.substring(0, max - 3) + "...";
                }
                return info;
            }
        }        
    }
