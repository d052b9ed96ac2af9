package app.addon;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;
import language.ResourceStrings;
import xmlutils.XmlUtils;

/**
 * Provides a loader for a histoical events list addon.
 */
public final class HistoricalEventList {

	// ************************************************
	// Attributes
	// ************************************************
	
    /** Root object of addon file. */
    private Element root = null;

    private List<HistoricalEvent> events = null;

    // ************************************************
    // Methods
    // ************************************************

    /**
     * Constructor.
     * @param _fileName
     */
    public HistoricalEventList(String _fileName) {

        // A missing file throws. An unreadable file only shows an error and gives an empty list.
        if (!FileUtils.exists(_fileName)) {
            final String msg = ResourceStrings.getString("CANNOT FIND FILE {0}", _fileName);
			throw new IllegalArgumentException(msg);
        }

        root = loadRoot(_fileName);
        if (root == null) {
            final String msg = ResourceStrings.getString("CANNOT GET ROOT ELEMENT OF {0}", _fileName);
			Messages.showError(msg);
            // The events list is never null after construction, so getEvents can always wrap it.
            events = createEmptyEvents();
        } else {
            events = readEvents();
            sort(events);
        }
    }

    /** 
     * @return the year in a parent element
     */
    public static int readYear(Element parent, String tag) {
        
        int result = 0;
        String text = XmlUtils.getText(parent, tag);
        // A trailing BC marks a negative year. For example, "500BC" becomes "-500BC" and then
        // "-500", which parses to -500.
        text = text.toUpperCase(Locale.ENGLISH).trim();
        
        // BC dates become negative years.
        if (text.endsWith("BC")) {
            text = '-' + text;
            text = text.replace("BC", "");
        }
        try {
            // Text that cannot be parsed shows an error and returns 0, so the caller still gets a
            // year.
            result = Integer.parseInt(text);
        } catch (NumberFormatException nfe) {
        	Messages.showError(ResourceStrings.getString("CANNOT PARSE NUMBER {0} ", text) + nfe);
        }
        
        return result;
    }
    
    /**
     * @return the date the file has events from
     */
    public int getStartDate() {
        
        int result = 0;
        // With no DATE_RANGE element the start date is 0.
        final Element dateRange = XmlUtils.getFirstChild(root, "DATE_RANGE");
        if (dateRange != null) {
            result = readYear(dateRange, "DATE_START");
        }
        return result;

    }
    
    /**
     * @return the date the file has events up to
     */
    public int getEndDate() {
        
        int result = 0;
        final Element dateRange = XmlUtils.getFirstChild(root, "DATE_RANGE");
        if (dateRange != null) {
            result = readYear(dateRange, "DATE_END");
        }
        return result;

    }
    
    /**
     * @return description of the file
     */
    public String getDescription() {
        return XmlUtils.getChildText(root, "ADDON_DESCRIPTION");
    }

    /**
     * @return location of the file
     */
    public String getLocation() {
        return XmlUtils.getChildText(root, "LOCATION");
    }

    /**
     * @return creator of the file
     */
    public String getCreator() {
        return XmlUtils.getChildText(root, "CREATOR");
    }

    /**
     * @return formatting used for names
     */
    public String getNameFormat() {
        return XmlUtils.getChildText(root, "NAME_FORMAT");
    }

    /**
     * Loads the root element of the given file.
     */
	public Element loadRoot(String fileName) {
	
	    Element result = null;
	    // create the XML scanner, which reads in the XML file
	    try {
	    	// A SAXException is reported to the user and gives null. The constructor treats null
	    	// as an empty event list.
	    	final RootElementSource scanner = new XmlDocumentLoader(fileName);
	        result = scanner.getRoot();
	    } catch (SAXException ex) {
	    	Messages.showError( ResourceStrings.getString("Cannot get information from") +
	               " '" + fileName + "'\n\n" + ex);
	    }
	    
	    return result;
	}

    public Element getRoot() {
        return root;
    }
    
    /**
     * @return the list of events. 
     * It may be empty if there is an error.
     */
    public List<HistoricalEvent> getEvents() {
        // Callers get a read-only view, so EventTableModel's row count and selection list stay
        // aligned with it.
        return Collections.unmodifiableList(events);
    }
    
    /** 
     * @return an empty list of events.
     */
    public List<HistoricalEvent> createEmptyEvents() {
        return new ArrayList<>();
    }
    
    /**
     * @return the list of events read from the file.
     */
    public List<HistoricalEvent> readEvents() {
        
        final List<HistoricalEvent> list = new ArrayList<>();
        final Element sites = XmlUtils.getFirstChild(root, "EVENTS");
        if (sites != null) {
            final NodeList nodes = sites.getElementsByTagName("EVENT");
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Each EVENT is parsed in document order, and the constructor sorts the list
                    // afterwards. An invalid section code aborts the whole read.
                    list.add(new HistoricalEvent((Element) nodes.item(i)));
                }
            }
        }
        
        return list;
    }
    
	/** 
	 * Sorts the events in date order.
	 */
	private void sort(List<HistoricalEvent> _eventList) {
	    
	    // The sort is stable, so events with the same start date keep their file order.
	    Collections.sort(_eventList);
	}

}
