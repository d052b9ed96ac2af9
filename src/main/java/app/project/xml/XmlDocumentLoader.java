package app.project.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import logging.Logger;

import message.Messages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Load an XML document into memory
 */
public class XmlDocumentLoader implements RootElementSource {

    /**
     * Stays null if loading fails, so getRoot can return null.
     */
    private Element rootElement = null;
    /**
     * Set only by the file constructor; otherwise fatal error messages leave out the file name.
     */
    private String fileName = null;

    /**
     * Load document from file. Validation occurs when the file is loaded (setValidating).
     *
     * @param fileName The Xml file to load
     * @throws SAXException If invalid XML is found
     */
    public XmlDocumentLoader(String fileName) throws SAXException {
        this.fileName = fileName;
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setNamespaceAware(true);

            // Parse the file and turn on validation
            builderFactory.setValidating(true);
            // Do not resolve external general entities
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            ErrorHandler handler = new XmlErrorHandler();
            // Validity errors only go to this handler and do not stop the parse. A fatal error is
            // logged and then thrown out of parse as a SAXException.
            builder.setErrorHandler(handler);

            // Refer to the document by URI
            InputSource inputSource = new InputSource("file:" + fileName);
            Document document = builder.parse(inputSource);
            rootElement = document.getDocumentElement();
        } catch (IOException ex) {
            Messages.showError("IOException Cannot process " + fileName + " " + ex);
        } catch (ParserConfigurationException ex) {
            Messages.showError("ParserConfigurationExceptionException Cannot process " + fileName + " " + ex);
        }
    }

    /**
     * Load in-memory XML into memory
     *
     * @param reader In memory Xml to use instead of a file
     */
    public XmlDocumentLoader(StringReader reader) {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external general entities
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);

            // Parse the data; no validation
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse(inputSource);
            rootElement = document.getDocumentElement();
        } catch (SAXException ex) {
            Messages.showError("SAXException Cannot process data " + ex);
        } catch (IOException ex) {
            Messages.showError("IOException Cannot process data " + ex);
        } catch (ParserConfigurationException ex) {
            Messages.showError("ParserConfigurationExceptionException Cannot process data " + ex);
        }
    }

    /**
     *
     * @param document The document to use (in-memory)
     */
    public XmlDocumentLoader(Document document){
        // fileName stays null.
        rootElement = document.getDocumentElement();
    }

    @Override
    public Element getRoot() {
        return rootElement;
    }

    /**
     * Provide handling of errors that occur
     */
    private class XmlErrorHandler implements ErrorHandler {

        /**
         * Cleared by warnings and errors but not by fatal errors.
         */
        private boolean valid = true;

        public boolean isValid() {
            return valid;
        }

        public void reset() {
            valid = true;
        }

        @Override
        public void warning(SAXParseException exception) {
            String warning = "Warning: " + exception.getMessage() + "\n";
            warning += " at line " + exception.getLineNumber() + ", column " + exception.getColumnNumber() + "\n";
            valid = false;
            Messages.showWarning(warning);
        }

        @Override
        public void error(SAXParseException exception) {
            valid = false;
        }

        @Override
        public void fatalError(SAXParseException exception) {
            String error = "";
            if (XmlDocumentLoader.this.fileName != null) {
                error += XmlDocumentLoader.this.fileName + "\n";
            }
            error += "Error: " + exception.getMessage() + "\n";
            error += " at line " + exception.getLineNumber() + ", column " + exception.getColumnNumber() + "\n";
            Logger.logMessage(error, 0);
        }
    }
}
