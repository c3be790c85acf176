// Stand-in for the com.pulldown pull-to-refresh widget (com.pulldown.PullDownScrollView): a vertical
// container around the content of a screen. Dragging down by at least 60dp while the content is at
// its top (no view inside can scroll further up) shows the elastic header and calls onRefresh; the
// header stays until finishRefresh(label), and no new pull starts before that.
package com.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullDownScrollView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(PullDownScrollView view);
    }

    private RefreshListener refreshListener;
    private PullDownElastic elastic;
    private final int pullDistance;
    private final int touchSlop;

    private float downY;
    private boolean atTop, pulling, refreshing;

    public PullDownScrollView(Context context) {
        this(context, null);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullDownElastic(PullDownElastic elastic) {
        if (this.elastic != null) {
            removeView(this.elastic.getElasticLayout());
        }
        this.elastic = elastic;
        View header = elastic.getElasticLayout();
        header.setVisibility(GONE);
        addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void finishRefresh(String label) {
        refreshing = false;
        if (elastic != null) {
            elastic.setLastUpdate(label);
            elastic.changeElasticState(PullDownElastic.STATE_PULL);
            elastic.getElasticLayout().setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                atTop = !refreshing && !canScrollUp(this);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && atTop && dy > touchSlop) {
                    // the pull is ours from now on: the content gets a cancel
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (elastic != null) {
                        elastic.getElasticLayout().setVisibility(VISIBLE);
                    }
                }
                if (pulling) {
                    if (elastic != null) {
                        elastic.changeElasticState(dy >= pullDistance
                                ? PullDownElastic.STATE_RELEASE : PullDownElastic.STATE_PULL);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    if (ev.getY() - downY >= pullDistance) {
                        refreshing = true;
                        if (elastic != null) {
                            elastic.changeElasticState(PullDownElastic.STATE_REFRESHING);
                        }
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else if (elastic != null) {
                        elastic.getElasticLayout().setVisibility(GONE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pulling && !refreshing && elastic != null) {
                    elastic.getElasticLayout().setVisibility(GONE);
                }
                pulling = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when some view inside can still scroll up
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
