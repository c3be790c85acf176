// Stand-in for StickyGridHeaders (com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView):
// a GridView that, for a StickyGridHeadersSimpleAdapter, starts a new row with a header cell before
// each run of items with the same header id (the rest of the header row is left empty). Headers are
// not clickable; the OnItemClickListener gets the item's position in the adapter's own data.
// (The header does not stay pinned while scrolling.)
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {

    private HeaderAdapter headerAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            headerAdapter = new HeaderAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(headerAdapter);
        } else {
            headerAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = headerAdapter == null ? position : headerAdapter.dataPosition(position);
                listener.onItemClick(parent, view, dataPosition, id);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the header rows depend on the column count, known once measured
        if (headerAdapter != null && getNumColumns() > 0 && getNumColumns() != headerAdapter.columns) {
            headerAdapter.columns = getNumColumns();
            headerAdapter.rebuild();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** the grid cells: the adapter's items, a header cell before each group, empty fillers */
    private class HeaderAdapter extends BaseAdapter {
        private static final int ITEM = 0, HEADER = 1, FILLER = 2;

        private final StickyGridHeadersSimpleAdapter adapter;
        int columns = 1;
        // per cell: kind and data position
        private final List<int[]> cells = new ArrayList<int[]>();

        HeaderAdapter(StickyGridHeadersSimpleAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        void rebuild() {
            cells.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    fillRow(-1);
                    cells.add(new int[] { HEADER, i });
                    fillRow(-1);
                }
                cells.add(new int[] { ITEM, i });
            }
        }

        private void fillRow(int position) {
            while (cells.size() % columns != 0) {
                cells.add(new int[] { FILLER, position });
            }
        }

        int dataPosition(int position) {
            return cells.get(position)[1];
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? adapter.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? adapter.getItemId(cell[1]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM && adapter.isEnabled(cell[1]);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == HEADER) {
                return adapter.getViewTypeCount();
            }
            if (cell[0] == FILLER) {
                return adapter.getViewTypeCount() + 1;
            }
            return adapter.getItemViewType(cell[1]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == HEADER) {
                return adapter.getHeaderView(cell[1], convertView, parent);
            }
            if (cell[0] == FILLER) {
                return convertView != null ? convertView : new View(getContext());
            }
            return adapter.getView(cell[1], convertView, parent);
        }
    }
}
