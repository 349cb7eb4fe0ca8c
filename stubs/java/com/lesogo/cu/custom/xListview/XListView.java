// Stand-in for a pull-to-refresh ListView: a status header row (position 0) and a load-more footer row.
package com.lesogo.cu.custom.xListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	private final TextView headerText, footerText;
	private final int threshold; // 60dp of finger travel
	private IXListViewListener listener;
	private boolean refreshEnabled = true, loadEnabled, refreshing, loading;
	private String refreshTime;
	private float lastY, pullDown, pullUp;

	public XListView(Context context) { this(context, null); }

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = Math.round(60 * getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		footerText = new TextView(context);
		addHeaderView(row(headerText), null, false);
		View footer = row(footerText);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { startLoadMore(); }
		});
		addFooterView(footer, null, false);
		updateHeader(false);
		updateFooter();
	}

	// Wraps the text in a row that shrinks to nothing when the text is hidden.
	private View row(TextView text) {
		int pad = threshold / 5;
		text.setGravity(Gravity.CENTER);
		text.setPadding(pad, pad, pad, pad);
		LinearLayout row = new LinearLayout(getContext());
		row.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setXListViewListener(IXListViewListener l) { listener = l; }

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		updateHeader(false);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		updateFooter();
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeader(false);
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader(false);
	}

	private void updateHeader(boolean pastThreshold) {
		headerText.setVisibility(refreshEnabled ? VISIBLE : GONE);
		String state = refreshing ? "正在刷新..." : pastThreshold ? "松开刷新" : "下拉刷新";
		headerText.setText(refreshTime == null ? state : state + "\n最后更新: " + refreshTime);
	}

	private void updateFooter() {
		footerText.setVisibility(loadEnabled ? VISIBLE : GONE);
		footerText.setText(loading ? "正在加载..." : "加载更多");
	}

	private void startLoadMore() {
		if (!loadEnabled || loading) return;
		loading = true;
		updateFooter();
		if (listener != null) listener.onLoadMore();
	}

	private boolean atTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	private boolean atEnd() {
		int n = getChildCount();
		return n == 0 || getLastVisiblePosition() == getCount() - 1
				&& getChildAt(n - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	// Measures finger travel past the top or end; ListView still handles every event as usual.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pullDown = pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - lastY;
			if (atTop() && (dy > 0 || pullDown > 0)) pullDown = Math.max(0, pullDown + dy);
			if (atEnd() && (dy < 0 || pullUp > 0)) pullUp = Math.max(0, pullUp - dy);
			if (refreshEnabled && !refreshing) updateHeader(pullDown >= threshold);
			break;
		case MotionEvent.ACTION_UP:
			if (pullDown >= threshold && refreshEnabled && !refreshing) {
				refreshing = true;
				if (listener != null) listener.onRefresh();
			} else if (pullUp >= threshold) {
				startLoadMore();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			pullDown = pullUp = 0;
			updateHeader(false);
			break;
		}
		lastY = y;
		return super.dispatchTouchEvent(ev);
	}
}
