package cz.obderen.fractor3.gui.controls;

import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that edits the value of one named variable and notifies its listeners when the user
 * changes it.
 */
public abstract class Control extends JPanel {

	private String variableName;
	private LinkedList<ChangeListener> listeners = new LinkedList<ChangeListener>();

	public Control(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return variableName;
	}

	/**
	 * Both may throw, so every caller has to handle or pass on the exception.
	 */
	public abstract Object getValue() throws Exception;

	public abstract void setValue(Object value) throws Exception;

	public void addChangeListener(ChangeListener l) {
		// The same listener can be added twice and is then called twice.
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Listeners run in the order added, on the caller's thread, and share one event; adding or
	 * removing a listener from inside stateChanged makes the loop throw.
	 */
	protected void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(e);
		}
	}

}
