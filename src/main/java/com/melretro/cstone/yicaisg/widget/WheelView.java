/*
 * Vertical picker wheel built as a LinearLayout whose children are adapter views around the
 * current index. buildItems recreates the children whenever the index, adapter or row count
 * changes. onMeasure sizes the view to visibleItems rows of the first child's height. updateScroll
 * scrolls the content so the current child sits in the middle row, shifted by the live drag
 * offset. A drag moves that offset, and doScroll steps the index each time it passes half a row; a
 * tap selects the tapped row; release snaps the offset back to 0.
 */
package com.melretro.cstone.yicaisg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.melretro.cstone.yicaisg.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: 显示 visibleItems 个条目, 当前条目居中.
 * 上下拖动切换条目, 点击某个条目即选中它; 当前条目改变时通知 OnWheelChangedListener.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	/**
	 * An odd count centres the current row; an even one such as 4 leaves two rows above it and one
	 * below.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Row height in px, taken from the first child in onMeasure; while 0, touch handling and the
	 * divider lines are off.
	 */
	private int itemHeight = 0;
	/** 拖动中的偏移(像素), 向下为正 */
	private int scrollingOffset = 0;
	private float lastY;
	private float downY;
	private boolean isDragging;
	/**
	 * Distance in px a finger must move before a gesture counts as a drag rather than a tap.
	 */
	private int touchSlop;
	private Paint linePaint;
	/**
	 * Each listener is called in registration order on every index change, including every step
	 * taken during a drag.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		scrollingOffset = 0;
		buildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scrollingOffset = 0;
		changeCurrentItem(index);
		updateScroll();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamped, e.g. 12 with 10 items becomes 9; the method does nothing when the clamped index
		// equals the current one, so listeners fire only on real changes.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			// Children are already rebuilt when listeners run, so getCurrentItem and the shown
			// views match the new index.
			listener.onChanged(this, old, currentItem);
		}
	}

	/**
	 * 子View: 当前条目上下各 visibleItems/2 个, 再各多一个用于拖动时露出
	 */
	private void buildItems() {
		// All children are dropped and recreated from the adapter, with convertView passed as
		// null.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = visibleItems / 2;
		// For visibleItems 5 this spans current-3..current+3, seven children with the current one
		// at child index 3; positions outside 0..count-1 get the adapter's empty view, so the ends
		// keep the same layout.
		for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
			View v;
			if (i >= 0 && i < count) {
				v = viewAdapter.getItem(i, null, this);
			} else {
				v = viewAdapter.getEmptyItem(null, this);
			}
			addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with unlimited height to get their natural size before the real
		// height is set.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// All rows are taken to be as tall as the first child, e.g. 5 rows of 80 px with 10 px
		// padding on each side request 420 px.
		itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateScroll();
	}

	/** 当前条目在本View中的顶部位置 */
	private int getCenterTop() {
		// E.g. a height of 500, rows of 100 and visibleItems 5 give 0 + 200 = 200; any extra
		// height from the parent is split evenly above and below the rows.
		return (getHeight() - itemHeight * visibleItems) / 2 + (visibleItems / 2) * itemHeight;
	}

	private void updateScroll() {
		// 第 half+1 个子View是当前条目
		int currentChildTop = getPaddingTop() + (visibleItems / 2 + 1) * itemHeight;
		// With no padding, rows of 100 and visibleItems 5, the current child top is 300 and the
		// centre top 200, so scrollY is 100 minus the offset; a 40 px drag down gives 60 and shows
		// part of the extra child above.
		scrollTo(0, currentChildTop - getCenterTop() - scrollingOffset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			// 当前条目上下两条线
			float top = getScrollY() + getCenterTop();
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
			// Events are consumed even when the wheel is disabled or empty, so nothing reaches
			// views behind it.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			downY = lastY;
			isDragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical moves of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!isDragging && Math.abs(y - downY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				// On the first drag move lastY still equals downY, so the movement inside the slop
				// is counted too.
				scrollingOffset += (int) (y - lastY);
				lastY = y;
				doScroll();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isDragging) {
				// 点击: 选中被点的条目
				int row = (int) Math.floor((event.getY() - getCenterTop()) / itemHeight);
				int index = currentItem + row;
				if (index >= 0 && index < getItemsCount()) {
					setCurrentItem(index);
				}
			} else {
				// Ends a drag by dropping the leftover offset, which snaps the current row back to
				// the middle.
				setCurrentItem(currentItem);
			}
			isDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			setCurrentItem(currentItem);
			break;
		}
		return true;
	}

	/** 偏移超过半个条目时切换到相邻条目 */
	private void doScroll() {
		int count = getItemsCount();
		// E.g. with rows of 100, an offset of 130 steps back one item and leaves 30; a long move
		// loops through several items.
		while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			scrollingOffset -= itemHeight;
			changeCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
			scrollingOffset += itemHeight;
			changeCurrentItem(currentItem + 1);
		}
		// At the first or last item the wheel cannot be pulled past its end.
		if ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		updateScroll();
	}
}
