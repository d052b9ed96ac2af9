package webdownload;

import app.story.AppUtils;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import message.Messages;

/**
 * A generic helper utility class implementing methods to open a specific help file or a 
 * File containing an loadable web page.
 * 
 */

public class HelpUtils {

	/**
	 * Open a specialised local help file that is named with the name of the file.
	 * If not found then an error message is given.
	 * @param fileName name if the file to open
	 */
	public static void openHelpFile(String fileName) {
		// Open the help file if it exists
		if (FileUtils.exists("help/" + fileName)) {
			//Prepend the file system url syntax to it
			String url = new File("help/" + fileName).getAbsoluteFile().toURI().toString();

			// Call the basic open web page with help file
			openUrlInBrowser(url);
		} else {

			// Give an error message about the missing help file
			Messages.showError("Cannot find help file '" + "help/" + fileName + "'");
		}
	}

	/**
	 * Load the default browser of the operating system and locate an html file or url.
	 * This code launches the browser on Windows and MAC.
	 * @param url url to browse
	 */
	public static void openUrlInBrowser(String url) {
		// Used only by the Windows branch.
		Runtime runtime = Runtime.getRuntime();


		try {
			// Check the operating system is Windows
			if (AppUtils.isWindows()) {
				// Launch the browser with the help file
				runtime.exec("rundll32 url.dll,FileProtocolHandler " + url);
			} else if (AppUtils.isMac()) {
				// Try to run the MAC based FileManager directly.
				Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
				// Looked up by reflection, so there is no compile-time dependency on this class. A
				// missing class ends in the catch below.
				Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				// openURL is invoked as a static method, hence the null target. Only this branch
				// encodes spaces, as %20.
				openURL.invoke(null, new Object[]{url.replace(" ", "%20")});
			} else {
				// Operating system not supported
				Messages.showError("Cannot run browser on this OS");
			}
		} catch (IOException | ClassNotFoundException | NoSuchMethodException | SecurityException
			| IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
			
			// Every launch failure is shown to the user as a message and is not rethrown.
			Messages.showError("Problem opening " + url + "\n" + ex);
		}
	}
}
