/*
 * Provides one shared SQLiteOpenHelper for bms.db, created lazily from the application context,
 * which every DAO opens through `open`. `onCreate` lays out the four tables the first time the
 * file is created.
 */
package com.velralio.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The old screens' local store (bms.db): pushed messages, per-hotel comment counts and update
 * times, verified groupon vouchers and the stores they were used at. One table per DAO.
 */
final class BMSDatabase extends SQLiteOpenHelper {

    private static final String NAME = "bms.db";
    private static final int VERSION = 1;

    private static BMSDatabase sInstance;

    /**
     * `synchronized` ensures two threads opening at once still create a single helper; using the
     * application context keeps the helper from holding an Activity.
     */
    static synchronized SQLiteDatabase open(Context context) {
        if (sInstance == null) {
            sInstance = new BMSDatabase(context.getApplicationContext());
        }
        // Each DAO calls this in its constructor and keeps the returned database; on later calls
        // the helper hands back the database it already opened.
        return sInstance.getWritableDatabase();
    }

    private BMSDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (content TEXT, _id INTEGER PRIMARY KEY, createBy TEXT, createDate TEXT,"
                + " modifyBy TEXT, modifyDate TEXT, msgId INTEGER UNIQUE, title TEXT, isRead INTEGER DEFAULT 0,"
                + " msgType INTEGER)");
        db.execSQL("CREATE TABLE hotel_cache (hotelId TEXT PRIMARY KEY, updateTime INTEGER DEFAULT 0,"
                + " commentCount INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE groupon (quanCode TEXT PRIMARY KEY, data TEXT, createTime INTEGER)");
        db.execSQL("CREATE TABLE store_info (hotelId TEXT, prodId TEXT, data TEXT, useCount INTEGER DEFAULT 0,"
                + " PRIMARY KEY (hotelId, prodId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
