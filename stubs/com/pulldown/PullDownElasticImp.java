// Stand-in for the com.pulldown pull-to-refresh widget (com.pulldown.PullDownElasticImp): the default
// header, a tip line and the last-update line.
package com.pulldown;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullDownElasticImp implements PullDownElastic {

    private final LinearLayout layout;
    private final TextView tips;
    private final TextView lastUpdate;

    public PullDownElasticImp(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(0, pad, 0, pad);
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        lastUpdate = new TextView(context);
        lastUpdate.setGravity(Gravity.CENTER);
        lastUpdate.setVisibility(View.GONE);
        layout.addView(tips);
        layout.addView(lastUpdate);
        changeElasticState(STATE_PULL);
    }

    @Override
    public View getElasticLayout() {
        return layout;
    }

    @Override
    public void changeElasticState(int state) {
        switch (state) {
            case STATE_RELEASE:
                tips.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                tips.setText("正在刷新...");
                break;
            default:
                tips.setText("下拉刷新");
                break;
        }
    }

    @Override
    public void setLastUpdate(String label) {
        lastUpdate.setText(label);
        lastUpdate.setVisibility(View.VISIBLE);
    }
}
