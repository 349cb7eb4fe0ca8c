/*
 * A carousel on top of ViewPager. addViews fills a shared page list and installs an adapter that
 * puts each stored view into the pager when it is needed. startPlay schedules a runnable on a
 * Handler; the runnable moves to the next item and posts itself again every mSleepTime
 * milliseconds. Page taps go through one shared listener, which reports getCurrentItem to the
 * AbOnItemClickListener if one is set.
 */
package org.ab.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Carousel built on ViewPager: pages through the added views and, once started, moves to the next
 * one every sleep time, round again to the first.
 */
public class AbSlidingPlayView extends ViewPager {

	/** 1 = play in order, the only type. */
	private int mPlayType = 1;
	private int mSleepTime = 3000;
	private ArrayList<View> mViews = new ArrayList<View>();
	private AbOnItemClickListener mOnItemClickListener;
	private Handler mHandler = new Handler();

	/**
	 * Every run posts itself again, even when no page moves, so once started the playback goes on.
	 * With 3 pages at item 2, (2 + 1) % 3 brings it back to 0.
	 */
	private Runnable mPlayRunnable = new Runnable() {
		public void run() {
			if (mPlayType == 1 && mViews.size() > 0) {
				setCurrentItem((getCurrentItem() + 1) % mViews.size());
			}
			mHandler.postDelayed(this, mSleepTime);
		}
	};

	/** A tap on the shown page reports its position. */
	private View.OnClickListener mPageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onClick(getCurrentItem());
			}
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayType(int type) {
		mPlayType = type;
	}

	public void setSleepTime(int sleepTime) {
		mSleepTime = sleepTime;
	}

	/**
	 * Views are appended to those already held, and each call sets a new adapter that covers the
	 * whole list. A view must not already have a parent, because instantiateItem adds it to the
	 * pager as it is.
	 */
	public void addViews(ArrayList<View> views) {
		mViews.addAll(views);
		for (View view : views) {
			view.setOnClickListener(mPageClickListener);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object is the view itself, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void startPlay() {
		// Removing the pending post first keeps a second startPlay call from doubling the tick
		// rate.
		mHandler.removeCallbacks(mPlayRunnable);
		mHandler.postDelayed(mPlayRunnable, mSleepTime);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
