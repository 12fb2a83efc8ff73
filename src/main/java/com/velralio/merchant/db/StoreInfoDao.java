/*
 * Counts, per product and store, how often a store was picked, keeping the latest `StoreInfo` JSON
 * beside the count. A product's stores are listed by that count.
 */
package com.velralio.merchant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;

/**
 * The stores vouchers were used at, per product: the commonly used stores, most used first.
 */
public class StoreInfoDao {

    private final SQLiteDatabase db;

    public StoreInfoDao(Context context) {
        db = BMSDatabase.open(context);
    }

    /** Counts one more use of the store for its product. */
    public void addStoreInfo(StoreInfo store) {
        String[] key = {store.getHotelId(), String.valueOf(store.getProdId())};
        // `INSERT OR IGNORE` makes sure the row exists with count 0, then the UPDATE adds one and
        // refreshes the data. Example: the first call leaves `useCount` at 1 and a second call at
        // 2.
        db.execSQL("INSERT OR IGNORE INTO store_info (hotelId, prodId, data, useCount) VALUES (?, ?, ?, 0)",
                new Object[] {key[0], key[1], JSON.toJSONString(store)});
        db.execSQL("UPDATE store_info SET useCount = useCount + 1, data = ? WHERE hotelId = ? AND prodId = ?",
                new Object[] {JSON.toJSONString(store), key[0], key[1]});
    }

    public ArrayList<StoreInfo> getUsuallayStore(int prodId) {
        ArrayList<StoreInfo> stores = new ArrayList<StoreInfo>();
        try (Cursor cursor = db.query("store_info", new String[] {"data"}, "prodId = ?",
                new String[] {String.valueOf(prodId)}, null, null, "useCount DESC")) {
            while (cursor.moveToNext()) {
                stores.add(JSON.parseObject(cursor.getString(0), StoreInfo.class));
            }
        }
        return stores;
    }
}
