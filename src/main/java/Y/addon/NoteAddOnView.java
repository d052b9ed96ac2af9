/*
 * Contract the controller needs from a dialog: names, help and sections go in, listeners are
 * registered, and ticked text comes out.
 */
package Y.addon;

import java.util.List;

public interface NoteAddOnView {

    void setFileNames(List<String> fileNames);

    void setHelp(String help);

    void setSections(List<Section2> sections);

    void addListener(AddOnListener listener);

    String getSelectedText();

}
