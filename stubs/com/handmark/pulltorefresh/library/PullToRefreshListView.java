// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView):
// a ListView inside a PullToRefreshBase. Like the original, the inner list has one header row
// (the pull hint), so item positions given to the OnItemClickListener start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerHint;
    private TextView footerHint;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        headerHint = hint(context);
        footerHint = hint(context);
        listView.addHeaderView(wrap(context, headerHint), null, false);
        listView.addFooterView(wrap(context, footerHint), null, false);
        return listView;
    }

    // a list row keeps its height when it is GONE, so the hint is hidden inside a frame
    private static View wrap(Context context, View hint) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private static TextView hint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 20, 0, 20);
        hint.setText("正在加载...");
        hint.setVisibility(View.GONE);
        return hint;
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing, boolean fromStart) {
        if (refreshing) {
            (fromStart ? headerHint : footerHint).setVisibility(View.VISIBLE);
        } else {
            headerHint.setVisibility(View.GONE);
            footerHint.setVisibility(View.GONE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
