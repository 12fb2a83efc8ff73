/*
 * Collects a feedback message, an optional contact and a required feedback type, then sends them
 * with the current hotel name and ID through requestHttp. The type is picked from a bottom menu of
 * seven FeedBackItems with indexes 0–4, 100 and 101. Tapping an item only sets a pending type; the
 * confirm button copies it into feedbackTypeDetail and relabels the select zone. Slide animations
 * show and hide the menu and a translucent backdrop that closes it on touch. A short slide of the
 * content reveals a warning when sending without a type. A successful send toasts and finishes;
 * any error toasts.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.adapter.BMSFeedbackItemListAdapter;
import com.velralio.merchant.funtion.home.model.FeedBackItem;
import com.velralio.merchant.funtion.hotel.api.CommonApiManager;
import com.velralio.merchant.funtion.hotel.api.CommonApiParams;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class BMSFeedbackActivity extends BaseVolleyActivity {

    EditText mFeedbackBodyET,mFeedbackContactET;
    /**
     * 反馈类型：0、1、2、3、4、100、101；-1 表示未选择
     */
    private int feedbackTypeDetail = -1;

    private BMSFeedbackItemListAdapter listAdapter;
    
    /**
     * Type tapped in the open menu but not yet confirmed. Cancel resets it to -1; otherwise it
     * keeps its value across openings of the menu.
     */
    private int temptype = -1;
    /**
     * List positions 0–6 hold indexes 0, 1, 2, 3, 4, 100, 101; updateSelect relies on this order.
     */
    private ArrayList<FeedBackItem> dataList = new ArrayList<FeedBackItem>();
    //menu
    RelativeLayout mContentMenu;
    ListView mMemuSelectListView;
    Button mMenuCancelopBT,mMenuConfirmopBT;
    //menu展示动画
    private Animation mFromBottomAnimation;
    private Animation mToBottomAnimation;
    //主体布局
    LinearLayout mContentView;
    private TranslateAnimation mMoveDownAnimation,mMoveBackAnimation;
    /**
     * isWarnShown stops a second send without a type from replaying the slide-down.
     */
    private boolean isMenuShown = false,isWarnShown = false;
    
    //警告布局
    TextView mWarnSelectTV;
    View mSelectView;
    TextView mSelectText;
    //menu蒙版半透明层
    View mTransBg,mItemMenu;

    private View.OnClickListener mOnClickListener;

    private Animation.AnimationListener mOutListener, mInListener;

    private View.OnTouchListener mOnTouchListener;
    
    private Animation.AnimationListener mMoveDownAnimationListner;
    
    private Animation.AnimationListener mMoveBackAnimationListner;
    
	private AdapterView.OnItemClickListener onItemClickListener;

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_settings_feeddback_layout);
        // initData fills the list before initViews builds the adapter on it.
        initData();
        // Listeners are created before initAnimations and initViews store them; in the other order
        // they would be registered as null.
        initListners();
        initAnimations();
        initViews();
        baseSetTitleText(R.string.bms_settings_feedback);
        baseSetButtonRightText(R.string.bms_send);
    }

	/**
	 * The seven items are added in the order that updateSelect maps 100 to position 5 and 101 to
	 * position 6.
	 */
	private void initData() {

		FeedBackItem item1 = new FeedBackItem(0, getString(R.string.bms_settings_feedback_select1), false);
		FeedBackItem item2 = new FeedBackItem(1, getString(R.string.bms_settings_feedback_select2), false);
		FeedBackItem item3 = new FeedBackItem(2, getString(R.string.bms_settings_feedback_select3), false);
		FeedBackItem item4 = new FeedBackItem(3, getString(R.string.bms_settings_feedback_select4), false);
		FeedBackItem item5 = new FeedBackItem(4, getString(R.string.bms_settings_feedback_select5), false);
		FeedBackItem item6 = new FeedBackItem(100, getString(R.string.bms_settings_feedback_select6), false);
		FeedBackItem item7 = new FeedBackItem(101, getString(R.string.bms_settings_feedback_select7), false);

		dataList.add(item1);
		dataList.add(item2);
		dataList.add(item3);
		dataList.add(item4);
		dataList.add(item5);
		dataList.add(item6);
		dataList.add(item7);

	}

    private void initAnimations() {
        mFromBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom);
        mToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_to_bottom);
        // The slide-in shows the backdrop when it starts; the slide-out hides the menu when it
        // starts and the backdrop when it ends.
        mFromBottomAnimation.setAnimationListener(mOutListener);
        mToBottomAnimation.setAnimationListener(mInListener);
        
        DisplayMetrics dm=new DisplayMetrics();           
        // The screen density is read here so the content slide can be sized from dp.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //主体Y轴进入警告，退出警告动画
		mMoveDownAnimation  = new TranslateAnimation(0, 0, 0, BMSUtils.dip2px(33, dm.density));
		// The same distance upward, used when the warning is dismissed.
		mMoveBackAnimation = new TranslateAnimation(0, 0, 0, -BMSUtils.dip2px(33, dm.density));
		mMoveBackAnimation.setDuration(150L);
		mMoveDownAnimation.setDuration(150L);
		mMoveDownAnimation.setAnimationListener(mMoveDownAnimationListner);
		mMoveBackAnimation.setAnimationListener(mMoveBackAnimationListner);

    }

    private void initViews() {
		
    	mWarnSelectTV = (TextView) findViewById(R.id.warnselelct);
        mFeedbackBodyET = (EditText) findViewById(R.id.body);
        mFeedbackContactET = (EditText) findViewById(R.id.contact);
        mContentView = (LinearLayout) findViewById(R.id.content);
        mTransBg = findViewById(R.id.trans_bg);

        mItemMenu = findViewById(R.id.item_menu);
        mMenuCancelopBT = (Button) findViewById(R.id.menu_cancelop);
        mMenuConfirmopBT = (Button) findViewById(R.id.menu_confirmop);
        mContentMenu = (RelativeLayout) findViewById(R.id.content_menu);
        mMemuSelectListView = (ListView) findViewById(R.id.menu_item);

        mSelectView = findViewById(R.id.select);
        mSelectText = (TextView) findViewById(R.id.select_text);

        // Backdrop, menu and warning all start hidden.
        mTransBg.setVisibility(View.GONE);
        mItemMenu.setVisibility(View.GONE);
        mWarnSelectTV.setVisibility(View.GONE);
        
        mSelectView.setOnClickListener(mOnClickListener);
        mMenuCancelopBT.setOnClickListener(mOnClickListener);
        mMenuConfirmopBT.setOnClickListener(mOnClickListener);

        // The adapter is given dataList; updateSelect changes the selection flags on those items
        // and hands the list back.
        listAdapter = new BMSFeedbackItemListAdapter(this, dataList);

		mMemuSelectListView.setAdapter(listAdapter);
		
		mMemuSelectListView.setOnItemClickListener(onItemClickListener);

    }

    private void initListners() {

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.menu_cancelop: {
                        // Cancel closes the menu without touching feedbackTypeDetail and discards
                        // the pending type.
                        mItemMenu.startAnimation(mToBottomAnimation);
                        isMenuShown = false;
                        mTransBg.setOnTouchListener(null);
                        temptype = -1;
                        break;
                    }
                    case R.id.select:{
                    	// Reopening highlights the confirmed type. It is passed as a type, and
                    	// updateSelect turns 100 or 101 into a position.
                    	if (feedbackTypeDetail != -1) {
							updateSelect(feedbackTypeDetail);
                    	}
                    	// The menu is made visible before its animation starts. That way
                    	// showImageBack, run at animation start, finds it shown and attaches the
                    	// backdrop touch listener.
                    	mItemMenu.setVisibility(View.VISIBLE);
                    	mItemMenu.startAnimation(mFromBottomAnimation);
                    	isMenuShown = true;
                    	break;
                    }
                    case R.id.menu_confirmop:{
                    	mItemMenu.startAnimation(mToBottomAnimation);
                    	isMenuShown = false;
                    	mTransBg.setOnTouchListener(null);
                    	
                    	// Confirming right after a cancel, without tapping an item, copies -1, so
                    	// the select zone shows the default prompt and sending is blocked again.
                    	feedbackTypeDetail = temptype;
                    	updateTopSelectZone(feedbackTypeDetail);
                    	break;
                    }

                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        
        onItemClickListener = new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Stores the item's type but highlights by position. For example, position 5 sets
				// temptype to 100 and selects row 5.
				int index = dataList.get(position).getIndex();
				temptype = index;
				updateSelect(position);
				NBSActionInstrumentation.onItemClickExit();
	        }
        };
        
        mOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showImageBack();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        mInListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mItemMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideImageBack();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean hasConsumed = false;
                // Only a press on the backdrop closes the menu. The listener is removed so it
                // cannot fire again until the next opening. Unlike cancel, this keeps temptype.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.trans_bg) {
                    mItemMenu.startAnimation(mToBottomAnimation);
                    isMenuShown = false;
                    mTransBg.setOnTouchListener(null);
                    hasConsumed = true;
                }
                return hasConsumed;
            }
        };
        
        mMoveDownAnimationListner = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	// The warning appears as soon as the content starts moving down.
            	mWarnSelectTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        
        mMoveBackAnimationListner = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The warning is hidden only after the content has moved back up.
				mWarnSelectTV.setVisibility(View.GONE);
			}
		};
    }

	/**
	 * Sets the same string the matching menu item shows. -1 or any unlisted type falls to the
	 * default prompt.
	 */
	private void updateTopSelectZone(int type) {
		
		switch (type) {
			case 0:{
			    mSelectText.setText(R.string.bms_settings_feedback_select1);
			    break;
			}
			case 1:{
			    mSelectText.setText(R.string.bms_settings_feedback_select2);
			    break;
			}
			case 2:{
			    mSelectText.setText(R.string.bms_settings_feedback_select3);
			    break;
			}
			case 3:{
			    mSelectText.setText(R.string.bms_settings_feedback_select4);
			    break;
			}
			case 4:{
			    mSelectText.setText(R.string.bms_settings_feedback_select5);
			    break;
			}
			case 100:{
			    mSelectText.setText(R.string.bms_settings_feedback_select6);
			    break;
			}
			case 101:{
			    mSelectText.setText(R.string.bms_settings_feedback_select7);
			    break;
			}
			default:{
			    mSelectText.setText(R.string.bms_settings_feedback_select);
			    break;
			}
		}

	}

	/**
     * 更新选中项
     * 
     * @param index 列表位置，或反馈类型 100、101
     */
    private void updateSelect(int index) {
		
		// Types 0–4 are already list positions. Only 100 and 101 need mapping, for example
		// updateSelect(101) selects position 6.
		if (index==100) {
			index = 5;
		}else if (index==101) {
			index = 6;
		}

		// Leaves at most one item selected; an index outside 0–6, such as -1, clears them all.
		for (int i = 0; i < dataList.size(); i++) {
			if (i == index) {
				dataList.get(i).setSelected(true);
			} else {
				dataList.get(i).setSelected(false);
			}
		}
	    listAdapter.setData(dataList);
	    listAdapter.notifyDataSetChanged();

    }

    protected void showImageBack() {
    	mTransBg.setVisibility(View.VISIBLE);
		// The backdrop is always shown, but it closes the menu on touch only while the menu is
		// visible.
		if (mItemMenu.isShown()) {
			mTransBg.setOnTouchListener(mOnTouchListener);
		}
	}

    private void hideImageBack() {
    	mTransBg.setVisibility(View.GONE);

    }

    @Override
    public boolean buttonRightOnClick() {
        String body = mFeedbackBodyET.getText().toString();
        String contact = mFeedbackContactET.getText().toString();
        // A body of only whitespace is rejected: a toast is shown and focus moves to the body
        // field. Returning true marks the click as handled.
        if (body.trim().length() == 0) {
            baseShowToast(R.string.bms_feedback_body_null);
            mFeedbackBodyET.requestFocus();
            return true;
        }

        // Without a type the send stops. The warning slide plays only the first time, until the
        // content is moved back.
        if (feedbackTypeDetail == -1) {
        	//反馈类型选择校验
        	if (!isWarnShown) {
        		mContentView.startAnimation(mMoveDownAnimation);
        		isWarnShown = true;
			}

            return true;
        }
        
        // Once a type is chosen, a visible warning is slid away before sending.
        if (mWarnSelectTV.isShown()) {
			mContentView.startAnimation(mMoveBackAnimation);
			isWarnShown = false;
		}

        hideInputMethod();
        // The contact may be empty; only the body and type are checked.
        requestHttp(CommonApiParams.feedbackInfo(body, contact, BMSUtils.getCurrentHotelName(), BMSUtils.getCurrentHotelID(), feedbackTypeDetail),
                CommonApiManager.feedbackInfo, StringResponse.class, BMSFeedbackActivity.this, true);
        return true;
    }

    @Override
    public void onConnectFinish(UIData uidata) {
        // Only the feedback command's success shows the toast and closes the screen.
        if (uidata.getCommandType().equals(CommonApiManager.feedbackInfo)) {
            baseShowToast(R.string.bms_feedback_success);
            finish();
        }
    }

    @Override
    public void onConnectError(UIData uidata) {
        // Every error shows the failure toast, whatever the command.
        baseShowToast(R.string.bms_feedback_fail);
    }
    
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly.
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
