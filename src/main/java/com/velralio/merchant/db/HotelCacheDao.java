/*
 * Keeps two numbers per hotel in `hotel_cache`, through one read helper and one write helper that
 * each work on a single named column.
 */
package com.velralio.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Per hotel: when its comments were last looked at and how many new ones the last count found.
 */
public class HotelCacheDao {

    private final SQLiteDatabase db;

    public HotelCacheDao(Context context) {
        db = BMSDatabase.open(context);
    }

    /** Epoch milliseconds of the last visit to the hotel's comments, 0 before the first. */
    public long getUpdateTime(String hotelId) {
        return read(hotelId, "updateTime");
    }

    public void updateUpdateTime(long time, String hotelId) {
        write(hotelId, "updateTime", time);
    }

    public int getCommentCount(String hotelId) {
        return (int) read(hotelId, "commentCount");
    }

    public void updateCommentCount(int count, String hotelId) {
        write(hotelId, "commentCount", count);
    }

    private long read(String hotelId, String column) {
        try (Cursor cursor = db.query("hotel_cache", new String[] {column}, "hotelId = ?", new String[] {hotelId},
                null, null, null)) {
            // No row for the hotel yields 0, so a hotel never stored reads as time 0 and count 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private void write(String hotelId, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Updates first; when no row matched, inserts one with only this column set, and the other
        // column takes its default 0. Example: `updateCommentCount(5, "h1")` on an empty table
        // inserts h1 with count 5 and `updateTime` 0.
        if (db.update("hotel_cache", values, "hotelId = ?", new String[] {hotelId}) == 0) {
            values.put("hotelId", hotelId);
            db.insert("hotel_cache", null, values);
        }
    }
}
