// Stand-in for the com.pulldown pull-to-refresh widget (com.pulldown.PullDownElastic): the header
// shown above a PullDownScrollView's content while it is pulled or refreshing.
package com.pulldown;

import android.view.View;

public interface PullDownElastic {

    int STATE_PULL = 0;         // pulled, not far enough
    int STATE_RELEASE = 1;      // far enough: releasing refreshes
    int STATE_REFRESHING = 2;

    View getElasticLayout();

    void changeElasticState(int state);

    /** the label finishRefresh() was given (e.g. the time of the last update) */
    void setLastUpdate(String label);
}
