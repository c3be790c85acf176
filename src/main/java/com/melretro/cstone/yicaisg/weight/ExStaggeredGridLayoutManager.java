/*
 * Vertical staggered-grid layout manager that measures to its full content height so it can sit
 * inside a scrolling parent. Auto-measure is off, so the onMeasure override runs. It measures
 * every adapter item at the column width, stacks each item on the currently shortest column, and
 * reports the tallest column plus vertical padding, unless the parent gives an exact height.
 */
package com.melretro.cstone.yicaisg.weight;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 放在滚动容器中的瀑布流: 测量时量出全部 item, 报告内容的完整高度
 * (只用于竖直方向)
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// 高度随内容变化; 固定尺寸时 RecyclerView 测量时还拿不到新的 item 数
		view.setHasFixedSize(false);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int spanCount = getSpanCount();
		// Integer division, e.g. 1080 px wide with 40 px total horizontal padding and 2 spans
		// gives 520 px per column, and leftover pixels are dropped.
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount;
		int[] columns = new int[spanCount];
		for (int i = 0; i < state.getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
					columnWidth - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			// 与瀑布流一样, 放入当前最短的一列
			int shortest = 0;
			// Ties go to the lowest index, e.g. column heights {300, 300} put the next item in
			// column 0.
			for (int j = 1; j < spanCount; j++) {
				if (columns[j] < columns[shortest]) {
					shortest = j;
				}
			}
			columns[shortest] += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Returns the view to the recycler for real layout to reuse; every item is created and
			// measured on each pass, so the cost grows with item count.
			recycler.recycleView(child);
		}
		int height = 0;
		for (int j = 0; j < spanCount; j++) {
			height = Math.max(height, columns[j]);
		}
		height += getPaddingTop() + getPaddingBottom();
		if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
			// An EXACTLY height overrides the content height, while the width always takes the
			// spec's size whatever its mode.
			height = View.MeasureSpec.getSize(heightSpec);
		}
		setMeasuredDimension(width, height);
	}
}
