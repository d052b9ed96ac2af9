/*
 * Edits the e-book metadata held on the story's overview element: title, author, key words,
 * comments, publisher, identifiers, series and publication date. init reads the overview into a
 * StoryInfo and fills the fields. layoutFields places the fields and writes in the key words, and
 * the dialog then listens for DateChangedEvent on the EventBus. When OK is pressed, exit copies
 * every field back into the StoryInfo; in either case it then publishes an ElementRemovedEvent for
 * the overview element.
 */
package app.export.ui;

import app.story2.StoryInfo;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.events.ElementRemovedEvent;
import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import language.ResourceStrings;

import xmlutils.XmlUtils;

public class EpubSettingsDialog extends BaseDialog implements EventSubscriber {

	private JTextField[] keyWordFields;
	private JTextPane commentsPane;
	private JTextField titleField;
	private JTextField authorField;
	private JTextField publisherField;
	private JTextField isbnField;
	private JTextField amazonIdField;
	private JTextField doiField;
	private JTextField seriesField;
	private JSpinner seriesIndexSpinner;
	private DateField publicationDateField;
	private StoryInfo epubData;

	public EpubSettingsDialog() {
		super(ResourceStrings.getString("EDIT EPUB SETTINGS"), DialogSpec.EditEPUBSettingsDialog);
		// Order matters: init must create epubData and the fields before layoutFields adds them
		// and reads the key words from epubData.
		initDialog();
		init();
		layoutFields();
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		
		EventBus.subscribe(DateChangedEvent.class, this);

	}

	@Override
	public boolean exit() {
		if (isOkPressed()) {
			epubData.setComments(commentsPane.getText());
			epubData.setPublisher(publisherField.getText());
			epubData.setTitle(titleField.getText());
			epubData.setAuthor(authorField.getText());
			epubData.setIsbn(isbnField.getText());
			epubData.setAmazonId(amazonIdField.getText());
			epubData.setSeriesName(seriesField.getText());
			// The spinner holds a Double, so the stored index is its decimal string; for example,
			// 2.0 is stored as "2.0".
			epubData.setSeriesIndex("" + seriesIndexSpinner.getValue());
			epubData.setDoi(doiField.getText());
			// There are exactly five key words, matching the five fields created in init.
			for (int i = 0; i < 5; i++) {
				epubData.setKeyWord(i, keyWordFields[i].getText());
			}
			epubData.setPublishedDate(publicationDateField.getStoryDate());
		}

		// This runs whether or not OK was pressed.
		EventBus.publish(new ElementRemovedEvent(StoryXml.findOverview(StoryXml.getRoot())));
		return false;
	}

	private void init() {
		Element overviewElement = StoryXml.findOverview(StoryXml.getRoot());
		// The check runs only when assertions are enabled; otherwise a null overview is passed on
		// to StoryInfo.
		assert overviewElement != null;
		epubData = new StoryInfo(overviewElement);
		keyWordFields = new JTextField[5];
		for (int i = 0; i < 5; i++) {
			keyWordFields[i] = ComponentFactory.createBlankField();
		}
		commentsPane = ComponentFactory.createMarginTextPane();
		commentsPane.setText(epubData.getComments());
		commentsPane.setToolTipText(ResourceStrings.getString("COMMENTS ABOUT EBOOK"));

		publisherField = ComponentFactory.createTipField(epubData.getPublisher(),
				ResourceStrings.getString("EBOOK PUBLISHER"));
		titleField = ComponentFactory.createTipField(epubData.getTitle(), ResourceStrings.getString("TITLE"));
		authorField = ComponentFactory.createTipField(epubData.getAuthor(), ResourceStrings.getString("AUTHOR"));
		isbnField = ComponentFactory.createTipField(epubData.getIsbn(), ResourceStrings.getString("ISBN ID TOOLTIP"));
		amazonIdField = ComponentFactory.createTipField(epubData.getAmazonId(),
				ResourceStrings.getString("AMAZON ID TOOLTIP"));
		doiField = ComponentFactory.createTipField(epubData.getDoi(), ResourceStrings.getString("DOI ID TOOLTIP"));

		seriesField = ComponentFactory.createTipField(epubData.getSeriesName(),
				ResourceStrings.getString("SERIES NAME"));
		seriesIndexSpinner = new JSpinner();
		String start = epubData.getSeriesIndex();
		// A blank stored index starts the spinner at 1.0. Double.valueOf accepts the trailing d,
		// and a non-numeric stored value makes it throw NumberFormatException.
		if (start.trim().length() == 0) {
			start = "1.00d";
		}
		// The range is 0 to 99999.99 in steps of 1, so an index of 2.5 steps up to 3.5 or down to
		// 1.5.
		seriesIndexSpinner.setModel(new SpinnerNumberModel(Double.valueOf(start), Double.valueOf(0.00),
				Double.valueOf(99999.99), Double.valueOf(1.00)));
		// The editor shows up to two decimals and drops trailing zeros, so 1.0 displays as 1 and
		// 2.5 as 2.5.
		JSpinner.NumberEditor editor = new JSpinner.NumberEditor(seriesIndexSpinner, "####.##");
		seriesIndexSpinner.setEditor(editor);

		// DATE_KEY_PUBLISHED is the key that onEvent matches, and MMM yyyy is the format it
		// reapplies.
		publicationDateField = new DateField("DATE_KEY_PUBLISHED", "", "MMM yyyy", false);

		// The published-date child is created when absent, so StoryDate always wraps an element.
		Element datePublished = XmlUtils.createElementIfMissing(overviewElement,
				NodeName.publishedDate.getNodeName());
		StoryDate storyDate = new StoryDate(datePublished);

		publicationDateField.setStoryDate(storyDate);
	}

	private void layoutFields() {
		setLayout(ComponentFactory.createMigLayout("",
				"[align right][grow,fill][align right][grow,fill][align right][grow,fill]",
				"[][]10[]10[grow,fill]10[]"));
		add(ComponentFactory.createLabel(ResourceStrings.getString("TITLE")));
		add(titleField, "span x, wrap");
		add(ComponentFactory.createLabel(ResourceStrings.getString("AUTHOR")));
		add(authorField, "span x, wrap");
		add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("KEY WORDS")));
		for (int i = 0; i < keyWordFields.length; i++) {
			// The first field starts a row that spans all columns and is split into five cells,
			// the middle three fill the next cells, and the last one wraps.
			if (i + 1 < keyWordFields.length) {
				if (i == 0) {
					add(keyWordFields[i], "span x, split 5");
				} else {
					add(keyWordFields[i]);
				}
			} else {
				add(keyWordFields[i], "wrap");
			}
			// Tooltips number the fields from 1, so index 0 reads as #1.
			keyWordFields[i].setToolTipText(ResourceStrings.getString("SET KEY WORD") + " #" + (1 + i));
			keyWordFields[i].setText(epubData.getKeyWord(i));
		}
		add(ComponentFactory.createLabel(ResourceStrings.getString("COMMENTS")), "aligny top");
		JScrollPane scroll = ComponentFactory.getScrollPane();
		scroll.setViewportView(commentsPane);
		add(scroll, "span x, wrap");
		add(ComponentFactory.createLabel(ResourceStrings.getString("PUBLISHER")));
		add(publisherField, "span x, wrap");
		add(ComponentFactory.createLabel(ResourceStrings.getString("ISBN ID")));
		add(isbnField);
		add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("AMAZON ID")));
		add(amazonIdField);

		add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("DOI ID")));
		add(doiField, "wrap");
		add(ComponentFactory.createLabel(ResourceStrings.getString("SERIES NAME")));
		add(seriesField);
		add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("SERIES INDEX")));
		add(seriesIndexSpinner, "wrap");

		add(ComponentFactory.createLabel(ResourceStrings.getString("PUBLICATION DATE")));
		add(publicationDateField, "span x,wrap");
	}

	@Override
	public void onEvent(Object event) {
		// The cast relies on the subscription being only for DateChangedEvent.
		String dateKey = ((DateChangedEvent) event).getDateKey();
		if (dateKey.equals("DATE_KEY_PUBLISHED")) {
			StoryDate date = ((DateChangedEvent) event).getStoryDate();
			// The incoming date takes the field's own format before display, so the field keeps
			// showing month and year.
			date.setFormat(publicationDateField.getFormat());
			publicationDateField.setStoryDate(date);
		}
	}

}
