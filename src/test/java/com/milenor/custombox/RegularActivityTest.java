/*
 * Drives RegularActivity through Robolectric, with rows seeded by SQL and a login written to
 * preferences. It then checks the list shown, key focus moves, and the activity started by a row
 * click, which is built in turn to check its own content. The last test calls the static category
 * collectors directly.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cg004.launcher.R;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.util.PreferenceHelper;
import com.milenor.custombox.widget.PackageCacheUpView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The cache-up list and the screens it opens. */
public class RegularActivityTest extends AppTestBase {

    private static RegularActivity open() {
        return Robolectric.buildActivity(RegularActivity.class, new Intent()).setup().get();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields an empty list rather than failing, and each item is turned
        // into text with String.valueOf.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(String.valueOf(adapter.getItem(i)));
        }
        return names;
    }

    private static void key(RegularActivity activity, int keyCode) {
        // The key goes straight to onKeyDown, without passing through the view hierarchy.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void channelTypeListsChannelsAndOpensTheClickedOneLive() {
        // Ids are inserted in reverse order, so the expected rows prove the list follows id order,
        // not insertion order.
        sql("INSERT INTO channels VALUES (2, 'Sport 1'), (1, 'News 24')");
        login("004", "100200300");
        RegularActivity activity = open();
        assertEquals("Cache up", activity.titleLayout.getText().toString());
        PackageCacheUpView list = activity.findViewById(R.id.tag_screen_reader_focusable);
        assertEquals(Arrays.asList("News 24", "Sport 1"), rows(list));

        list.requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.titleLayout.isFocused());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(list.hasFocus());

        // Clicking row 1 must save its name under last_channel and start LiveActivity, which reads
        // that name back.
        list.performItemClick(null, 1, 1);
        assertEquals("Sport 1", PreferenceHelper.get("last_channel"));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        LiveActivity liveActivity = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        assertEquals("Sport 1", ((TextView) liveActivity.findViewById(R.id.live_channel)).getText().toString());
    }

    @Test
    public void archiveTypeListsCategoriesAndOpensTheClickedOne() {
        // Categories 10 and 30 each have a row with tv_archive 1, while 20 has only B with 0, so
        // 20 must be missing; 10 appears twice yet should be listed once.
        sql("INSERT INTO chan_sub VALUES (1, 'A', 10, 1), (2, 'B', 20, 0), (3, 'C', 30, 1), (4, 'D', 10, 1), (5, 'E', 30, 0)");
        // Category 30 has two rows and only the Films row is expected, so the list is also
        // filtered by type; the order follows first appearance in chan_sub, 10 then 30.
        sql("INSERT INTO categories VALUES (10, 200, 'Sports'), (20, 200, 'News'), (30, 600, 'Other type'), (30, 200, 'Films')");
        login("003", "100200300");
        RegularActivity activity = open();
        ListView list = activity.findViewById(R.id.tag_screen_reader_focusable);
        assertEquals(Arrays.asList("Sports", "Films"), rows(list));

        list.performItemClick(null, 1, 1);
        Intent cacheUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(CacheUpActivity.class.getName(), cacheUp.getComponent().getClassName());
        // Row 1 is Films, so the extra must be 30; CacheUpActivity then shows only C, since E in
        // category 30 has tv_archive 0.
        assertEquals(30L, cacheUp.getLongExtra("cache up data from sp", 0));
        CacheUpActivity cacheUpActivity = Robolectric.buildActivity(CacheUpActivity.class, cacheUp).setup().get();
        ViewGroup content = cacheUpActivity.findViewById(android.R.id.content);
        assertEquals(Collections.singletonList("C"), rows((ListView) content.getChildAt(0)));
    }

    @Test
    public void emptyLoginShowsTheTitleAndTitleOrBackClose() {
        sql("INSERT INTO channels VALUES (1, 'News 24')");
        // With no login stored, type and code both read as empty and no adapter is expected; the
        // title click must close the screen.
        RegularActivity activity = open();
        assertNull(((ListView) activity.findViewById(R.id.tag_screen_reader_focusable)).getAdapter());
        click(activity.titleLayout);
        assertTrue(activity.isFinishing());

        // A type with an empty code likewise leaves the list without an adapter, and
        // action_container also closes it.
        login("001", "");
        activity = open();
        assertNull(((ListView) activity.findViewById(R.id.tag_screen_reader_focusable)).getAdapter());
        click(activity.findViewById(R.id.action_container));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectCatsIsNullWithoutChannelsAndEmptyWithoutArchives() {
        sql("INSERT INTO categories VALUES (10, 200, 'Sub'), (10, 600, 'Chan')");
        assertNull(RegularActivity.collectCatsFromSubs(null));
        assertNull(RegularActivity.collectCatsFromChans(new ArrayList<>()));
        ChanSUB sub = new ChanSUB();
        sub.catId = 10;
        // A ChanSUB's tv_archive defaults to 0, so this one has no archive and the result is an
        // empty list, not null.
        assertEquals(Collections.emptyList(), RegularActivity.collectCatsFromSubs(Collections.singletonList(sub)));
        Chan chan = new Chan();
        chan.catId = 10;
        chan.tv_archive = 1;
        // The same Chan twice must yield one Cat, and its name, Chan, shows which categories row
        // was chosen.
        List<Cat> cats = RegularActivity.collectCatsFromChans(Arrays.asList(chan, chan));
        assertEquals(1, cats.size());
        assertEquals("Chan", cats.get(0).categoryName);
    }
}
