/*
 * Callback that receives a touch MotionEvent from the code holding it.
 */
package org.ab.view;

import android.view.MotionEvent;

public interface AbOnTouchListener {
	
	public void onTouch(MotionEvent ev);

}
