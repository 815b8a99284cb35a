/*
 * Drives three screens under Robolectric: ScreenActivity's layout, RenewWebUrlActivity loading the
 * URL passed in its extra, and the DNS picker that mDialog.ShowDNS fills from the server. The
 * picker fills its list only after ShowDNS returns, so the test waits for the adapter before
 * reading it. A second round against a server that never answers checks that the dialog does not
 * wait for the reply and that it ends up empty.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cg004.launcher.R;
import com.itheima.view.BridgeWebView;
import com.renvavo.DNS.mConfig;
import com.renvavo.DNS.mDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The start screen, the web page and the DNS picker. */
public class ScreensTest extends AppTestBase {

    @Test
    public void screenShowsItsLayout() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, new Intent()).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view is a text view whose text is Launcher.
        assertEquals("Launcher", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void webPageLoadsTheGivenUrlOnly() {
        Intent intent = new Intent().putExtra(RenewWebUrlActivity.EXTRA_WEB_URL, "https://pay.example/renew");
        RenewWebUrlActivity activity = Robolectric.buildActivity(RenewWebUrlActivity.class, intent).setup().get();
        // In this layout the web view has the id action_divider.
        BridgeWebView web = activity.findViewById(R.id.action_divider);
        assertEquals("https://pay.example/renew", shadowOf(web).getLastLoadedUrl());

        // Neither a missing extra nor an empty string may load anything.
        for (Intent noUrl : new Intent[]{new Intent(), new Intent().putExtra(RenewWebUrlActivity.EXTRA_WEB_URL, "")}) {
            activity = Robolectric.buildActivity(RenewWebUrlActivity.class, noUrl).setup().get();
            assertNull(shadowOf((BridgeWebView) activity.findViewById(R.id.action_divider)).getLastLoadedUrl());
        }
    }

    @Test
    public void dnsPickerListsTheServersEntriesAndWritesTheTappedUrl() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, new Intent()).setup().get();
        EditText field = new EditText(activity);
        mDialog.ShowDNS(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.user_thread_lv);
        // The adapter is set only once the server's answer arrives.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter entries = list.getAdapter();
        assertEquals(2, entries.getCount());
        // Each item is a map, with its name under the key names.
        assertEquals("Backup", ((Map<?, ?>) entries.getItem(1)).get("names"));

        // Position 1 is Backup: its URL goes into the field and its name into a toast, and the
        // dialog closes.
        list.performItemClick(null, 1, 1);
        assertEquals("http://backup.tv.example/", field.getText().toString());
        assertEquals("Backup", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // A server that never answers: the dialog shows at once, and is empty once the server is gone.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Port 0 takes a free port, and backlog 1 lets the connection be queued, but nothing ever
        // accepts or answers it.
        mConfig.mAPI = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        // Closing the socket after one second ends the connection, so the picker's request fails.
        Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 1, TimeUnit.SECONDS);
        mDialog.ShowDNS(activity, field);
        // Had ShowDNS waited for the reply, the socket would already be closed here.
        assertFalse("the picker waited for the server", silent.isClosed());
        ListView empty = ShadowDialog.getLatestDialog().findViewById(R.id.user_thread_lv);
        waitFor(() -> empty.getAdapter() != null);
        // A failed request still sets an adapter, but one with no entries.
        assertEquals(0, empty.getAdapter().getCount());
    }
}
