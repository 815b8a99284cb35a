/*
 * Loads a web page into a BridgeWebView; the address comes from the starting intent under
 * EXTRA_WEB_URL, and nothing is loaded when it is absent or empty.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cg004.launcher.R;
import com.itheima.view.BridgeWebView;
import com.milenor.custombox.util.LogUtil;

public class RenewWebUrlActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller puts the page address.
     */
    public static String EXTRA_WEB_URL = "WebUrl";
    @BindView(R.id.action_divider)
    BridgeWebView mBdwebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(EXTRA_WEB_URL);
            if (!TextUtils.isEmpty(url)) {
                // The address is logged before it loads.
                LogUtil.info("要显示的网页："+url);
                mBdwebview.loadUrl(url);
            }
        }
    }

}
