/*
 * Edits an element's text in a full-screen dialog and writes the result back into the element's
 * description node. The element comes from setElement, called directly or from any ElementHolder
 * event on the EventBus, to which this action subscribes when it is built. Each run needs a
 * non-null element. The dialog receives it and is shown on top. After setVisible returns, the
 * dialog's text is stored in the element and an ElementRemovedEvent for that element is published.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.settings2.Setting;
import editor.ElementHolder;
import editor.FullScreenEditorDialog;
import app.events.ElementRemovedEvent;
import app.main.MainWindow;
import utils.Args;
import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Shows a full screen editor
 */
public class FullScreenEditAction extends AbstractAction implements EventSubscriber {

  private Element element;

  public FullScreenEditAction() {
    setEnabled(true);
    subscribeEvents();
  }

  private void subscribeEvents() {
    EventBus.subscribe(ElementHolder.class, this);
  }

  public void setElement(Element element) {
    // A null element is rejected with IllegalStateException, including one carried by an
    // ElementHolder event.
    checkElement(element);
    this.element = element;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    checkElement(getElement());
    FullScreenEditorDialog editor = new FullScreenEditorDialog("Editor",
        Setting.FULL_SCREEN_EDITOR.getRegistryKey(), MainWindow.getInstance(), true);
    editor.setElement(getElement());
    editor.setAlwaysOnTop(true);
    editor.toFront();
    editor.setVisible(true);
    // Runs only after setVisible returns, so it stores whatever text the dialog holds at that
    // point.
    XmlUtils.setText(getElement(), NodeName.description.getNodeName(),
        editor.getText());
    EventBus.publish(new ElementRemovedEvent(getElement()));
  }

  protected void validateElement() {
    Args.checkForNull(element, "Default");
    if (getElement() == null) {
      throw new IllegalStateException("Call setElement() before showing full screen editor");
    }
  }

  protected void checkElement(Element e) {
    if (e == null) {
      throw new IllegalStateException("Null element for full screen editor");
    }
  }

  protected Element getElement() {
    return element;
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof ElementHolder) {
      setElement(((ElementHolder) event).getElement());
    }
  }
}
