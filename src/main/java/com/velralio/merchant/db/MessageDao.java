/*
 * Keeps server messages keyed by `msgId` in the message table and serves them to an expandable
 * list as cursors, with groups by type and children by date. It also counts read and unread
 * messages and marks single messages read. Cursors are returned open; this DAO never closes them.
 */
package com.velralio.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velralio.merchant.funtion.message.model.MessageModel;

import java.util.List;

/**
 * The pushed messages of the message center. Rows keep the columns in the order that
 * BMSMessageExpandAdapter reads them: content, _id, createBy, createDate, modifyBy, modifyDate,
 * msgId, title, isRead, msgType. Message type 0 in the counts means every type.
 */
public class MessageDao {

    /**
     * This order fixes the column indices the adapter reads, so any change here shifts every
     * index.
     */
    private static final String COLUMNS = "content, _id, createBy, createDate, modifyBy, modifyDate, msgId, title,"
            + " isRead, msgType";

    private final SQLiteDatabase db;

    public MessageDao(Context context) {
        db = BMSDatabase.open(context);
    }

    /** Stores new messages; one already stored (same msgId) keeps its read state. */
    public void addMesageList(List<MessageModel> messages) {
        for (MessageModel message : messages) {
            ContentValues values = new ContentValues();
            values.put("content", message.getContent());
            values.put("createBy", message.getCreateBy());
            values.put("createDate", message.getCreateDate());
            values.put("modifyBy", message.getModifyBy());
            values.put("modifyDate", message.getModifyDate());
            values.put("msgId", message.getMsgId());
            values.put("title", message.getTitle());
            values.put("msgType", message.getMsgType());
            // `isRead` is left out of the update, so a message seen again keeps its stored read
            // flag; only a newly inserted row takes the model's flag. Each message is written on
            // its own, with no transaction around the list.
            if (db.update("message", values, "msgId = ?", new String[] {String.valueOf(message.getMsgId())}) == 0) {
                values.put("isRead", message.isRead() ? 1 : 0);
                db.insert("message", null, values);
            }
        }
    }

    /** One row per message type (column 0 and _id), newest type first. */
    public Cursor getGroupCursor() {
        // Rows come back in ascending `msgType` order; aliasing `msgType` as `_id` supplies the
        // `_id` column that Android cursor adapters require.
        return db.rawQuery("SELECT msgType, msgType AS _id FROM message GROUP BY msgType ORDER BY msgType", null);
    }

    /** The messages of one type, newest first. */
    public Cursor getMessageListByType(int msgType) {
        // `createDate` is TEXT, so newest-first ordering holds only while the date strings sort as
        // text in time order.
        return db.rawQuery("SELECT " + COLUMNS + " FROM message WHERE msgType = ? ORDER BY createDate DESC",
                new String[] {String.valueOf(msgType)});
    }

    public int getUnReadMessageCount(int msgType) {
        return count(0, msgType);
    }

    public int getReadMessageCount(int msgType) {
        return count(1, msgType);
    }

    public void setRead(int msgId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db.update("message", values, "msgId = ?", new String[] {String.valueOf(msgId)});
    }

    private int count(int read, int msgType) {
        // A `msgType` of 0 drops the type filter: `count(0, 0)` counts unread messages of every
        // type.
        if (msgType == 0) {
            return (int) DatabaseUtils.queryNumEntries(db, "message", "isRead = ?", new String[] {String.valueOf(read)});
        }
        return (int) DatabaseUtils.queryNumEntries(db, "message", "isRead = ? AND msgType = ?",
                new String[] {String.valueOf(read), String.valueOf(msgType)});
    }
}
