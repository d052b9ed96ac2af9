/*
 * A dialog that lists elements under a given parent by their labels, so the user can pick one to
 * link to. The constructor builds an empty list in a scroll pane, adds it to the dialog, then
 * fills it. Scenes are gathered chapter by chapter; other tags are gathered as all descendants
 * with that name. The elements list stays parallel to the displayed names, so exit maps the
 * selected row index back to its Element. A double click sets OK and asks the dialog to exit.
 * AddLinkAction reads isOkPressed and getSelectedElement after setVisible.
 */
package app.ui.link;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.tree.StoryTreeLabelProvider;
import app.xml.NodeName;

public class LinkSelectorDialog extends BaseDialog {

	private JList list;
	private JScrollPane scrollPane;
	private Element selectedElement = null;
	/**
	 * Kept index-aligned with the list's names, so a selected row index picks the matching
	 * element.
	 */
	private List<Element> elements = null;
	private final StoryTreeLabelProvider elementFormatter;
	private final String childTag;

	/**
	 * 
	 * @param parent never null
	 */
	public LinkSelectorDialog(Element parent, String childTag, String title) {
		super(title, DialogSpec.LinkSelectorDialog);
		assert parent != null;
		elementFormatter = new StoryTreeLabelProvider();
		this.childTag = childTag;
		initLayout();
		attachToDialog();
		populateList(parent);
	}

	private void initLayout() {
		scrollPane = ComponentFactory.getScrollPane();
		scrollPane.setPreferredSize(new Dimension(300,150));
		list = ComponentFactory.createList();
		// A placeholder empty model; populateList replaces it through setListData.
		list.setModel(new AbstractListModel() {
			String[] items = new String[0];
			@Override
			public int getSize() {
				return items.length;
			}

			@Override
			public Object getElementAt(int i) {
				return items[i];
			}
		});
		scrollPane.setViewportView(list);
	}
	
	private void attachToDialog() {
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);		
	}

	/**
	 * Records the element selected in the list.
	 * @return false
	 */
	@Override
	public boolean exit() {
		// With no row selected the index is -1, so selectedElement keeps its previous value, null
		// on a first exit.
		if (list.getSelectedIndex() >= 0)
			selectedElement = elements.get(list.getSelectedIndex());
		return false;
	}
	
	
	
	/**
	 * May return null.
	 */
	public Element getSelectedElement() {
		return selectedElement; 
	}
	
	
	/**
	 * Finds the children of the parent and inserts them into the list.
	 * 
	 * @param parent
	 */
	private void populateList(Element parent) {
		assert parent != null;
		assert childTag != null;
		String parentTag = parent.getNodeName();
		assert parentTag.length() > 0;
		list.setListData(buildNames(parent, childTag));
		list.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click count of 2 or more sets OK before asking the dialog to exit, so exit
				// records whichever row the clicks selected.
				if (e.getClickCount() >= 2) {
					setOkPressed(true);					
					getDialog().exit();
				}
			}
					
		});
	}

	
	
	/**
	 * 
	 * @param parent element, never null
	 * @param childTag the name of the elements to collect, never null
	 * @return the labels of all descendents of parent with childTag
	 */
	private String[] buildNames(Element parent, String childTag) {
		// This initial empty list is replaced by either branch below.
		elements = new ArrayList<Element>();
		// scenes are collected chapter by chapter
		if (childTag.equalsIgnoreCase(NodeName.scene.getNodeName()))
			elements = collectScenes(parent);
		else
			elements = XmlUtils.getAllDescendents(parent, childTag);
		// A null element list gives an empty name array.
		String[] names = new String[elements == null ? 0 : elements.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = elementFormatter.getLabel(elements.get(i));
		return names;
	}

	
	/**
	 * Returns scenes in chapter order, each chapter's scenes in the order getList yields them; a
	 * chapter with no scenes adds nothing.
	 */
	private List<Element> collectScenes(Element chaptersElement) {
		assert StoryXml.isChapters(chaptersElement);
		List<Element> result = new ArrayList<Element>();
		List<Element> chapters = XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName());
		for (int i = 0; i < chapters.size(); i++) {
			Element chapter = chapters.get(i);
			assert StoryXml.isChapter(chapters.get(i));
			List<Element> scenes = XmlUtils.getList(chapter, NodeName.scene.getNodeName());
			for (int j = 0; j < scenes.size(); j++) {
				assert StoryXml.isScene(scenes.get(j));
				result.add(scenes.get(j));
			}
		}
		return result;
	}

}
