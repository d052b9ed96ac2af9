/*
 * Supplies a root XML element to its callers.
 */
package app.story2;

import org.w3c.dom.Element;

public interface ElementProvider {
    Element getRootElement();
}
