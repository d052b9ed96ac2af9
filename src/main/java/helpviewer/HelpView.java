/*
 * A JavaFX region that fills itself with a WebView and loads one page from the help folder under
 * the working directory.
 */
package helpviewer;

import file.FileUtils;

import java.io.File;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

import message.Messages;

/**
 * Web view showing a page from the help folder
 */
public class HelpView extends Region {
    private final WebView webView = new WebView();

    
    public HelpView(String file) {
        // Add the web view
        getChildren().add(webView);
        showURL(file);
    }

    public final void showURL(String file) {
        // The existence check and the load both use a path relative to the working directory, and
        // the page is loaded through its absolute file URI. A missing file only shows an error and
        // leaves the view empty.
        if (FileUtils.exists("./help/" + file)) {
        webView.getEngine().load(new File("help/" + file).getAbsoluteFile().toURI().toString());
        } else {
            Messages.showError("Cannot find\n" + file);
        }
    }

    @Override
    protected void layoutChildren() {
        // Stretches the web view over the whole region so it follows the scene's size.
        layoutInArea(webView, 0, 0, getWidth(), getHeight(), 0, HPos.CENTER, VPos.CENTER);
    }
    

}
