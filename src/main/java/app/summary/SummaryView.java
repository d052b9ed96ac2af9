package app.summary;

import javax.swing.JPanel;

import org.w3c.dom.Element;

interface SummaryView {

	/**
	 * Returns the component that displays the summary.
	 */
	public abstract JPanel getPanel();

	/**
	 * All SummaryViews must relate to an Element
	 * 
	 * @param selected
	 *            Element
	 * @throws java.lang.IllegalArgumentException
	 */
	public abstract void setElement(Element selected)
			throws IllegalArgumentException;

}
