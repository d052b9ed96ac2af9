package listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;

/**
 * An {@code ActionListener} wrapper that holds the real listener only weakly, so the
 * listener can be garbage collected while the button is still alive. <br>
 * On construction the wrapper adds itself to the given button. Once the wrapped
 * listener has been collected, the next action event removes the wrapper from the button.
 *
 * @see WeakReference
 */
public class WeakActionListener extends WeakReference<ActionListener>
	implements ActionListener {

	/**
	 * Held strongly. The button's listener list keeps the wrapper alive, so only the wrapped
	 * listener can be collected.
	 */
	private final AbstractButton button;


	/**
	 * Construct a {@code WeakActionListener} instance that wraps the
	 * actual underlying {@code ActionListener} instance argument and
	 * registers itself as a listener of the button.
	 *
	 * @param button  the actual AbstractButton implementation to attach
	 *                the listener to
	 * @param actionListener the actual ActionListener instance to wrap
	 */
	public WeakActionListener(AbstractButton button, ActionListener actionListener) {
		// The wrapper is itself the weak reference, so get() returns null once the listener has
		// been collected.
		super(actionListener);
		
		this.button = button;
		
		// add this wrapper as a listener of the button
		this.button.addActionListener(this);
	}

	/**
	 * Delegate the actionPerformed event to the wrapped listener, if it still exists.
	 *
	 * @param action the action event
	 */
	@Override
	public void actionPerformed(ActionEvent action) {

		// Gain a strong reference to the weak listening object
		ActionListener listener = get();
		// Cleanup is lazy: the wrapper stays registered on the button until an event fires after
		// the listener has been collected.
		if (listener == null) {
			// The wrapped listener has been garbage collected, so remove
			// ourselves from the button
			button.removeActionListener(this);

		} else {
			// still available, run the listener method
			listener.actionPerformed(action);
		}
	}
}
