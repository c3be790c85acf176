package com.melretro.cstone.yicaisg.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() function is called whenever user touches wheel view
 * If it is a flinging, then onScrollingFinished() method is called as soon as wheel will stops
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
