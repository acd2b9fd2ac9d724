/*
 * Shows integers as zero-padded text, optionally in a custom typeface. Each row is a single
 * TextView inflated from the given layout resource.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Allows to apply cistom Typeface to drop-down.
 */

public class CustomFontArrayAdapter extends ArrayAdapter<Integer> {

    private LayoutInflater mLayoutInflater;
    private List<Integer> mItems;
    private Typeface mTypeface;
    private int mResource;
    private int mMinSigns = 1;

    public CustomFontArrayAdapter(Context context, int resource, List<Integer> itemList) {
        super(context, resource, itemList);
        mResource = resource;
        mItems = itemList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Integer getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // The typeface is applied only here, when a row is first inflated, so recycled rows
            // keep the typeface they were inflated with.
            textView = (TextView) mLayoutInflater.inflate(mResource, null);
            if (mTypeface != null) {
                textView.setTypeface(mTypeface);
            }
        } else {
            textView = (TextView) convertView;
        }
        // mMinSigns sets the padded width. With 2 the format becomes %02d, so 5 shows as 05 and
        // 123 stays 123.
        textView.setText(String.format("%0" + mMinSigns + "d", mItems.get(position)));
        return textView;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        notifyDataSetChanged();
    }

    public void setMinSigns(int minSigns) {
        // This does not refresh the list; the new width appears on the next getView call.
        mMinSigns = minSigns;
    }
}
