/*
 * A GridView with only the two-argument constructor that layout inflation calls, so it can sit in
 * XML and be bound by ButterKnife.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of products on the renew screen.
 */
public class RenewGridView extends GridView {
    public RenewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
