/*
 * Binds a list of CommentsBean items to comment rows. getView inflates a row or recycles one,
 * keeps its child views in a ViewHolder, and fills in the customer name, date, content, a reply
 * block, an icon keyed on app id and a "new" label. The new label compares each comment's create
 * time with updateTime, so setUpdateTime should be called before the list is drawn. Clicks on the
 * reply button go to the CommentClickListener set through setClickListener, with the comment
 * attached as the button's tag.
 */
package com.velralio.merchant.funtion.comment.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.comment.listener.CommentClickListener;
import com.velralio.merchant.funtion.comment.model.HotelCommentsModel.CommentsBean;
import com.velralio.merchant.funtion.comment.model.HotelCommentsModel.CommentsBean.ReplysBean;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;

import java.util.ArrayList;

/**
 * 类描述：评论详情内容的Adapter
 */
public class BMSCommentAdapter extends BaseAdapter {
    /**
     * Holds the row's child views so that recycled rows skip repeated findViewById lookups; one
     * instance is stored as the row view's tag.
     */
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
    private Context context;
    private ArrayList<CommentsBean> mComments;
    private CommentClickListener mClickListener;
    /**
     * Threshold in the units returned by DateTimeUtils.stringDate2Long; comments whose converted
     * time is above it get the new label. At -1, any comment whose converted time exceeds -1 is
     * marked new.
     */
    private long updateTime = -1l;


    public BMSCommentAdapter(Context c, ArrayList<CommentsBean> items) {
        context = c;
        mComments = items;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        // 如果convertView不为空，则使用原有View，否则重新创建View
        if (null == convertView) {

            itemView = inflater.inflate(R.layout.bms_comment_detail_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.customer = (TextView) itemView.findViewById(R.id.customer);
            viewHolder.newLabel = (ImageView) itemView.findViewById(R.id.new_label);
            viewHolder.commentDate = (TextView) itemView.findViewById(R.id.comment_date);
            viewHolder.grouponIc = (ImageView) itemView.findViewById(R.id.bms_groupon_ic);
            viewHolder.commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            viewHolder.feedbackBtn = (TextView) itemView.findViewById(R.id.feedback_btn);
            viewHolder.feedbackLayout = (LinearLayout) itemView.findViewById(R.id.feedback_layout);
            viewHolder.feedbackDate = (TextView) itemView.findViewById(R.id.feedback_date);
            viewHolder.feedbackContent = (TextView) itemView.findViewById(R.id.feedback_content);

            // Storing the holder as the tag is what lets the recycle branch below get it back; a
            // convertView without this tag would give a null holder.
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // The adapter reads mComments directly, so a list swapped in by setComments takes effect
        // on the next redraw; position must be below getCount.
        final CommentsBean commentItem = mComments.get(position);
        LogUtils.d("BMSCommentAdapter", position  +  " and " + commentItem.getCreateTime());

        viewHolder.customer.setText(commentItem.getCommentUser().getNickName());
        // A new listener is attached on every bind, so a recycled button always refers to this
        // row's comment and position.
        viewHolder.feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect frame = new Rect();
                v.getGlobalVisibleRect(frame);
                // The comment is attached as the view's tag so the listener can tell from v alone
                // which comment was clicked.
                v.setTag(commentItem);
                // 点击的按钮在屏幕中可见区域的底部坐标
                int y = frame.bottom;
                // With 5 comments, for example, position 4 gives 4 + 1 == 5, so isLast is true.
                boolean isLast = position + 1 == getCount();
                if (null != mClickListener) {
                    mClickListener.onClick(y, v, isLast);
                }
            }
        });
        viewHolder.commentDate.setText(commentItem.getCreateTime());
        // Every branch sets visibility both ways because recycled rows keep whatever state the
        // previous comment left.
        if (null != commentItem.getReplys() && commentItem.getReplys().size() > 0) {
            viewHolder.feedbackBtn.setVisibility(View.GONE);
            // Only the first reply is shown. The button is hidden whenever any reply exists, even
            // if that first entry is null.
            ReplysBean feedbackItem = (ReplysBean) commentItem.getReplys().get(0);
            if (null != feedbackItem) {
                viewHolder.feedbackLayout.setVisibility(View.VISIBLE);
                viewHolder.feedbackContent.setText(feedbackItem.getContent());
            } else {
                viewHolder.feedbackLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.feedbackBtn.setVisibility(View.VISIBLE);
            viewHolder.feedbackLayout.setVisibility(View.GONE);
        }
        // The icon shows only when the comment's app id equals 2; otherwise it is hidden so a
        // recycled row does not keep it.
        if (commentItem.getAppId() == 2) {
            viewHolder.grouponIc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.grouponIc.setVisibility(View.GONE);
        }
        if (DateTimeUtils.stringDate2Long(commentItem.getCreateTime()) > this.updateTime) {
            viewHolder.newLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newLabel.setVisibility(View.GONE);
        }

        viewHolder.commentContent.setText(commentItem.getContent());
        return itemView;
    }

    public CommentClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(CommentClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public ArrayList<CommentsBean> getComments() {
        return mComments;
    }

    public void setComments(ArrayList<CommentsBean> comments) {
        mComments = comments;
    }

}
