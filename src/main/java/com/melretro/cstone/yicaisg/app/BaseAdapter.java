/*
 * Holds the context and a LayoutInflater made from it for subclasses. getItem always returns null
 * and item ids equal positions.
 */
package com.melretro.cstone.yicaisg.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Adapter基类: 子类只需实现 getCount / getView
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    public BaseAdapter() {
        super();
    }

    public BaseAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * findViewById
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View v, int id) {
        // The cast is unchecked: assigning the result to the wrong view type fails with
        // ClassCastException at the caller, and an id not found returns null.
        return (T) v.findViewById(id);
    }
}
