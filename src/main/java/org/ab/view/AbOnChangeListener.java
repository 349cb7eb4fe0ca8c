/*
 * Callback with a single method that receives an int index on change.
 */
package org.ab.view;

public interface AbOnChangeListener {

	public void onChange(int index);
}
