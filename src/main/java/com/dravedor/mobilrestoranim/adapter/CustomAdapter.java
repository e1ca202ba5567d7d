/*
 * Passes the given row layout and list straight to ArrayAdapter, which shows each string in that
 * layout's TextView.
 */
package com.dravedor.mobilrestoranim.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each item in the given row layout, whose root is a TextView.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    public CustomAdapter(Context context, int layout, ArrayList<String> items) {
        super(context, layout, items);
    }
}
