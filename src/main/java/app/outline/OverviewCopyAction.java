package app.outline;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

import app.context.AppPaths;
import app.events.ElementRemovedEvent;
import app.story2.StoryInfo;

/**
 * Puts the outline lines into the Overview text: at its start, at its end or in its place, as the
 * user chooses in the AddTextDialog.
 */
public class OverviewCopyAction extends AbstractAction {

    private List<String> lines = new ArrayList<>();

    public OverviewCopyAction() {
    }

    public void setLines(List<String> lines) {
	this.lines = lines;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	AddTextDialog dialog = new AddTextDialog();
	dialog.setVisible(true);
	UpdateAction action = dialog.isOkPressed() ? dialog.getSelectedAction() : UpdateAction.DO_NOTHING;
	if (action != UpdateAction.DO_NOTHING) {
	    StoryInfo overview = AppPaths.getProjectData().getStory().getOverview();
	    overview.setDescription(updateText(overview.getDescription(), toHtml(), action));
	    // The Overview editor shows its element again on this event
	    EventBus.publish(new ElementRemovedEvent(overview.getElement()));
	}
    }

    private String toHtml() {
	StringBuilder result = new StringBuilder();
	for (String line : lines) {
	    result.append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("\n");
	}
	return result.toString();
    }

    /**
     * Text kept as an HTML page gets the outline inside its body.
     */
    private String updateText(String oldText, String outline, UpdateAction action) {
	String text = oldText == null ? "" : oldText;
	String result;
	if (action == UpdateAction.REPLACE) {
	    result = outline;
	} else if (action == UpdateAction.ADD_AT_START) {
	    int bodyStart = text.toLowerCase().indexOf("<body>");
	    int at = bodyStart < 0 ? 0 : bodyStart + "<body>".length();
	    result = text.substring(0, at) + outline + text.substring(at);
	} else {
	    int bodyEnd = text.toLowerCase().lastIndexOf("</body>");
	    int at = bodyEnd < 0 ? text.length() : bodyEnd;
	    result = text.substring(0, at) + (at > 0 ? "\n" : "") + outline + text.substring(at);
	}
	return result;
    }
}
