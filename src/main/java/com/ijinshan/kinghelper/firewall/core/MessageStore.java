/*
 * Keeps the blocker log as one SQLite table behind a lazily opened shared helper. save, count and
 * query all go through getInstance, which builds the helper from the application context on first
 * use; release closes it and clears the instance so the next call opens the database again.
 * onCreate makes the table the first time the file is opened for reading or writing.
 */
package com.ijinshan.kinghelper.firewall.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The blocker's log: one row per message with its address, text, type and extra.
 */
public final class MessageStore extends SQLiteOpenHelper {

    public static final int TYPE_SMS = 1;
    public static final int TYPE_CALL = 2;
    public static final String TABLE = "messages";

    private static MessageStore instance;

    private MessageStore(Context context) {
        super(context, "firewall.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot each build a helper; any later context is ignored once
     * one exists.
     */
    static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT,"
            + " body TEXT, type INTEGER NOT NULL, extra TEXT, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void save(Context context, String address, String body, int type, String extra) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("type", type);
        values.put("extra", extra);
        // The row is stamped with the current time, which query uses for its newest-first order.
        values.put("time", System.currentTimeMillis());
        getInstance(context).getWritableDatabase().insert(TABLE, null, values);
    }

    static int count(Context context, int type) {
        // queryNumEntries runs a COUNT with the type filter; the long result is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getInstance(context).getReadableDatabase(), TABLE,
            "type = ?", new String[] {String.valueOf(type)});
    }

    /**
     * The entries of one type, newest first, with _id, address, body and time.
     */
    public static Cursor query(Context context, int type) {
        // _id breaks ties between rows stamped in the same millisecond, so the order is stable;
        // the caller owns the returned cursor and has to close or manage it.
        return getInstance(context).getReadableDatabase().query(TABLE, new String[] {"_id", "address", "body", "time"},
            "type = ?", new String[] {String.valueOf(type)}, null, null, "time DESC, _id DESC");
    }

    public static synchronized void release() {
        // Calling this with no open instance does nothing, so repeated release calls are harmless.
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
