/*
 * Hands a ListView one fixed row: the count is one, and every position returns the same
 * contentView as both its item and its view, so the view passed in is shown as it is and
 * convertView is never used.
 */
package com.ixberel.media17.adapter.nodata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The ListView form of NoDataRecycleAdapter: always exactly one row, which is contentView.
 */
public class NoDataAdapter extends BaseAdapter {

    protected View contentView;

    public NoDataAdapter(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return contentView;
    }

    @Override
    public long getItemId(int position) {
        // With a single row, the only position and id is 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return contentView;
    }
}
