/*
 * Edits one submission element at a time inside the submissions container of a DocumentModel. An
 * item selector chooses the element, and a text editor, four date fields, a result combo box and
 * an amount field show and change its data. The sent-to text and the amount are tied to XmlBeans
 * through one read-write binding group, while the dates and the result go through a Submission
 * wrapper built on the element. A selection flows from onSelect to selectElement and then to
 * onElementSet, so the beans and the editor point at the element before its values are loaded.
 * Event-bus messages about attached, removed and date-changed elements keep the view in step, and
 * editor edits are published back.
 */
package submissions;

import app.find.FindResult;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;

import app.model.ElementType;
import app.model.TabLabels;

import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;

import app.story.StoryXml;

import app.swing.factory.ComponentFactory;

import app.tree.events.ElementChangedEvent;

import app.ui.HelpTopic;

import app.xml.NodeName;

import app.element2.ElementPanel;

import editor.DocumentEditorPanel;

import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;

import story.session.CurrentProject;

import app.story2.DocumentModel;
import app.story2.Submission;

import ui.xml.ElementItem;

import widgets.field.LimitedTextField;

import language.ResourceStrings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class SubmissionEditor extends ElementPanel implements EventSubscriber, ItemSelectorListener {

  /**
   * These keys are given to the date fields and matched in onEvent to send a DateChangedEvent to
   * the right field, so the four values must stay distinct.
   */
  public static final String SENT_DATE_KEY = "DATE_KEY_SENT";
  public static final String REPLY_DATE_KEY = "DATE_KEY_REPLY";
  public static final String PUBLISHED_DATE_KEY = "DATE_KEY_PUBLISHED";
  public static final String PAID_DATE_KEY = "DATE_KEY_PAID";
  private DateField paidDateSelector;
  private DateField publishedDateSelector;
  private DateField replyDateSelector;
  private DateField sentDateSelector;
  private JComboBox resultComboBox;
  private JPanel panel;
  private LimitedTextField amountField;
  private XmlBean amountBean;
  private XmlBean sentToBean;
  private BindingGroup bindingGroup;
  /**
   * Rebuilt on every element change, and the result listener writes the chosen result through it.
   */
  private Submission submission = null;
  private final DocumentModel storyData;
  /**
   * Names of the child elements under a submission that hold the sent-to text and the amount due.
   */
  private static final String SENT_TO_ELEMENT = "sentTo";
  private static final String AMOUNT_DUE_ELEMENT = "amountDue";

  /**
   * initLayout must run before layoutComponents, which adds the fields it creates. The listeners
   * are attached after both, and updateVisibility runs last to choose between the form and the
   * help panel.
   */
  public SubmissionEditor(JFrame parent, final DocumentModel storyData) {
    super(parent, "submissions", "submission", "currentSubmission");
    this.storyData = storyData;
    initLayout();
    layoutComponents();
    // Losing focus or releasing a key in the text pane republishes the container and the selected
    // element, so other views see the edit.
    getEditor().getTextPane().addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        publishChanges();
      }
    });
    getEditor().getTextPane().addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        publishChanges();
      }
    });
    resultComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        JComboBox jcb = (JComboBox) e.getSource();
        // Index -1 means nothing is selected. Any other index is stored as the result code, and
        // the item order set in initLayout makes it equal a SubmissionResult value: choosing the
        // REJECTED item at index 2 stores 2, which fromValue reads back as Rejected.
        if (jcb.getSelectedIndex() >= 0)
          submission.setResultCode(jcb.getSelectedIndex());
      }
    });
    subscribeEvents();
    addRefreshListener(panel);
    updateVisibility();
  }

  private void subscribeEvents() {
    EventBus.subscribe(ElementAttachedEvent.class, this);
    EventBus.subscribe(ElementRemovedEvent.class, this);
    EventBus.subscribe(DateChangedEvent.class, this);
  }

  @Override
  public Element getContainerElement() {
    return storyData.getSubmissionsElement();
  }

  private void initLayout() {
    setHelpButton(ComponentFactory.createDefaultPopupHelp(HelpTopic.IntroductionToSubmissions.getHelpFile()));
    setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", ElementType.submission
        .getDisplayName()));
    getHelpButton().setToolTipText(
        ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.submission.getDisplayName()));
    // Every binding in this method joins this group, and the group is bound together at the end.
    bindingGroup = ComponentFactory.newBindingGroup();
    amountBean = ComponentFactory.createXmlBean(AMOUNT_DUE_ELEMENT);
    sentToBean = ComponentFactory.createXmlBean(SENT_TO_ELEMENT);
    setItemSelector(createTextHelper());
    panel = ComponentFactory.getPanel();
    setEditor(new DocumentEditorPanel(TabLabels.getCapitalizedSubmissionLabel() + ResourceStrings.getString("EDITOR"),
        SENT_TO_ELEMENT));
    sentDateSelector = createDateSelector(SENT_DATE_KEY, ResourceStrings.getString("DATE SENT"),
        ResourceStrings.getString("CLICK TO SET DATE WHEN {0} SENT", TabLabels.getCapitalizedSubmissionLabel()));
    replyDateSelector = createDateSelector(REPLY_DATE_KEY, ResourceStrings.getString("DATE REPLY"),
        ResourceStrings.getString("CLICK TO SET DATE WHEN REPLY TO {0} RECEIVED",
            TabLabels.getCapitalizedSubmissionLabel()));
    publishedDateSelector = createDateSelector(PUBLISHED_DATE_KEY, ResourceStrings.getString("DATE PUBLISHED"),
        ResourceStrings.getString("CLICK TO SET DATE WHEN {0} PUBLISHED",
            TabLabels.getCapitalizedSubmissionLabel()));
    paidDateSelector = createDateSelector(PAID_DATE_KEY, ResourceStrings.getString("DATE PAID"),
        ResourceStrings.getString("CLICK TO SET DATE WHEN PAID FOR {0}",
            TabLabels.getCapitalizedSubmissionLabel()));
    resultComboBox = ComponentFactory.createCustomComboBox();
    amountField = ComponentFactory.createBlankField();
    getEditor().setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("SENT TO:")));
    getEditor().hideFullScreenButton();
    getEditor().hideOptionsButton();
    // bindings
    // sentTo
    Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, sentToBean, ELProperty
        .create("${text}"), getEditor(), BeanProperty.create("text"));
    bindingGroup.addBinding(binding);

    // result
    resultComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"", ResourceStrings.getString("ACCEPTED"),
        ResourceStrings.getString("REJECTED"), ResourceStrings.getString("REWRITE REQUESTED"),
        ResourceStrings.getString("IGNORED")}));
    resultComboBox.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("RESULT")));
    amountField.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("AMOUNT")));
    // The amount field is bound read-write to the amount-due bean in the same way as the editor.
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, amountBean, ELProperty
        .create("${text}"), amountField, BeanProperty.create("text"));
    bindingGroup.addBinding(binding);
    // Activates both bindings. Until a bean is given an element, they have no submission to read
    // or write.
    bindingGroup.bind();
  }

  private void layoutComponents() {
    // Hidemode 2 gives hidden components no size. The layout has one growing column, a compact row
    // for the selector and a growing row for the content.
    setLayout(ComponentFactory.createMigLayout("hidemode 2,"+ComponentFactory.noInsetsConstraints(),
            "[grow,fill]",
            "0[]0[grow,fill]0"));
    add(getItemSelector(), "wrap");
    // Three columns: the editor spans the first two and the help button sits in the narrow third.
    // The date fields, then the result and the amount, follow two to a row.
    panel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(),
            "[grow,fill][grow,fill][]",
            "0[grow,fill]0[]0"));
    panel.add(getEditor(), "span 2");
    panel.add(getHelpButton(), "width 32:32:,aligny top,wrap");
    panel.add(sentDateSelector, "align left");
    panel.add(publishedDateSelector, "align left, wrap");
    panel.add(replyDateSelector, "align left");
    panel.add(paidDateSelector, "align left,wrap");
    panel.add(resultComboBox, "hmin 60");
    panel.add(amountField, "hmin 60,wrap");
    // This placement is replaced whenever updateVisibility removes the panel and re-adds it.
    add(panel, "spany, wrap");
  }

  @Override
  public void onEvent(Object event) {
    // The superclass handles the event first, before this panel's own cases.
    super.onEvent(event);
    if (event instanceof ElementAttachedEvent) {
      Element element = ((ElementAttachedEvent) event).getElement();
      // An attached submission is selected and an attached submissions container applied; onSelect
      // handles both, then refreshes the counter and visibility.
      if (StoryXml.isSubmission(element) || StoryXml.isSubmissions(element)) {
        onSelect(element);
      }
    }
    else if (event instanceof ElementRemovedEvent) {
      Element element = ((ElementRemovedEvent) event).getElement();
      if (StoryXml.isSubmission(element)) {
        // A removed element is reloaded only when it is the current selection, which re-reads its
        // data through onElementSet.
        if (element.equals(getItemSelector().getElement())) {
          reloadSubmission(element);
        }
      }
    }
    else if (event instanceof DateChangedEvent) {
      String dateKey = ((DateChangedEvent) event).getDateKey();
      // A key that matches none of the four constants falls through and changes nothing.
      switch (dateKey) {
        case SENT_DATE_KEY:
          sentDateSelector.setStoryDate(((DateChangedEvent) event).getStoryDate());
          break;
        case PUBLISHED_DATE_KEY:
          publishedDateSelector.setStoryDate(((DateChangedEvent) event).getStoryDate());
          break;
        case REPLY_DATE_KEY:
          replyDateSelector.setStoryDate(((DateChangedEvent) event).getStoryDate());
          break;
        case PAID_DATE_KEY:
          paidDateSelector.setStoryDate(((DateChangedEvent) event).getStoryDate());
          break;
      }
    }
  }

  private void reloadSubmission(Element element) {
    onElementSet(element);
  }

  @Override
  public String getNodeName() {
    return NodeName.submission.getNodeName();
  }

  @Override
  protected void buildDefaultMenu(Element element) {
    if (getOptionsBuilder() == null) {
      setOptionsBuilder(new SubmissionExporter());
      JPopupMenu menu = getOptionsBuilder().getPopupMenu();
      getOptionsBuilder().attach(menu, null);
      getEditor().setPopupMenu(menu);
    }
  }

  private DateField createDateSelector(final String dateKey, String title, String toolTipText) {
    // The pattern shows 24-hour time first, then the short weekday, day, short month name and
    // four-digit year.
    DateField dateSelector = ComponentFactory.createDateField(dateKey, title, "HH:mm E dd MMM yyyy", false);
    dateSelector.setToolTipText(toolTipText);
    return dateSelector;
  }

  @Override
  public void onItemFound(FindResult found) {
    focusFound(getEditor(), found);
  }

  @Override
  public void refreshContent() {
    if (getItemSelector().getElement() != null) {
      // Writes the editor text into the sent-to child of the selected element; does nothing
      // when none is selected.
      XmlUtils.setText(getItemSelector().getElement(), SENT_TO_ELEMENT, getEditor().getText());
    }
  }

  @Override
  protected void onElementSet(Element element) {
    // The caller must pass a submission element. With assertions disabled, a wrong element is not
    // caught here.
    assert StoryXml.isSubmission(element);
    amountField.setText(XmlUtils.getSingleLineText(element, AMOUNT_DUE_ELEMENT));
    // Read before the editor loads the element, whose text the binding writes to sent-to.
    String sentTo = XmlUtils.getText(element, SENT_TO_ELEMENT);
    // The editor first: the bean's change sets the editor text, which the editor saves into its
    // own element, so that must already be this one.
    getEditor().setElement(element);
    sentToBean.setElement(element);
    // Because the editor and the bean already point at this element, the binding writes the text
    // back to this element's sent-to child.
    getEditor().setText(sentTo);
    // The dates and result are loaded from a fresh wrapper of this element, even when
    // selectElement has just done the same.
    submission = new Submission(element);
    sentDateSelector.setStoryDate(submission.getSentDate());
    replyDateSelector.setStoryDate(submission.getResultDate());
    paidDateSelector.setStoryDate(submission.getPaidDate());
    publishedDateSelector.setStoryDate(submission.getPublishedDate());
    updateResultSelection();
  }

  private void updateResultSelection() {
    assert submission != null;
    // Maps each result to the combo index equal to its value. A result without a case throws.
    switch (submission.getResult()) {
      case None:
        resultComboBox.setSelectedIndex(0);
        break;
      case Accepted:
        resultComboBox.setSelectedIndex(1);
        break;
      case Rejected:
        resultComboBox.setSelectedIndex(2);
        break;
      case RewriteRequested:
        resultComboBox.setSelectedIndex(3);
        break;
      case Ignored:
        resultComboBox.setSelectedIndex(4);
        break;
      default:
        throw new IllegalArgumentException("Invalid submission result " + submission.getResult());
    }
  }

  /**
   * The selector reports selections, deletions and parent changes back to this panel as its
   * listener.
   */
  public ItemSelectorPanel createTextHelper() {
    return new ItemSelectorPanel(getItemName(), this);
  }

  @Override
  public void onSelect(Element element) {
    if (StoryXml.isSubmission(element)) {
      selectElement(element);
    }
    else if (StoryXml.isSubmissions(element)) {
      applyElement(element);
    }
    getItemSelector().refreshCounter();
    updateVisibility();
  }

  private void selectElement(Element subject) {
    // Nothing is done when the element is already current, so a repeated select neither saves nor
    // reloads.
    if (getItemSelector().isElementChanged(subject)) {
      // Saves the editor text into the outgoing element before the selector moves, because
      // refreshContent writes to the selector's current element.
      refreshContent();
      getItemSelector().setElement(subject);
      // The options builder is created only on the first selection, and the setElement call below
      // needs it to exist.
      buildDefaultMenu(subject);
      getOptionsBuilder().setElement(subject);
      getItemSelector().selectInParent(subject);
      // Points the amount binding at the new element, and onElementSet then loads the field text.
      amountBean.setElement(subject);
      submission = new Submission(subject);
      sentDateSelector.setStoryDate(submission.getSentDate());
      replyDateSelector.setStoryDate(submission.getResultDate());
      paidDateSelector.setStoryDate(submission.getPaidDate());
      publishedDateSelector.setStoryDate(submission.getPublishedDate());
      onElementSet(subject);
      // Reloads the selector's list from the container that holds this element.
      getItemSelector().reloadList((Element) subject.getParentNode());
    }
  }

  @Override
  public void onParentChanged() {
    // Creates a blank submission under the parent: empty sent-to and amount, a random positive id,
    // and four dates, each built on the first child of that name in the new item. It then adds the
    // submission to the selector and records the project root.
    initialise();
    Element newItem = XmlUtils.createElement(getParentElement(), getNodeName());
    submission = new Submission(newItem);
    submission.setSentTo("");
    submission.setAmountDue("");
    submission.setId(RandomUtils.nextPositiveLong());
    submission.setSentDate(new StoryDate(XmlUtils.getFirstChild(newItem, "sentDate")));
    submission.setResultDate(new StoryDate(XmlUtils.getFirstChild(newItem, "resultDate")));
    submission.setPaidDate(new StoryDate(XmlUtils.getFirstChild(newItem, "paidDate")));
    submission.setPublishedDate(new StoryDate(XmlUtils.getFirstChild(newItem, "publishedDate")));
    getItemSelector().addChild(newItem);
    CurrentProject.setProjectRoot(storyData.getRoot());
    updateVisibility();
    getEditor().requestFocusInWindow();
  }

  public void initialise() {
    // The submissions container is chosen only when no parent is set, so repeated calls keep the
    // current parent.
    if (getParentElement() == null) {
      selectParent(storyData.getSubmissionsElement());
    }
  }

  @Override
  public void onDeleteIndex(int index) {
    // isEntryAt tells deleteCurrent whether the entry at the index has been edited.
    getItemSelector().deleteCurrent(isEntryAt(index));
    CurrentProject.setProjectRoot(storyData.getRoot());
    updateVisibility();
  }

  private boolean isEntryAt(int index) {
    Element child = getItemSelector().getElementAt(index);
    // The index must refer to an existing child.
    assert child != null;
    return new Submission(child).isEdited();
  }

  private void updateVisibility() {
    // Shows the form when the parent has children and the help panel otherwise. Both are removed
    // and only the visible one is re-added, so that one holds the layout cell.
    panel.setVisible(hasChildren());
    getHelpPanel().setVisible(!hasChildren());
    this.remove(panel);
    this.remove(getHelpPanel());
    if (hasChildren()) {
      add(panel, "spany, wrap");
    }
    else {
      add(getHelpPanel(), "spany, wrap");
    }
  }

  @Override
  public void selectParent(Element parent) {
    super.selectParent(parent);
  }

  public Element getSelectedElement() {
    if (getItemSelector() == null)
      throw new IllegalArgumentException("Item selector is null");
    return getItemSelector().getCurrentElement();
  }

  private void publishChanges() {
    // Publishes only once the editor has an element, so typing before any selection sends nothing.
    if (getEditor() != null && getEditor().getElement() != null) {
      EventBus.publish(new ElementItem(getContainerElement()));
      EventBus.publish(new ElementChangedEvent(getSelectedElement()));
    }
  }

}
