package app.model.events.charts;

import javax.swing.text.JTextComponent;

public class ComponentHolder {

	// Just a holder class for a generic supported JTextComponent

	private final JTextComponent component;
	/**
	 * The component is set once here; null is not rejected.
	 */
	public ComponentHolder (JTextComponent component) {
		this.component = component;
	}

	public JTextComponent getComponent() { return component; }
}
