/*
 * Shows the activity_screen layout and does nothing else: it keeps no state and handles no input.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cg004.launcher.R;

public class ScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
    }
}
