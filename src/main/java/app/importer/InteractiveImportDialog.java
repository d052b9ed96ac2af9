/*
 * Hosts the section-by-section import panel in a dialog and hides itself when an
 * ImportCompletedEvent arrives on the EventBus, which the panel publishes after its last section.
 * Callers pass section data through setSections, and title or text through the delegating setters.
 */
package app.importer;

import io.documentimport.StorySection;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.DocumentModel;
import language.ResourceStrings;
import importer.ImportCompletedEvent;

import java.awt.BorderLayout;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class InteractiveImportDialog extends BaseDialog implements EventSubscriber {

  private SectionImportPanel sectionPanel;

  public InteractiveImportDialog(DocumentModel storyData) {
    super(ResourceStrings.getString("IMPORT INTERACTIVE"), DialogSpec.InteractiveDialog);

    buildSectionPanel(storyData);
    subscribeToEvents();

    add(sectionPanel, BorderLayout.CENTER);
    requestFocusLater(getOKButton());
    finishLayout();
  }

  private void subscribeToEvents() {
    // Subscribing by event class means any ImportCompletedEvent published on the bus hides this
    // dialog, not only one from its own panel.
    EventBus.subscribe(ImportCompletedEvent.class, this);
  }

  public void setSectionTitle(String text) {
    sectionPanel.setTitle(text);
  }

  public void setText(String text) {
    sectionPanel.setText(text);
  }

  private void buildSectionPanel(DocumentModel storyData) {
    setPrompt("Exit");
    sectionPanel = new SectionImportPanel(storyData);
  }

  public void setSections(List<StorySection> sections) {
    sectionPanel.setSections(sections);
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof ImportCompletedEvent) {
      setVisible(false);
    }
  }
}
