// Stand-in for the FlexLayout library, which no registry serves: a plain LinearLayout.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexLayout extends LinearLayout {
    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
