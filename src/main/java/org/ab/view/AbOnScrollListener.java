/*
 * Scroll callbacks for a position value, a stop, and reaching the left or right edge.
 */
package org.ab.view;

public interface AbOnScrollListener {
	
	public void onScroll(int l);
	
	public void onScrollStoped();
	
	public void onScrollToLeft();
	
	public void onScrollToRight();

}
