/*
 * Builds the skeleton of a new story project as a DOM element. getRootElement creates an empty
 * Document, makes a story element its document element, then fills it through populateProject. A
 * version child holding the product's full version comes first, followed by one empty child per
 * section. When the parser cannot be configured, createBlankElement reports the error through
 * Messages and returns null instead of an element.
 */
package app.story2;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import app.config.features.ProductInfo;
import app.model.ElementType;
import app.xml.NodeName;

import message.Messages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/*
    Responsibility: creates project Elements
 */
public class ProjectXmlBuilder implements ElementProvider {

    @Override
    public Element getRootElement() {
        // The root is the document element of its own new Document, and every child is created
        // from it.
        Element project = createBlankElement(NodeName.story.getNodeName());
        populateProject(project);
        return project;
    }
    /**
     * Children are appended in exactly this order, so the section order in the new project follows
     * these lines.
     */
    private void populateProject(Element project) {
        Element version = XmlUtils.createElement(project, NodeName.version.getNodeName());
        version.setTextContent(ProductInfo.getFullVersion());
        // Each created element is attached by an explicit appendChild call, here and in
        // appendChildElement.
        project.appendChild(version);
        appendChildElement(project, ElementType.overview.getTagName());
        appendChildElement(project, ElementType.frontMatter.getTagName());
        appendChildElement(project, ElementType.chapters.getTagName());
        appendChildElement(project, ElementType.backMatter.getTagName());
        appendChildElement(project, ElementType.characters.getTagName());
        appendChildElement(project, ElementType.events.getTagName());
        appendChildElement(project, ElementType.locations.getTagName());
        appendChildElement(project, ElementType.props.getTagName());
        appendChildElement(project, ElementType.notes.getTagName());
        appendChildElement(project, ElementType.ideas.getTagName());
        appendChildElement(project, ElementType.references.getTagName());
        appendChildElement(project, ElementType.submissions.getTagName());
    }
    /**
     * Adds an empty element with the given tag name as the last child of parent.
     */
    private void appendChildElement(Element parent, String name) {
        Element child = XmlUtils.createElement(parent, name);
        parent.appendChild(child);
    }
    private Element createBlankElement(String name) {
        Element root = null;
        try {
            // A new factory and an empty Document are made on each call, so each root lives in its
            // own document.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder loader = factory.newDocumentBuilder();
            Document document = loader.newDocument();
            root = document.createElement(name);
            // Appending the root makes it the document element; a Document holds only one.
            document.appendChild(root);
        } catch (ParserConfigurationException | FactoryConfigurationError ex) {
            // Both a parser configuration failure and a factory error end here, leaving root null.
            showCreateError(ex);
        }
        return root;
    }
    private void showCreateError(Throwable ex) {
        Messages.showError("Cannot create blank Element " + ex);
    }
}
