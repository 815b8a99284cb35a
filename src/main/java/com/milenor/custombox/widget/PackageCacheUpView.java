/*
 * A ListView filled from either Channel names or Cat names through a simple ArrayAdapter, with
 * click and selection positions handed to one OnActionListener. Positions match the order of the
 * list passed in, so a listener can index that list directly.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache-up list: channel or category names, one row each, in the order given.
 */
public class PackageCacheUpView extends ListView {

    public interface OnActionListener {
        void onItemClick(int position);

        void onItemSelected(int position);
    }

    public PackageCacheUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannel(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels) {
            names.add(channel.name);
        }
        // A fresh adapter replaces the old one on each call, so rows never accumulate.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setPackages(List<Cat> categories) {
        List<String> names = new ArrayList<>();
        for (Cat cat : categories) {
            names.add(cat.categoryName);
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnAction(final OnActionListener listener) {
        // Both listeners pass on only the row position; onNothingSelected is ignored, so losing
        // the selection reports nothing.
        setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Gives the list the focus back, on its selected row. */
    public void getCircleFocus() {
        // getSelectedItemPosition is -1 when nothing is selected, so Math.max falls back to the
        // first row; focus is requested before the selection is set.
        int row = Math.max(getSelectedItemPosition(), 0);
        requestFocus();
        setSelection(row);
    }
}
