/*
 * Builds one historical event from an XML element, holding its text, its subject sections and its
 * start and end years, and orders events by start year. The constructor reads the text, then the
 * sections, then the two years. Years are parsed by HistoricalEventList.readYear, which turns a
 * "BC" suffix into a negative number, and the list loader sorts events through compareTo.
 */
package app.addon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Contains an event loaded from the Historical Events addon.
 */
public class HistoricalEvent implements Comparable {

    
    private String eventText = null;
    
    /** CE date. */
    private int startDate = 0;
    
    /** CE date. */
    private int endDate = 0;
    
    /**
     * Filled by readSections with one entry per SECTION child, in file order; duplicates are kept
     * as they appear.
     */
    private List<EventSection> sections = null;

    /**
     * A null element is rejected up front. An unknown section code throws IllegalStateException
     * from readSections, while an unparseable year only shows an error and leaves that year at
     * zero.
     */
    public HistoricalEvent(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Element is null");
        }
        
        readText(element);
        readSections(element);
        readStartDate(element);
        readEndDate(element);
    }
    
    /**
     * @return text
     */
    public String getText() {
        return eventText;
    }
    

    /**
     * @return a string describing the date of the event
     */
    public String getDateLabel() {
        
        String result = null;
        // Zero counts as non-negative and prints as "0". A start of -500 becomes "500BC" with no
        // space, and 1066 stays "1066".
        if (getStartDate() >= 0) {
            result = "" + getStartDate();
        } else {
            
            // Negative years are shown as BC.
            result = "" + (-getStartDate()) + "BC";
        }

        return result;
    }

    /**
     * Reads text.
     */
    private void readText(Element element) {

        eventText = XmlUtils.getText(element, "TEXT");
    }

    /** 
     *  Reads start date.
     */
    private void readStartDate(Element element) {

        startDate = HistoricalEventList.readYear(element, "DATE_START");
    }
    
    /** 
     *  Reads end date.
     */
    private void readEndDate(Element element) {

        endDate = HistoricalEventList.readYear(element, "DATE_END");
    }
    
    /**
     * Reads the sections from XML.
     */
    private void readSections(Element element) {
        
        sections = new ArrayList<>();
        final List values = XmlUtils.getList(element, "SECTIONS", "SECTION");
        for (int i = 0; i < values.size(); i++) {
            Element sectionElement = (Element) values.get(i);
            String text = sectionElement.getTextContent();
            // Codes are trimmed and upper-cased with the English locale, so " sci " matches SCI
            // whatever the user's language settings are.
            text = text.trim().toUpperCase(Locale.ENGLISH);
            EventSection section = null;
            if (text.equals("AL")) {
                section = EventSection.ArtsAndLiterature;
            } else if (text.equals("ENT")) {
                section = EventSection.Entertainment;
            } else if (text.equals("HIS")) {
                section = EventSection.Historical;
            } else if (text.equals("MIL")) {
                section = EventSection.Military;
            } else if (text.equals("POL")) {
                section = EventSection.Political;
            } else if (text.equals("REL")) {
                section = EventSection.Religious;
            } else if (text.equals("SCI")) {
                section = EventSection.Science;
            } else if (text.equals("SOC")) {
                section = EventSection.Social;
            } else {
                // Any other code aborts construction of this event, and the exception passes out
                // of HistoricalEventList.readEvents, so the whole list fails to load rather than
                // skipping the entry.
                throw new IllegalStateException("Section text '" + text + "' is not valid");
            }

            getSections().add(section);
        }
    }

    /** 
     * @param text the text to set
     */
    public void setText(String text) {
        this.eventText = text;
    }

    /**
     * @return the sections
     */
    public List<EventSection> getSections() {
        return sections;
    }

    /**
     * @return the startDate
     */
    public int getStartDate() {
        return startDate;
    }
    
    /**
     * @return the endDate. Zero if not set.
     */
    public int getEndDate() {
        return endDate;
    }
    
    /**
     * Compares events by start date.
     */
    @Override
    public int compareTo(Object object) {
        
        int result = 0;
        // Returns -1, 0 or 1 from the start years alone. Events with the same start year compare
        // equal, so the stable Collections.sort used by HistoricalEventList keeps them in file
        // order.
        if (getStartDate() < ((HistoricalEvent) object).getStartDate()) {
            result = -1;
        }
        
        if (getStartDate() > ((HistoricalEvent) object).getStartDate()) { 
            result = 1;
        }
        
        return result;

    }
}
