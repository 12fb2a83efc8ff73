/*
 * Hosts three review pages for today, not today and history orders in a ViewPager that stays in
 * step with three radio tabs at the top. Every network reply comes back through onConnectFinish or
 * onConnectError, which pass it to a page chosen by command type and the reply's listType. A cover
 * layout lies over the pager: it is blank while a tab switch loads, and it shows an error tip and
 * icon when a request fails. An order handed in through liuyan opens a message popup whose text is
 * sent with ConnectFactory.saveMessage. The title's right icon opens hotel search, and a
 * successful result reloads the hotel ids and refreshes the checked page.
 */
package com.velralio.merchant.activity.review;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.BMSHotelSearchActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.model.OrderAudit;
import com.velralio.merchant.model.OrderAuditList;
import com.velralio.merchant.model.OrderReviewAction;
import com.velralio.merchant.utils.BMSUtils;
import com.jauker.widget.BadgeView;

public class BMSReviewManagerActivity extends BMSFragmentActivity implements CompoundButton.OnCheckedChangeListener,
        LiuyanCallback, View.OnClickListener {
    private ViewPager viewPager;
    private Adapter adapter;
    private BadgeView badge;
    // -------覆盖的空布局-------
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;
    private ImageView layout_cover_icon;
    /**
     * Static, so it keeps the last loaded id list across instances; it is reloaded in onCreate and
     * after a successful hotel search.
     */
    public static String[] hotelIDList;
    private BMSReviewFragment todayFragment;
    private BMSReviewFragment notTodayFragment;
    private BMSReviewFragment historyFragment;
    private PopupWindow popupWindow;
    private EditText liuyanEdittext;
    /**
     * The order passed to the latest liuyan call, read when the message is committed.
     */
    private OrderAudit orderAudit;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three pages are built by initView with their type and callbacks, which a fragment
        // the system restores would lack, so saved fragments are not restored.
        super.onCreate(null);

        setContentView(R.layout.bms_review_manager);

        hotelIDList = BMSUtils.getSearchHotelIdList();
        DetailHotelUser user = BMSUtils.getDetailEbookingUser();
        // Only hotel group accounts get the right title icon that opens hotel search.
        if (user.isHotelGroupAccount()) {
            findViewById(R.id.bms_title_right_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.bms_title_right_icon).setOnClickListener(this);
        }
        else {
            findViewById(R.id.bms_title_right_icon).setVisibility(View.GONE);
        }

        findViewById(R.id.bms_title_left_icon).setOnClickListener(this);

        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        // The cover is visible from the start with its tip and icon hidden, so the pager sits
        // behind a blank layer until the first reply hides it.
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
        layout_cover_icon.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // The middle argument 0, 1 or 2 matches the listType values that onConnectFinish uses to
        // pick a page.
        todayFragment = BMSReviewFragment.newInstance(this, 0, this);
        todayFragment.setBMSBadgeChangeListener(new BMSBadgeChangeListener() {
            @Override
            public void badgeCountChange(int count) {
                // Counts above 99 show as text, so 120 becomes "99+" while 5 is shown as the count
                // 5. The badge field is read only when this runs, and it is assigned at the end of
                // initView.
                if (count > 99) {
                    badge.setText("99+");
                }
                else {
                    badge.setBadgeCount(count);
                }
            }
        });
        notTodayFragment = BMSReviewFragment.newInstance(this, 1, this);
        historyFragment = BMSReviewFragment.newInstance(this, 2, this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new Adapter(getSupportFragmentManager());
        // A limit of 3 is more than the other two pages, so all three page views stay alive while
        // the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching tab, whose listener then calls setCurrentItem with
                // the page already shown.
                if (position == 0) {
                    ((RadioButton) findViewById(R.id.today)).setChecked(true);
                    setFlingRight(true);
                }
                else if (position == 1) {
                    ((RadioButton) findViewById(R.id.not_today)).setChecked(true);
                    setFlingRight(false);
                }
                else {
                    ((RadioButton) findViewById(R.id.history)).setChecked(true);
                    setFlingRight(false);
                }
            }
        });
        ((RadioButton) findViewById(R.id.today)).setOnCheckedChangeListener(this);

        ((RadioButton) findViewById(R.id.not_today)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.history)).setOnCheckedChangeListener(this);

        ((RadioButton) findViewById(R.id.today)).setChecked(true);

        // Single line keeps text such as "99+" on one row in the badge.
        badge = (BadgeView) findViewById(R.id.badge);
        badge.setSingleLine(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for unchecked buttons too. When the user moves from one tab to another,
        // setOnChecked unchecks the old button, which calls back here with isChecked false and
        // shows the blank cover again until the next reply hides it.
        showEmptyCoverLayout();
        if (isChecked) {
            setOnChecked(buttonView.getId());
            switch (buttonView.getId()) {
            case R.id.today:
                viewPager.setCurrentItem(0);
                break;
            case R.id.not_today:
                viewPager.setCurrentItem(1);
                break;
            default:
                viewPager.setCurrentItem(2);
                break;
            }
        }
    }

    /**
     * Leaves exactly one tab checked, whichever button was checked before, and hides the cover.
     */
    private void setOnChecked(int id) {
        // 如果是切换顶部tab
        layout_cover.setVisibility(View.GONE);
        ((RadioButton) findViewById(R.id.today)).setChecked(false);
        ((RadioButton) findViewById(R.id.not_today)).setChecked(false);
        ((RadioButton) findViewById(R.id.history)).setChecked(false);
        ((RadioButton) findViewById(id)).setChecked(true);
    }

    @Override
    public void initConnect() {
        // The three fragments, the pager and the badge exist only after this runs, since initView
        // is their only setter.
        initView();
    }

    @Override
    public void onConnectFinish(UIData result) {
        // Any reply, success or failure, first lifts the cover; the failure branches below put it
        // back with an error tip.
        if (layout_cover.getVisibility() == View.VISIBLE) {
            layout_cover.setVisibility(View.GONE);
        }

        // A response code of 0 takes the success path; any other code is handled like an error,
        // with the network error tip.
        if (result.getResponseCode() == 0) {
            switch (result.getCommandType()) {
            case GETORDERAUDITLIST:
                OrderAuditList info = (OrderAuditList) result.getResponseObj();
                // Only list types 0 and 1 are routed here; the history page gets its list from
                // RECENTORDERAUDIT.
                if (info.listType == 0) {
                    todayFragment.onConnectFinish(result);
                }
                else if (info.listType == 1) {
                    notTodayFragment.onConnectFinish(result);
                }
                break;
            case AUDITORDER:
                OrderReviewAction orderReviewAction = (OrderReviewAction) result.getResponseObj();
                // Unlike the list branch, any listType other than 0 or 1 is sent to the history
                // page.
                if (orderReviewAction.listType == 0) {
                    todayFragment.onConnectFinish(result);
                }
                else if (orderReviewAction.listType == 1) {
                    notTodayFragment.onConnectFinish(result);
                }
                else {
                    historyFragment.onConnectFinish(result);
                }
                break;
            case SAVEMESSAGE:
                // Clears the draft and closes the popup, which stayed open while the save request
                // was pending.
                liuyanEdittext.setText("");
                popupWindow.dismiss();
                baseShowToast(R.string.bms_liuyan_success);
                break;
            case RECENTORDERAUDIT:
                historyFragment.onConnectFinish(result);
                break;
            default:
                break;
            }
        }
        else {
            switch (result.getCommandType()) {
            case GETORDERAUDITLIST:
                // On failure this command's response object is the Integer list type, not an
                // OrderAuditList.
                int listType = (Integer) result.getResponseObj();
                if (listType == 0) {
                    todayFragment.onConnectError(result);
                }
                else if (listType == 1) {
                    notTodayFragment.onConnectError(result);
                }
                layout_cover.setVisibility(View.VISIBLE);
                layout_cover_tip.setVisibility(View.VISIBLE);
                layout_cover_icon.setVisibility(View.VISIBLE);
                layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
                break;
            case RECENTORDERAUDIT:
                historyFragment.onConnectError(result);
                layout_cover.setVisibility(View.VISIBLE);
                layout_cover_tip.setVisibility(View.VISIBLE);
                layout_cover_icon.setVisibility(View.VISIBLE);
                layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
                break;
            default:
                // Other commands show the server's message as a toast before covering the pager.
                baseShowToast(result.getReponseMessage());
                layout_cover.setVisibility(View.VISIBLE);
                layout_cover_tip.setVisibility(View.VISIBLE);
                layout_cover_icon.setVisibility(View.VISIBLE);
                layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
                break;
            }
        }
    }

    @Override
    public void onConnectError(UIData result) {
        // Mirrors the failure branch of onConnectFinish, but shows bms_network_error rather than
        // the tip text. A failed save also clears the draft and closes the popup.
        switch (result.getCommandType()) {
        case GETORDERAUDITLIST:
            int listType = (Integer) result.getResponseObj();
            if (listType == 0) {
                todayFragment.onConnectError(result);
            }
            else if (listType == 1) {
                notTodayFragment.onConnectError(result);
            }
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setVisibility(View.VISIBLE);
            layout_cover_icon.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error));
            break;
        case SAVEMESSAGE:
            liuyanEdittext.setText("");
            popupWindow.dismiss();
            baseShowToast(R.string.bms_liuyan_fail);
            break;
        case RECENTORDERAUDIT:
            historyFragment.onConnectError(result);
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setVisibility(View.VISIBLE);
            layout_cover_icon.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error));
            break;
        default:
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setVisibility(View.VISIBLE);
            layout_cover_icon.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error));
            break;
        }
    }

    /**
     * Re-runs setOnChecked for whichever tab is checked, hiding the cover, and reloads that tab. The three checks are
     * separate ifs, but only one button can be checked.
     */
    public void onNetworkRetry(View v) {
        if (((RadioButton) findViewById(R.id.today)).isChecked()) {
            setOnChecked(R.id.today);
            todayFragment.refresh();
        }
        if (((RadioButton) findViewById(R.id.not_today)).isChecked()) {
            setOnChecked(R.id.not_today);
            notTodayFragment.refresh();
        }
        if (((RadioButton) findViewById(R.id.history)).isChecked()) {
            setOnChecked(R.id.history);
            historyFragment.refresh();
        }
    }

    /**
     * Cover with tip and icon hidden, so it blanks the pager without showing an error.
     */
    private void showEmptyCoverLayout() {
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the three fragments built in initView rather than creating new ones; any position
     * above 1 maps to history.
     */
    private class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? todayFragment : (position == 1 ? notTodayFragment : historyFragment);
        }

        @Override
        public int getCount() {
            // Three pages, one per radio tab.
            return 3;
        }

    }

    /**
     * Builds the popup once, on the first liuyan call, and keeps it for later calls.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindiw() {
        View popWindowView = getLayoutInflater().inflate(R.layout.bms_review_liuyan, null);
        // Full screen and focusable, so the EditText can take keyboard input.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, is what lets outside touches dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 设置软件参数方式 popWindow不覆盖软键盘
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resizes the popup when the soft keyboard opens, so the keyboard does not cover the
        // input.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setFocusable(true);

        liuyanEdittext = (EditText) popWindowView.findViewById(R.id.liuyan_edittext);

        // All three buttons are handled in onClick together with the title icons.
        popWindowView.findViewById(R.id.dismiss).setOnClickListener(this);
        popWindowView.findViewById(R.id.cancel).setOnClickListener(this);
        popWindowView.findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void liuyan(OrderAudit orderAudit) {
        if (popupWindow == null) {
            initPopupWindiw();
        }
        // A later call replaces the stored order, so a commit always uses the most recent one.
        this.orderAudit = orderAudit;
        // Centered over the pager.
        popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dismiss:
            //没加break，目的是使它俩做相同操作
        case R.id.cancel:
            liuyanEdittext.setText("");
            popupWindow.dismiss();
            break;
        case R.id.commit:
            String content = liuyanEdittext.getText().toString();
            // Only an empty draft is rejected; whitespace such as " " has length 1 and is sent.
            if (content.length() > 0) {
                // The reply comes back as SAVEMESSAGE in onConnectFinish or onConnectError, and
                // those close the popup, not this branch.
                ConnectFactory.saveMessage(orderAudit.confirmNo, content, orderAudit.guestName, orderAudit.hotelID,
                        orderAudit.reserNo, orderAudit.roomNo, this);
            }
            else {
                baseShowToast(R.string.bms_liuyan_null);
            }
            break;
        case R.id.bms_title_left_icon:
            finish();
            break;
        case R.id.bms_title_right_icon:
            // Hides the cover before leaving, so no stale error tip is shown when the user
            // returns.
            layout_cover.setVisibility(View.GONE);
            Intent intent = new Intent(this, BMSHotelSearchActivity.class);
            intent.putExtra("from", BMSReviewManagerActivity.class.getSimpleName());
            // Request code 15 is the value onActivityResult matches.
            startActivityForResult(intent, 15);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 15:
            switch (resultCode) {
            case RESULT_OK:
                // Reloads the hotel ids chosen in search, then refreshes only the checked page.
                hotelIDList = BMSUtils.getSearchHotelIdList();

                // The checks are exclusive here, so at most one page refreshes even if state were
                // inconsistent.
                if (((RadioButton) findViewById(R.id.today)).isChecked()) {
                    todayFragment.refresh();
                }
                else if (((RadioButton) findViewById(R.id.not_today)).isChecked()) {
                    notTodayFragment.refresh();
                }
                else if (((RadioButton) findViewById(R.id.history)).isChecked()) {
                    historyFragment.refresh();
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

}
