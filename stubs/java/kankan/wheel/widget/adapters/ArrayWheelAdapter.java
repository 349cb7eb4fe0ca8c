// Stand-in for the wheel widget library's array adapter: the items and their text style.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;
	private int textSize = 18, textColor = 0xFF333333;

	public ArrayWheelAdapter(Context context, T[] items) { this.items = items; }

	public void setTextSize(int sp) { textSize = sp; }
	public void setTextColor(int color) { textColor = color; }

	public int getTextSize() { return textSize; }
	public int getTextColor() { return textColor; }
	public int getItemsCount() { return items == null ? 0 : items.length; }
	public String getItemText(int index) { return items[index] == null ? "" : items[index].toString(); }
}
