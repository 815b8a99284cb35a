/*
 * Shows the catch-up screen: a title row above a PackageCacheUpView whose contents depend on the
 * login type held by LoginSession. onCreate binds the views and then calls setupTitle, which sets
 * the title and fills the list through loadChannelsByType. Types "001" and "004" list channels and
 * open LiveActivity on a click. The other listed types list the archive categories of sub-channels
 * and open CacheUpActivity with the chosen category id. onKeyDown moves focus between the title
 * and the list with the up and down keys.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cg004.launcher.R;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.util.LoginSession;
import com.milenor.custombox.util.PreferenceHelper;
import com.milenor.custombox.widget.PackageCacheUpView;

import java.util.ArrayList;
import java.util.List;

public class RegularActivity extends AppCompatActivity {

    /**
     * Its contents and click listener are set once, in loadChannelsByType; when no branch there
     * runs, it is left unfilled.
     */
    @BindView(R.id.tag_screen_reader_focusable)
    PackageCacheUpView regularView;
    @BindView(R.id.title_layout)
    TextView titleLayout;

    /**
     * Closes the screen, the same as a click on the title.
     */
    @OnClick(R.id.action_container)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular);
        // Must run before setupTitle, which uses both bound fields.
        ButterKnife.bind(this);
        setupTitle();

    }

    @OnClick(R.id.title_layout)
    public void onTitleClick() {
        finish();
    }

    private void setupTitle() {
        titleLayout.setText(getString(R.string.cache_up));

        LoginTypeEntry entry = LoginSession.getLoginEntry();
        String loginType = entry.getCodeType();
        String loginCode = entry.getCode();
        // Both the login type and the code must be non-empty; otherwise only the title is shown.
        if (!TextUtils.isEmpty(loginType) && !TextUtils.isEmpty(loginCode)) {
            loadChannelsByType(loginType);
        }
        // Draws a highlight while the title has focus and clears it on focus loss, so the title
        // looks selected after DPAD_UP moves focus to it.
        titleLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.main_tv_select_shape);
                } else {
                    ViewCompat.setBackground(v, null);
                }
            }
        });
    }

    private void loadChannelsByType(String loginType) {
        // A type that matches neither branch leaves the view unfilled.
        if (loginType.equals("001") || loginType.equals("004")) {
            final List<Channel> channels = DBManager.loadRegularChannels();
            regularView.setChannel(channels);

            regularView.setOnAction(new PackageCacheUpView.OnActionListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the same list that was passed to setChannel, so it maps
                    // straight to the tapped channel.
                    Channel clickedChannel = channels.get(position);
                    // The channel is handed over only through the saved "last_channel" name; the
                    // intent carries just a favorite marker.
                    PreferenceHelper.put("last_channel", clickedChannel.name);

                    Intent intent = new Intent(RegularActivity.this, LiveActivity.class);
                    intent.putExtra("intent_type_favorite", "favorite_acitivity");
                    startActivity(intent);

                }

                @Override
                public void onItemSelected(int position) {

                }
            });


        } else if (loginType.equals("003") || loginType.equals("008") || loginType.equals("005") || loginType.equals("007") || loginType.equals("009")|| loginType.equals("010") || loginType.equals("002")) {
            final List<ChanSUB> regularChannels = DBManager.loadCacheUpDataSUB(0, -1L);
            // Sub-channels are reduced to distinct archive categories; a null result, from no
            // sub-channels, skips the setup below.
            List<Cat> categories = collectCatsFromSubs(regularChannels);
            if (categories != null) {
                regularView.setPackages(categories);
                regularView.setOnAction(new PackageCacheUpView.OnActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        Cat cat = categories.get(position);

                        Intent intent = new Intent(RegularActivity.this, CacheUpActivity.class);
                        // The category id goes under the key "cache up data from sp", which
                        // CacheUpActivity reads.
                        intent.putExtra("cache up data from sp", cat.categoryId);
                        startActivity(intent);

                    }

                    @Override
                    public void onItemSelected(int position) {

                    }
                });

            }
        }

    }

    /**
     * Returns the distinct categories of sub-channels whose tv_archive is 1, in first-seen order.
     * The result is null for a null or empty input, but an empty list when no entry qualifies.
     * Duplicates are dropped with contains, so Cat's equals decides them. Example: subs with catId
     * 5 (archive 1), 5 (archive 1) and 7 (archive 0) give one Cat, for id 5.
     */
    public static List<Cat> collectCatsFromSubs(List<ChanSUB> channel) {
        List<Cat> regularCategoriesSUB = new ArrayList<>();
        if (channel != null && channel.size() > 0) {
            for (ChanSUB chan : channel) {
                if (chan.tv_archive == 1) {
                    // One lookup for each qualifying sub-channel; a null lookup is skipped.
                    Cat cat = DBManager.loadCatByCatId(chan.catId, 200);
                    if (cat != null && !regularCategoriesSUB.contains(cat)) {
                        regularCategoriesSUB.add(cat);
                    }
                }
            }
            return regularCategoriesSUB;
        }
        return null;
    }

    /**
     * Same rules as collectCatsFromSubs, for Chan entries and with 600 as the second lookup
     * argument.
     */
    public static List<Cat> collectCatsFromChans(List<Chan> channel) {
        List<Cat> categories = new ArrayList<>();
        if (channel != null && channel.size() > 0) {
            for (Chan chan : channel) {
                if (chan.tv_archive == 1) {
                    Cat cat = DBManager.loadCatByCatId(chan.catId, 600);
                    if (cat != null && !categories.contains(cat)) {
                        categories.add(cat);
                    }
                }
            }
            return categories;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only key-down events are handled; left and right do nothing here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (regularView.hasFocus()) {
                    // Made focusable first, so requestFocus can take effect; returning true keeps
                    // the up press from moving focus any further.
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (titleLayout.isFocused()) {
                    // The down press is not consumed, so it still reaches super.onKeyDown.
                    regularView.getCircleFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
