/*
 * Gives each test helpers to seed the app database with SQL, store a login, click views, drain the
 * Robolectric main looper and poll for results that arrive from background threads.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.util.PreferenceHelper;
import com.renvavo.DNS.mConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in API server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0, "stubs/server/api-data.json");
        mConfig.mAPI = server.url();
        // The static downloading flag is reset so no test inherits it from another.
        RequestEpgActivity.downloading = false;
    }

    @After
    public void stopServer() {
        // Main-thread work queued during the test is run before the server stops.
        idle();
        server.stop();
    }

    static void login(String type, String code) {
        PreferenceHelper.put("login_type", type);
        PreferenceHelper.put("login_code", code);
    }

    /** Runs SQL on the app's database, or with a query, returns its first column. */
    static List<String> sql(String statement) {
        // This call makes DBManager open the database once, so the file and its tables exist
        // before it is opened directly by path.
        DBManager.loadRegularChannels();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                LauncherApp.context.getDatabasePath(DBManager.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        List<String> column = new ArrayList<>();
        try {
            // Only statements beginning with the exact word SELECT are read back, and only their
            // first column, as strings.
            if (!statement.startsWith("SELECT")) {
                db.execSQL(statement);
                return column;
            }
            try (Cursor c = db.rawQuery(statement, null)) {
                while (c.moveToNext()) {
                    column.add(c.getString(0));
                }
            }
        } finally {
            db.close();
        }
        return column;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // round so results posted there are delivered; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
