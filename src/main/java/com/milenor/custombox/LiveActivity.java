/*
 * Reads the saved channel name from preferences and puts it in the live_channel text view; when
 * nothing was saved, PreferenceHelper.get returns null and the view shows empty text.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cg004.launcher.R;
import com.milenor.custombox.util.PreferenceHelper;

/**
 * Shows the channel that RegularActivity saved under "last_channel".
 */
public class LiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        TextView channelName = findViewById(R.id.live_channel);
        channelName.setText(PreferenceHelper.get("last_channel"));
    }
}
