/*
 * Opens one SQLite file through a lazily built SQLiteOpenHelper and reads and writes it with
 * static methods. Every method goes through db(), which creates the four tables on a fresh
 * database. The readers map cursor rows to plain objects in query order, and syncSUBEpg swaps the
 * whole epg table in one transaction.
 */
package com.milenor.custombox.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milenor.custombox.LauncherApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Channels and categories are written by the login, outside this code.
 */
public class DBManager {
    public static final String DB_NAME = "launcher.db";

    private static Context owner;
    private static SQLiteOpenHelper helper;

    /**
     * Rebuilds the helper whenever LauncherApp.context is not the same object as the context it
     * was built with, so a new application context gets its own helper; getWritableDatabase then
     * runs onCreate only on a fresh database.
     */
    private static SQLiteDatabase db() {
        if (owner != LauncherApp.context) {
            owner = LauncherApp.context;
            helper = new SQLiteOpenHelper(owner, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, name TEXT)");
                    db.execSQL("CREATE TABLE chan_sub (id INTEGER PRIMARY KEY, name TEXT, cat_id INTEGER, tv_archive INTEGER)");
                    db.execSQL("CREATE TABLE categories (category_id INTEGER, type INTEGER, category_name TEXT)");
                    db.execSQL("CREATE TABLE epg (channel_id INTEGER, title TEXT, start TEXT, end TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static List<Channel> loadRegularChannels() {
        List<Channel> channels = new ArrayList<>();
        // Rows come back ordered by id, not by insertion, and try-with-resources closes the cursor
        // even if reading throws.
        try (Cursor c = db().rawQuery("SELECT name FROM channels ORDER BY id", null)) {
            while (c.moveToNext()) {
                Channel channel = new Channel();
                channel.name = c.getString(0);
                channels.add(channel);
            }
        }
        return channels;
    }

    /** The chan_sub rows from row offset on, of category catId, or of every category for -1. */
    public static List<ChanSUB> loadCacheUpDataSUB(int offset, long catId) {
        List<ChanSUB> subs = new ArrayList<>();
        String id = String.valueOf(catId);
        // The id is bound as text, so the -1 test casts it first; uncast, text never equals the
        // integer -1. cat_id has integer affinity, so cat_id = ? compares as numbers. LIMIT -1
        // means no upper bound and is there because OFFSET needs a LIMIT. Example: offset 0 and id
        // 30 with rows (3,'C',30,1) and (5,'E',30,0) return C, then E.
        try (Cursor c = db().rawQuery("SELECT name, cat_id, tv_archive FROM chan_sub WHERE CAST(? AS INTEGER) = -1 OR cat_id = ?"
                + " ORDER BY id LIMIT -1 OFFSET ?", new String[]{id, id, String.valueOf(offset)})) {
            while (c.moveToNext()) {
                ChanSUB sub = new ChanSUB();
                sub.name = c.getString(0);
                sub.catId = c.getLong(1);
                sub.tv_archive = c.getInt(2);
                subs.add(sub);
            }
        }
        return subs;
    }

    /** The category with this id and type, or null. */
    public static Cat loadCatByCatId(long catId, int type) {
        try (Cursor c = db().rawQuery("SELECT category_name FROM categories WHERE category_id = ? AND type = ?",
                new String[]{String.valueOf(catId), String.valueOf(type)})) {
            // Only the first matching row is read, since categories has no key and may hold
            // several rows for one id and type.
            if (!c.moveToFirst()) {
                return null;
            }
            Cat cat = new Cat();
            cat.categoryId = catId;
            cat.categoryName = c.getString(0);
            return cat;
        }
    }

    /** Replaces the stored EPG with the result's programmes. */
    public static void syncSUBEpg(EpgResult result) {
        SQLiteDatabase db = db();
        // Deleting and inserting inside one transaction means that if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old EPG stays; an empty
        // listings leaves the table empty.
        db.beginTransaction();
        try {
            db.delete("epg", null, null);
            for (EpgResult.Programme p : result.listings) {
                ContentValues values = new ContentValues();
                values.put("channel_id", p.channelId);
                values.put("title", p.title);
                values.put("start", p.start);
                values.put("end", p.end);
                db.insert("epg", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
