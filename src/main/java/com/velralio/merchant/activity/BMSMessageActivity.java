/*
 * Lists cached messages grouped in an expandable list and fetches more from the server on pull
 * gestures. Each onResume rereads the group cursor from MessageDao, creates the adapter the first
 * time rows exist or else schedules a fetch, and sends the unread count to the main tab callback.
 * Server replies arrive in onConnectFinish, which ends the pull animation and refreshes or builds
 * the adapter.
 */
package com.velralio.merchant.activity;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshExpandableListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSMessageExpandAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.funtion.message.ui.BMSMessageDetailActivity;

public class BMSMessageActivity extends BMSTabActivity implements ExpandableListView.OnChildClickListener,
		PullToRefreshBase.OnRefreshListener2<ExpandableListView>
{

	PullToRefreshExpandableListView mPullToRefreshExpandableListView;
	ExpandableListView mMessageListView;
	MessageDao messageDao;
	BMSMessageExpandAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bms_my_message_layout);
		setRelativeLayout(R.id.root_layout);
		initView();
		messageDao = new MessageDao(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false without calling super, so this screen neither handles any key itself nor
		// runs the default key handling.
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CountlyUitls.record("BMS_MessageCenter");
		reload(true);
		if (BMSMainTabActivity.getNotificationCallback() != null)
		{
			int count = messageDao.getUnReadMessageCount(0);
			BMSMainTabActivity.getNotificationCallback().messageCount(count);
		}
	}

	private void reload(final boolean request)
	{
		Cursor groupCursor = messageDao.getGroupCursor();

		if (mAdapter == null)
		{
			// moveToNext on a fresh cursor moves to its first row, so the adapter is built only
			// when at least one group exists, and it receives the cursor already on that row.
			if (groupCursor != null && groupCursor.moveToNext())
			{
				mAdapter = new BMSMessageExpandAdapter(groupCursor, this);
				mMessageListView.setAdapter(mAdapter);
				mMessageListView.setOnChildClickListener(this);
			}
			else
			{
				// With no cached groups, one fetch is scheduled after 1000 ms; onConnectFinish
				// calls reload(false), so an empty reply does not schedule another.
				if (request)
				{
					mMessageListView.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							refreshMessage();
						}
					}, 1000);
				}

			}
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initConnect()
	{

	}

	private void initView()
	{
		mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) this.findViewById(R.id.bms_message_list);
		mPullToRefreshExpandableListView.setOnRefreshListener(this);

		mMessageListView = mPullToRefreshExpandableListView.getRefreshableView();
		mMessageListView.setGroupIndicator(null);
		mMessageListView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.bms_comments_line_bg)));
		mMessageListView.setChildDivider(new ColorDrawable(0));
		mMessageListView.setDividerHeight(1);
		mMessageListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Keeps at most one group open: clicking a new group collapses the old one and
				// expands the new one, and clicking the open group collapses it and sets
				// expandIndex to -1, meaning none. Returning true stops the list's own toggle from
				// undoing this.
				if (expandIndex != groupPosition)
				{
					// 先收缩以前的
					if (expandIndex != -1)
					{
						mMessageListView.collapseGroup(expandIndex);
					}

					mMessageListView.expandGroup(groupPosition);
					// 记录展开的父项
					expandIndex = groupPosition;
				}
				else
				{
					mMessageListView.collapseGroup(groupPosition);
					expandIndex = -1;
				}
				// 返回true表示点击已处理
				return true;
			}
		});

	}

	/**
	 * Starts at 0, so the first click on group 0 takes the collapse branch: collapseGroup(0) runs
	 * and expandIndex becomes -1.
	 */
	private int expandIndex = 0;
	private boolean first = true;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		MessageModel messageModel = (MessageModel) v.getTag();
		toDetail(messageModel);
		return false;
	}

	private void toDetail(MessageModel messageModel)
	{
		if (messageModel != null)
		{
			messageDao.setRead(messageModel.getMsgId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", messageModel);
			this.baseStartActivity(BMSMessageDetailActivity.class, bundle);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
	{
		if (BMSUtils.isEbookingUser())
		{
			refreshMessage();
		}
		else
		{
			completePullWidget();
		}

	}

	private void refreshMessage()
	{
		ConnectFactory.getHotelMessage(1, 1, 20, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
	{
		int msgType = 0;
		// Only groups 0 and 1 are checked; the type is read from the tag of the first or second
		// row view, which may hold a MessageModel or a bare Integer, hence the cast in the catch.
		if (mMessageListView.isGroupExpanded(0))
		{
			View view = mMessageListView.getChildAt(0);
			try
			{
				msgType = ((MessageModel) view.getTag()).getMsgType();
			}
			catch (Exception e)
			{
				msgType = (Integer) view.getTag();
			}
		}
		else if (mMessageListView.isGroupExpanded(1))
		{
			View view = mMessageListView.getChildAt(1);
			try
			{
				msgType = ((MessageModel) view.getTag()).getMsgType();
			}
			catch (Exception e)
			{
				msgType = (Integer) view.getTag();
			}
		}
		else
		{
			completePullWidget();
			return;
		}

		if (msgType != 0)
		{
			int pageIndex = 1;

			switch (msgType)
			{
			case 1:
				// Asks for the page after the messages already read of this type, at 20 per page:
				// 45 read gives 45 / 20 + 1 = 3. Any other non-zero type keeps page 1.
				pageIndex = messageDao.getReadMessageCount(msgType) / 20 + 1;
				break;
			case 2:
				pageIndex = messageDao.getReadMessageCount(msgType) / 20 + 1;
				break;
			}

			ConnectFactory.getHotelMessage(msgType, pageIndex, 20, this);
		}
		else
		{
			completePullWidget();
		}

	}

	private void completePullWidget()
	{
		// Completion is posted 100 ms later, so it runs on a later pass of the UI loop rather than
		// inside the current callback.
		mPullToRefreshExpandableListView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				mPullToRefreshExpandableListView.onRefreshComplete();

			}
		}, 100);
	}

	@Override
	public void onConnectFinish(UIData uiData)
	{
		super.onConnectFinish(uiData);
		completePullWidget();
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		else
		{
			reload(false);
		}
	}

	@Override
	public void onConnectError(UIData uiData)
	{
		super.onConnectError(uiData);
		completePullWidget();
	}
}
