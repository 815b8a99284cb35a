/*
 * Shows, as a plain list built in code, the names of the archived channels of one category. The
 * category id comes from the launching intent, DBManager.loadCacheUpDataSUB loads that category's
 * chan_sub rows from the first row on, and only rows with tv_archive 1 are kept.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the archived channels of the category given under "cache up data from sp".
 */
public class CacheUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is -1, which loadCacheUpDataSUB reads as every category.
        long categoryId = getIntent().getLongExtra("cache up data from sp", -1L);
        List<String> names = new ArrayList<>();
        for (ChanSUB chan : DBManager.loadCacheUpDataSUB(0, categoryId)) {
            if (chan.tv_archive == 1) {
                names.add(chan.name);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
