/*
 * Drives an expandable list whose groups are message types and whose children are the messages of
 * each type, all read from cursors. Column 0 of the group cursor holds the type, and
 * getChildrenCursor passes it to MessageDao to query that type's messages. Group rows show a title
 * for type 1 or 2, the DAO's unread count and an arrow for the expanded state. Child rows show a
 * title colored by read state and the creation date, and each child view is tagged with a
 * MessageModel built from its row.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.utils.BMSUtils;

/**
 * 酒店消息列表
 */
public class BMSMessageExpandAdapter extends CursorTreeAdapter {
	private static final String TAG = BMSMessageExpandAdapter.class.getSimpleName();
	private Context context;
	MessageDao messageDao;
	public int expandIndex = 0;
	
	public BMSMessageExpandAdapter(Cursor cursor, Context context) {
		super(cursor, context);
		this.context = context;
		messageDao = new MessageDao(context);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The message type in column 0 serves as the group id.
		return getGroup(groupPosition).getInt(0);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Column 6 is the message id, the same column getMessageFromCursor stores as msgId.
		return getChild(groupPosition, childPosition).getInt(6);
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Each group gets its own fresh query, keyed by the type read from the current group row.
		int type = groupCursor.getInt(0);
		return messageDao.getMessageListByType(type);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bms_message_group_layout, null);
		TextView groupTitle = (TextView) root.findViewById(R.id.bms_message_group_title);
		ImageView more_ic = (ImageView) root.findViewById(R.id.more_ic);
		TextView messageCount = (TextView) root.findViewById(R.id.message_count);
		int msgType = cursor.getInt(0);
		if (msgType == 1) {
			groupTitle.setText(R.string.notification);
		} else if (msgType == 2) {
			groupTitle.setText(R.string.approved);
		}
		// The unread count comes from a separate DAO query on every group bind, not from a cursor
		// column.
		messageCount.setText(messageDao.getUnReadMessageCount(msgType) + "");
		if (isExpanded) {
			more_ic.setImageResource(R.drawable.bms_message_arrow_up);
		} else {
			more_ic.setImageResource(R.drawable.bms_message_arrow_down);
		}
		// Tags the row with its message type, so code holding only the view can recover the type.
		root.setTag(msgType);
		return root;
	}
	
	@Override
	protected void bindGroupView(View root, Context context, Cursor cursor,
			boolean isExpanded) {
		
		// Repeats newGroupView's binding on a reused view, which also refreshes the arrow when the
		// group expands or collapses.
		TextView groupTitle = (TextView) root.findViewById(R.id.bms_message_group_title);
		ImageView more_ic = (ImageView) root.findViewById(R.id.more_ic);
		TextView messageCount = (TextView) root.findViewById(R.id.message_count);
		int msgType = cursor.getInt(0);
		if (msgType == 1) {
			groupTitle.setText(R.string.notification);
		} else if (msgType == 2) {
			groupTitle.setText(R.string.approved);
		}
		messageCount.setText(messageDao.getUnReadMessageCount(msgType) + "");
		if (isExpanded) {
			more_ic.setImageResource(R.drawable.bms_message_arrow_up);
		} else {
			more_ic.setImageResource(R.drawable.bms_message_arrow_down);
		}
		root.setTag(msgType);
	}

	
	@SuppressLint("InflateParams")
	@Override
	protected View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bms_message_child_layout, null);
		TextView messageTitle = (TextView) root.findViewById(R.id.bms_message_title);
		TextView messageDate = (TextView) root.findViewById(R.id.bms_message_date);
		// Builds the full model so the view tag carries every field, not just the title and date
		// shown.
		MessageModel messageModel = getMessageFromCursor(cursor);
		messageTitle.setText(messageModel.getTitle());
		if (messageModel.isRead()) {
			messageTitle.setTextColor(BMSUtils.getResourceColor(R.color.bms_message_child_title_read));
		} else {
			messageTitle.setTextColor(BMSUtils.getResourceColor(R.color.bms_message_child_title_unread));
		}
		messageDate.setText(messageModel.getCreateDate());
		root.setTag(messageModel);
		return root;
	}
	
	@Override
	protected void bindChildView(View root, Context context, Cursor cursor,
			boolean isLastChild) {
		MessageModel messageModel = getMessageFromCursor(cursor);
		TextView messageTitle = (TextView) root.findViewById(R.id.bms_message_title);
		TextView messageDate = (TextView) root.findViewById(R.id.bms_message_date);
		messageTitle.setText(messageModel.getTitle());
		if (messageModel.isRead()) {
			messageTitle.setTextColor(BMSUtils.getResourceColor(R.color.bms_message_child_title_read));
		} else {
			messageTitle.setTextColor(BMSUtils.getResourceColor(R.color.bms_message_child_title_unread));
		}
		messageDate.setText(messageModel.getCreateDate());
		root.setTag(messageModel);
	}
	
	/**
	 * Reads a child row by fixed positions, so the DAO's message query must return columns in this
	 * order: content, an ignored column 1, create by, create date, modify by, modify date, id,
	 * title, read flag, type.
	 */
	private MessageModel getMessageFromCursor(Cursor cur) {
		MessageModel messageModel = new MessageModel();
		messageModel.setContent(cur.getString(0));
		messageModel.setCreateBy(cur.getString(2));
		messageModel.setCreateDate(cur.getString(3));
		messageModel.setModifyBy(cur.getString(4));
		messageModel.setModifyDate(cur.getString(5));
		messageModel.setMsgId(cur.getInt(6));
		messageModel.setTitle(cur.getString(7));
		// Only the value 1 counts as read; 0 or any other value means unread.
		messageModel.setRead(cur.getInt(8) == 1 ? true : false);
		messageModel.setMsgType(cur.getInt(9));
		return messageModel;
	}
}
