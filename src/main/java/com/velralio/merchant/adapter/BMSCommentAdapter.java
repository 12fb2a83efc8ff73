/*
 * Binds CommentItem objects to comment rows showing author, date, text, an optional first reply,
 * the grouponIc icon and a newLabel marker. The caller sets updateTime as a cutoff, and comments
 * created after it get the marker. Rows are recycled through a ViewHolder, so each bind sets every
 * toggled view to VISIBLE or GONE explicitly. Feedback button taps go to the CommentClickListener
 * given to setClickListener, with the tapped comment stored on the button view.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.CommentItem;
import com.velralio.merchant.utils.CommentClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BMSCommentAdapter extends BaseAdapter {

	private CommentClickListener mClickListener;
	private ArrayList<CommentItem> mComments;
	/**
	 * With the default of -1, any comment whose createdTime is above -1 counts as new until
	 * setUpdateTime is called.
	 */
	private long updateTime = -1;
	private Context context;
/**
 * Shared formatter for the comment date; its pattern ends with a space, which appears in the
 * displayed text.
 */
private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd ", Locale.getDefault());
	public BMSCommentAdapter(Context context,ArrayList<CommentItem> comments){
		this.context = context;
		this.mComments = comments;
	}
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	@Override
	public int getCount() {
		// A null comment list is treated as empty.
		return mComments==null? 0 : mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	 class ViewHolder {
		public TextView customer;
		public ImageView newLabel;
		public TextView commentDate;
		public ImageView grouponIc;
		public TextView commentContent;
		public TextView feedbackBtn;
		public LinearLayout feedbackLayout;
		public TextView feedbackDate;
		public TextView feedbackContent;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder = null;
		if (convertView == null) {	
			convertView = (View) inflater.inflate(R.layout.bms_comment_detail_item_layout,null);
			viewHolder = new ViewHolder();
			viewHolder.customer = (TextView) convertView.findViewById(R.id.customer);
			viewHolder.newLabel = (ImageView) convertView.findViewById(R.id.new_label);
			viewHolder.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
			viewHolder.grouponIc = (ImageView) convertView.findViewById(R.id.bms_groupon_ic);
			viewHolder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
			viewHolder.feedbackBtn = (TextView) convertView.findViewById(R.id.feedback_btn);
			viewHolder.feedbackLayout = (LinearLayout) convertView.findViewById(R.id.feedback_layout);
			viewHolder.feedbackDate = (TextView) convertView.findViewById(R.id.feedback_date);
			viewHolder.feedbackContent = (TextView) convertView.findViewById(R.id.feedback_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentItem commentItem= mComments.get(position);
		Log.d("BMSCommentAdapter", position + " and " + commentItem.getCreatedTime());
		viewHolder.customer.setText(commentItem.getCreatedBy());
		// A new listener is installed on each bind so it captures this row's comment and position;
		// mClickListener is read at tap time, so a listener set after binding still receives taps.
		viewHolder.feedbackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// getGlobalVisibleRect fills rect with the button's visible area in screen
				// coordinates; only its bottom edge is passed on.
				Rect rect = new Rect();
				v.getGlobalVisibleRect(rect);
				// The listener receives the comment through the view's tag rather than as a
				// parameter.
				v.setTag(commentItem);
				int bottom=rect.bottom;
				// True only for the final row: with 5 comments, position 4 gives 4 + 1 == 5.
				boolean isLast = (position + 1) == getCount() ? true : false;
				if(mClickListener != null){
					mClickListener.onClick(bottom, v, isLast);
				}
			}
		});
		viewHolder.commentDate.setText(sdf.format(new Date(commentItem.getCreatedTime())));
		// With at least one reply, the feedback button is hidden and only the first reply's
		// content is shown; with no replies, the button appears and the reply area is hidden.
		if(commentItem.getCommentReplyList() != null 
				&& commentItem.getCommentReplyList().size() > 0){
			viewHolder.feedbackBtn.setVisibility(View.GONE);
			CommentItem replay = commentItem.getCommentReplyList().get(0);
			// A null first reply hides the reply area while the button also stays hidden.
			if(replay != null){
				viewHolder.feedbackLayout.setVisibility(View.VISIBLE);
				viewHolder.feedbackContent.setText(replay.getContent());
			}else{
				viewHolder.feedbackLayout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.feedbackBtn.setVisibility(View.VISIBLE);
			viewHolder.feedbackLayout.setVisibility(View.GONE);
		}
		// Only an appId of exactly 2 shows grouponIc.
		if(commentItem.getAppId() == 2){
			viewHolder.grouponIc.setVisibility(View.VISIBLE);
		}else{
			viewHolder.grouponIc.setVisibility(View.GONE);
		}
		long creatTime =commentItem.getCreatedTime();
		// The test is strictly greater: with updateTime 1000, a createdTime of 1500 shows newLabel
		// and a createdTime of 1000 hides it.
		if(creatTime > updateTime){
			viewHolder.newLabel.setVisibility(View.VISIBLE);
		}else{
			viewHolder.newLabel.setVisibility(View.GONE);
		}
		viewHolder.commentContent.setText(commentItem.getContent());
		return convertView;
	}

	public CommentClickListener getClickListener() {
		return mClickListener;
	}

	public void setClickListener(CommentClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public ArrayList<CommentItem> getComments() {
		return mComments;
	}

	/**
	 * Replaces the list reference without notifying; rows refresh only when the caller calls
	 * notifyDataSetChanged.
	 */
	public void setComments(ArrayList<CommentItem> comments) {
		this.mComments = comments;
	}

}
