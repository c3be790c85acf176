// Stand-in for StickyGridHeaders (com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter):
// a grid adapter whose items are grouped by header id, each group shown under its header view.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
