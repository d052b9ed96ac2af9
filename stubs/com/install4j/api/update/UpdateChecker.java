// Stand-in for com.install4j.api.update.UpdateChecker of the install4j runtime, which no registry serves.
// Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.update;

import com.install4j.api.context.UserCanceledException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Downloads an update descriptor (install4j's updates.xml: {@code <updateDescriptor>} holding
 * {@code <entry newVersion="..." .../>} elements) with java.net, so the JVM's proxy settings
 * (http.proxyHost/http.proxyPort) apply.
 */
public final class UpdateChecker {

    private static final int TIMEOUT_MILLIS = 15000;

    private UpdateChecker() {
    }

    /** Fetches and parses the descriptor at the URL; no progress is shown, so it is never cancelled. */
    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode mode)
            throws UserCanceledException, IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Update descriptor " + url + ": HTTP " + code);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            if (!"updateDescriptor".equals(root.getTagName())) {
                throw new IOException("Not an update descriptor: " + url);
            }
            List<UpdateDescriptorEntry> entries = new ArrayList<>();
            NodeList list = root.getElementsByTagName("entry");
            for (int i = 0; i < list.getLength(); i++) {
                entries.add(new UpdateDescriptorEntry(((Element) list.item(i)).getAttribute("newVersion").trim()));
            }
            return new UpdateDescriptor(entries);
        } catch (ParserConfigurationException | SAXException ex) {
            throw new IOException("Cannot read update descriptor " + url + ": " + ex.getMessage(), ex);
        }
    }
}
