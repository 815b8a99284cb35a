/*
 * Checks that opening RequestEpgActivity starts an EPG download at once, and that every path ends
 * with the screen finishing and the static downloading flag cleared. Each test logs a box type and
 * code in and opens the screen. It then compares the exact requests the test server logged, the
 * rows of the epg table, the saved preferences and the last toast. Tests that must act before a
 * request runs point the RxJava io scheduler at a TestScheduler, so nothing reaches the server
 * until triggerActions is called.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cg004.launcher.R;
import com.milenor.custombox.util.PreferenceHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The EPG download. */
public class RequestEpgActivityTest extends AppTestBase {
    /** Holds the requests until the test lets them run. */
    private final TestScheduler io = new TestScheduler();

    /**
     * RxJavaPlugins handlers are global, so without this a TestScheduler set by one test would
     * hold back the requests of the next.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static RequestEpgActivity open() {
        // setup() takes the activity through create, start, resume and becoming visible, which is
        // enough to start the download; the empty Intent carries no extras.
        return Robolectric.buildActivity(RequestEpgActivity.class, new Intent()).setup().get();
    }

    private void waitForEnd(RequestEpgActivity activity) throws InterruptedException {
        // downloading is static, so it is read from the class; the screen must be finishing
        // afterwards on success and on failure alike.
        waitFor(() -> !RequestEpgActivity.downloading);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordTypeDownloadsOncePerDayInTheBackground() throws Exception {
        login("005", "500600700");
        // From here requests queue on io and run only when the test triggers them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        RequestEpgActivity activity = open();
        assertTrue(RequestEpgActivity.downloading);
        click(activity.findViewById(R.id.btn_background_download));
        // The screen closes while the download is still queued, and the download carries on
        // without it.
        assertTrue(activity.isFinishing());

        // Two rounds with idle between them: the credentials request runs first, and the epg
        // request is only queued once that answer has been handled.
        io.triggerActions();
        idle();
        io.triggerActions();
        waitForEnd(activity);
        // Type 005 calls pwd.php with the code, then epg.php with the codename and codepass that
        // the first answer returned.
        assertEquals(Arrays.asList("pwd.php?code=500600700", "epg.php?username=box700&password=p4ss"), server.requests);
        assertEquals(Collections.singletonList("3 Film 2026-12-16 21:00 2026-12-16 23:00"),
                sql("SELECT channel_id || ' ' || title || ' ' || start || ' ' || end FROM epg"));
        // Today's date under this key is what makes the next open skip the automatic download.
        assertEquals(RequestEpgActivity.formatToday(), PreferenceHelper.get("download epg time"));
        assertEquals("EPG downloaded successfully", ShadowToast.getTextOfLatestToast());

        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dowload_ok).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_dowload).getVisibility());
        assertFalse(RequestEpgActivity.downloading);
        // The default io scheduler is back, so the forced download runs without any triggering.
        RxJavaPlugins.reset();
        click(activity.findViewById(R.id.btn_download));
        waitForEnd(activity);
        // The third request is epg.php alone, because the credentials saved by the first run skip
        // pwd.php.
        assertEquals(3, server.requests.size());
        assertTrue(server.requests.get(2).startsWith("epg.php"));
    }

    @Test
    public void codePasswordTypeUsesTheCodeRequestsAndReplacesTheEpg() throws Exception {
        // A row from an earlier day that must not survive the download.
        sql("INSERT INTO epg VALUES (9, 'Old', '2026-12-15 08:00', '2026-12-15 09:00')");
        login("003", "100200300");
        waitForEnd(open());
        assertEquals(Arrays.asList("code_pwd.php?code=100200300", "code_epg.php?username=box300&password=s3cret"),
                server.requests);
        // Only the two new titles remain, so the table is replaced rather than added to.
        assertEquals(Arrays.asList("Morning News", "Football"), sql("SELECT title FROM epg"));
        assertEquals("box300", PreferenceHelper.get("username_has"));
    }

    @Test
    public void storedCredentialsSkipTheInfoRequest() throws Exception {
        login("007", "500600700");
        PreferenceHelper.put("username_has", "box700");
        PreferenceHelper.put("password_has", "p4ss");
        waitForEnd(open());
        // Stored credentials win even with type 007 and a code on file, so no credentials request
        // is made.
        assertEquals(Collections.singletonList("epg.php?username=box700&password=p4ss"), server.requests);
    }

    @Test
    public void refusedRequestsShowTheFailure() throws Exception {
        // Each pass logs in again with code 999 and expects the failure toast.
        for (String type : new String[]{"002", "010"}) {
            login(type, "999");
            waitForEnd(open());
            assertEquals("EPG download failed", ShadowToast.getTextOfLatestToast());
        }
        login("008", "100200300");
        PreferenceHelper.put("username_has", "box300");
        // A wrong stored password makes the server refuse the epg request.
        PreferenceHelper.put("password_has", "wrong");
        waitForEnd(open());
        assertEquals("EPG download failed", ShadowToast.getTextOfLatestToast());
        // No date is saved on failure, so the next open downloads again.
        assertEquals(null, PreferenceHelper.get("download epg time"));
    }

    @Test
    public void backCancelsTheDownload() throws Exception {
        login("005", "500600700");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        RequestEpgActivity activity = open();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back clears the flag at once, before any request has run.
        assertFalse(RequestEpgActivity.downloading);
        io.triggerActions();
        idle();
        // The queued work was dropped: triggering it sends nothing and saves no credentials.
        assertTrue(server.requests.isEmpty());
        assertEquals(null, PreferenceHelper.get("username_has"));
    }
}
