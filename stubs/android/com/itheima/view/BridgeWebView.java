// Stand-in for the BridgeWebView library, which no registry serves: a plain WebView.
package com.itheima.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
