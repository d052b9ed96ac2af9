/*
 * Supplies the popup menu for a submission. attach adds an export menu, built once with a
 * SubmissionDocumentBuilder as source and a document-writer exporter as target, and then the
 * export options for that same pair. setElement accepts only submission elements.
 */
package submissions;

import app.document.ExportMenu;

import app.export.submission.SubmissionDocumentBuilder;

import app.model.ElementType;

import app.story.StoryXml;

import app.swing.factory.ComponentFactory;

import app.xml.NodeName;

import language.ResourceStrings;

import editors.BaseElementEditor;

import elements.popup.menu.ElementPopupProvider;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class SubmissionExporter extends BaseElementEditor implements ElementPopupProvider {

  private SubmissionDocumentBuilder exportSource;
  private app.export.submission.SubmissionExporter exportTarget;

  @Override
  public String getDisplayName() {
    return ElementType.submission.getSentenceCaseName();
  }

  @Override
  public String getNodeName() {
    return NodeName.submission.getNodeName();
  }

  @Override
  public void setElement(Element element) {
    // Rejects any element that is not a submission, with a message naming the expected and the
    // actual node names.
    if (!StoryXml.isSubmission(element)) {
      throw new IllegalArgumentException("Element should be '" + getNodeName() + ")' but is '" + element.getNodeName()
          + "'");
    }
    super.setElement(element);
  }

  @Override
  public JPopupMenu getPopupMenu() {
    // Returns a new empty menu on every call, and attach fills it.
    return new JPopupMenu();
  }

  @Override
  public void attach(JComponent menu, Element element) {
    addExportItem(menu);
  }

  private void addExportItem(JComponent menu) {
    // Must run before addExportOptions, which uses the export target and source that
    // getExportMenu sets.
    exportMenu = getExportMenu();
    configureExportMenu(exportMenu);
    menu.add(exportMenu);
    addExportOptions(menu, exportTarget, exportSource);
  }

  @Override
  protected ExportMenu getExportMenu() {
    // The source, target and menu are created together on the first call only. Later calls reuse
    // them, so addExportOptions always receives the same pair the menu holds.
    if (exportMenu == null) {
      exportSource = new SubmissionDocumentBuilder();
      exportTarget = new app.export.submission.SubmissionExporter(ComponentFactory.createDocumentWriter());
      exportMenu = new ExportMenu(
          exportTarget,
          exportSource,
          ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
          ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
          getNodeName());
    }
    return exportMenu;
  }
}
