/*
 * Stores each verified voucher as its JSON text keyed by `quanCode`, together with the time it was
 * stored. The history is read back by decoding that text in time order.
 */
package com.velralio.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velralio.merchant.model.VerifyGrouponInfo;

import java.util.ArrayList;

/**
 * The groupon vouchers verified on this device (the local validation history), newest first.
 */
public class GrouponDao {

    private final SQLiteDatabase db;

    public GrouponDao(Context context) {
        db = BMSDatabase.open(context);
    }

    public void addGrouponQuan(VerifyGrouponInfo info) {
        ContentValues values = new ContentValues();
        values.put("quanCode", info.getQuanCode());
        values.put("data", JSON.toJSONString(info));
        values.put("createTime", System.currentTimeMillis());
        // With `CONFLICT_REPLACE`, verifying the same `quanCode` again replaces the row, so it
        // takes the new data and `createTime` and moves to the top of the history.
        db.insertWithOnConflict("groupon", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<VerifyGrouponInfo> getLocalHistory() {
        ArrayList<VerifyGrouponInfo> history = new ArrayList<VerifyGrouponInfo>();
        // Try-with-resources closes the cursor even when a row fails to parse.
        try (Cursor cursor = db.query("groupon", new String[] {"data"}, null, null, null, null, "createTime DESC")) {
            while (cursor.moveToNext()) {
                history.add(JSON.parseObject(cursor.getString(0), VerifyGrouponInfo.class));
            }
        }
        return history;
    }
}
