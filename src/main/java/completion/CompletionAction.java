package completion;

import app.main.MainWindow;
import app.xml.NodeName;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Opens a modal dialog for editing the completion status of a text run.
 * The dialog closes once the user changes the completion status.
 */
public class CompletionAction extends AbstractAction {

  private Element element;
  private Point location;

  /**
   * Creates a new CompletionAction action with specified coordinates
   *
   * @param element - element that describes the selected text run
   * @param point - place to put the window on the screen
   */
  public CompletionAction(Element element, Point point) {
    this.element = element;
    // Offset from the given point, e.g. (100,100) becomes (120,160).
    location = new Point();
    location.x = point.x + 20;
    location.y = point.y + 60;
  }

  /**
   * Creates a new CompletionAction action with specified coordinates. Sets location to a fixed value.
   *
   * @param element - element that describes the selected text run
   */
  public CompletionAction(Element element) {
    // Starts from (0,0), so the location becomes (20,60).
    this(element, new Point());
  }

  /**
   * Initiates user editing of completion status for a specified text run.
   *
   * @param e - user event that initiated the event
   */
  public void actionPerformed(ActionEvent e) {
    //
    //  Make the completion editing panel
    //
    CompletionPanel panel = new CompletionPanel(element);
    // The dialog title is the text of the run's title child.
    JDialog d = new CompletionDialog(MainWindow.getInstance(), XmlUtils.getText(element, NodeName.title.getNodeName()));
    d.setSize(300, 400);
    d.add(panel);
    // Centers the dialog over the main window.
    d.setLocationRelativeTo(MainWindow.getInstance());
    // Modal, so this call blocks until the dialog hides itself on the first status change.
    d.setVisible(true);
  }

  /**
   * @param element the element to set
   */
  public void setElement(Element element) {
    this.element = element;
  }

  /**
   * @param point the location in which to display the completion dialog
   */
  public void setPoint(Point point) {
    this.location = point;
  }

  private class CompletionDialog extends JDialog implements EventSubscriber {

    CompletionDialog(JFrame frame, String title) {
      super(frame, title);
      // Modality must be set before the dialog is shown.
      setModal(true);
      subscribeToEvents();
    }

    private void subscribeToEvents() {
      // Note if user changes completion status, listen for that change
      EventBus.subscribe(CompletionChangedEvent.class, this);
    }

    public void onEvent(Object event) {
      if (event instanceof CompletionChangedEvent) {
        // Hiding ends the blocking setVisible call in actionPerformed.
        this.setVisible(false);
      }
    }
  }
}
