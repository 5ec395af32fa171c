/*
 * Stores traffic samples in one SQLite table and sums them over a time range. Writers call
 * addUsage, which opens the database itself, while readers must call open, then queryUsage, then
 * close, because queryUsage uses the handle that open stored. Every method locks the one shared
 * helper, so the monitor's worker thread and the screen never interleave inside it.
 */
package com.ixvatra.security.traffic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The usage records: one row per sample with its time and the bytes sent and received.
 */
public final class TrafficDatabase extends SQLiteOpenHelper {

    public static final String NAME = "traffic.db";
    public static final String TABLE = "traffic_usage";

    /**
     * Made lazily from the application context, so the helper never holds on to an activity.
     */
    private static TrafficDatabase instance;
    /**
     * Set by open and cleared by close; queryUsage needs it to be non-null.
     */
    private SQLiteDatabase database;

    private TrafficDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized TrafficDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The time column holds milliseconds since the epoch, as the monitor passes them; upload
        // and download are byte counts.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " time INTEGER NOT NULL, upload INTEGER NOT NULL, download INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * False when the database cannot be opened.
     */
    public synchronized boolean open(boolean writable) {
        try {
            this.database = writable ? getWritableDatabase() : getReadableDatabase();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * The sums over begin <= time < end, or null when the period has no record.
     */
    public synchronized TrafficRecord queryUsage(long begin, long end) {
        // The half-open range lets adjoining months meet without counting a sample twice: a sample
        // at exactly the next month's first millisecond belongs to the next month only.
        Cursor cursor = this.database.rawQuery("SELECT COUNT(*), SUM(upload), SUM(download) FROM " + TABLE
            + " WHERE time >= ? AND time < ?", new String[] {String.valueOf(begin), String.valueOf(end)});
        try {
            // SUM over no rows is NULL, so the count, not the sums, tells an empty period apart
            // from one whose samples are all zero.
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                return null;
            }
            TrafficRecord record = new TrafficRecord();
            record.uploadBytes = cursor.getLong(1);
            record.downloadBytes = cursor.getLong(2);
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds one sample; it is dropped when the database cannot be opened.
     */
    public synchronized void addUsage(long time, long upload, long download) {
        try {
            getWritableDatabase().execSQL("INSERT INTO " + TABLE + " (time, upload, download) VALUES (?, ?, ?)",
                new Object[] {time, upload, download});
        } catch (SQLiteException e) {
            // Nothing to record into.
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the handle means every query needs a fresh open after a close.
        this.database = null;
    }
}
