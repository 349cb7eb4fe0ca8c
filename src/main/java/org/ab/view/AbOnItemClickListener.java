/*
 * Callback with a single method that receives the int index of the clicked item.
 */
package org.ab.view;

public interface AbOnItemClickListener {
	
	public void onClick(int index);
}
