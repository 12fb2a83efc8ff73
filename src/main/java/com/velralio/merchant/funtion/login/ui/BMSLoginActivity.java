/*
 * Drives the merchant login screen. It restores remembered user names from SPUtils as a JSON
 * array, filters them into a drop-down as the user types, and sends login or verify-code requests
 * through requestHttp. Replies come back in onConnectFinish or onConnectError: a good login stores
 * the session through BMSUtils and opens HomeActivity, and a reply carrying a code redraws the
 * captcha image. initContentView fixes the order of setup: views are looked up first, then data
 * that draws into them is loaded, then listeners are attached. A stored environment index picks
 * which NetConstants URL set is active and which of four debug buttons is highlighted.
 */
package com.velralio.merchant.funtion.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.login.model.EbookingInfo;
import com.velralio.merchant.funtion.login.model.GetVerifyCodeBean;
import com.velralio.merchant.funtion.login.model.RememberBean;
import com.velralio.merchant.funtion.login.model.VeriCodeDataBean;
import com.velralio.merchant.funtion.login.widget.IdentifyCode;
import com.velralio.merchant.net.NetConstants;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class BMSLoginActivity extends BaseVolleyActivity {

    /**
     * Remembered accounts, least recently used first. initRememberUser replaces the whole list
     * with the parsed stored JSON, and setRememberDatas writes it back after every change.
     */
    private List<RememberBean> rememberDatas = new ArrayList<RememberBean>();
    /**
     * The rows now shown in the drop-down, a subset of rememberDatas. It is cleared and refilled
     * on each filter or full listing, then passed to rememberLinAddView.
     */
    private ArrayList<RememberBean> tempDatas = new ArrayList<RememberBean>();
    /**
     * True while the password is shown as plain text. Each press of the eye icon flips it.
     */
    private boolean showFlag = false;
    /**
     * Scratch field for setRememberDatas, holding the existing entry equal to the new one. It is
     * reset to null at the start of every call.
     */
    private RememberBean storedBean;
    /**
     * JSON form of rememberDatas, kept under the same key in SPUtils.
     */
    private String remenberUserStrs;
    /**
     * Scratch field for setRememberDatas, holding the bean to append when no equal entry exists.
     * It is reset with storedBean.
     */
    private RememberBean AddedBean;
    private TextWatcher mTextWatcher;
    /**
     * Environment index from 0 to 3, persisted under "selectEnvir" and applied by switchEnvir.
     */
    private int selectEnvir = 0;
    private ImageView mCodeView;
    private ImageView password_showornot;
    private TextView login_bt;
    private ImageView remember_show;
    private ImageView delete_user;
    private LinearLayout remember_lin;
    private RelativeLayout verify_code_rlin;
    private EditText verify_code_edit;

    private TextView mForgotPasswd;
    private EditText login_user;
    private EditText login_password;

    private String save_username;
    private String save_password;
    private String verify_code;

    private Button bt_1, bt_2, bt_3, bt_4;

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_login_layout);
        // initView must run before initData, because processCode draws into mCodeView and
        // switchEnvir colours bt_1 to bt_4. Listeners are attached last.
        initView();
        initData();
        setOnClick();
    }

    protected void initView() {
        mCodeView = (ImageView) findViewById(R.id.identifying_code_image);
        password_showornot = (ImageView) findViewById(R.id.password_showornot);
        remember_show = (ImageView) findViewById(R.id.remember_show);
        delete_user = (ImageView) findViewById(R.id.delete_user);

        login_password = (EditText) findViewById(R.id.login_password);
        login_user = (EditText) findViewById(R.id.login_user);
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);

        login_bt = (TextView) findViewById(R.id.login_bt);
        remember_lin = (LinearLayout) findViewById(R.id.remember_lin);
        verify_code_rlin = (RelativeLayout) findViewById(R.id.verify_code_rlin);

        // The debug rows are only made INVISIBLE, so they still take layout space. Their buttons
        // are still looked up because switchEnvir colours them on every start.
        findViewById(R.id.debug_lin_dev).setVisibility(View.INVISIBLE);
        findViewById(R.id.debug_lin).setVisibility(View.INVISIBLE);
        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_2 = (Button) findViewById(R.id.bt_2);
        bt_3 = (Button) findViewById(R.id.bt_3);
        bt_4 = (Button) findViewById(R.id.bt_4);

        mForgotPasswd = (TextView) findViewById(R.id.login_forgot_password);
    }

    protected void initData() {
        // Draws a fixed code string into the captcha image so it is not blank before any server
        // code arrives.
        processCode("4397");
        initRememberUser();

        // Restores the last chosen environment, or 0 when none was saved, and applies it straight
        // away.
        selectEnvir = SPUtils.getInt("selectEnvir", 0);
        switchEnvir(selectEnvir);
    }

    private void initRememberUser() {
        remenberUserStrs = SPUtils.getString("remenberUserStrs", "");
        if (!TextUtils.isEmpty(remenberUserStrs)) {
            // With no stored string, the empty list made at field initialisation is kept.
            rememberDatas = JSON.parseArray(remenberUserStrs, RememberBean.class);
        }
    }

    private void showAllRememberUser() {
        // Copies every remembered entry with no filter, for the arrow button.
        tempDatas.clear();
        for (RememberBean item : rememberDatas) {
            tempDatas.add(item);
        }
        rememberLinAddView(tempDatas);
        remember_lin.setVisibility(View.VISIBLE);
        remember_show.setImageResource(R.drawable.login_icon_u_arrow);
    }

    private void setOnClick() {
        mCodeView.setOnClickListener(this);
        password_showornot.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        remember_show.setOnClickListener(this);
        delete_user.setOnClickListener(this);
        mForgotPasswd.setOnClickListener(this);
        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText from a drop-down pick or from the clear button also fires this watcher.
                // The list is then refiltered and the cursor is moved to the end of the new text.
                textChangeSetList(s.toString());
                login_user.setSelection(s.toString().length());
            }
        };
        login_user.addTextChangedListener(mTextWatcher);
    }


    @Override
    public void onConnectFinish(UIData downLoadInfo) {

        // Response code 0 means the request succeeded. Any other code shows the server message, or
        // a fixed network-error text when there is none.
        if (downLoadInfo.getResponseCode() == 0) {

            if (downLoadInfo.getCommandType().equals(LoginApiManager.login)) {
                // Parses the login reply and stores the whole object, its base and privilege parts
                // and the session id. Navigation happens only if isEssentialInfoComplete then
                // returns true. Otherwise a toast appears and the user stays here.
                EbookingInfo bmsResponse = JSONObject.parseObject(downLoadInfo.getResponseObj().toString(), EbookingInfo.class);

                BMSUtils.setEbookingInfo(bmsResponse);
                BMSUtils.setEbookingBaseInfo(bmsResponse);
                BMSUtils.setEbookingPrivilegeInfo(bmsResponse.getRights4Client());
                BMSUtils.setSessionID(bmsResponse.getSessionID());

                LogUtils.e("KK", "酒店信息已保存:" + bmsResponse.getCurrentHotelName() + "; " + bmsResponse.getStaffName());
                //检测必要保存信息是否完整并在是则跳转,不是提示失败
                boolean essentialInfoComplete = BMSUtils.isEssentialInfoComplete();
                if (!essentialInfoComplete) {
                    ToastUtils.show(this, R.string.bms_login_data_insufficient);
                } else {
                    toMainActivity();
                }

            } else if (downLoadInfo.getCommandType().equals(LoginApiManager.getVerifyCode)) {
                GetVerifyCodeBean getVerifyCodeBean = JSONObject.parseObject(downLoadInfo.getResponseObj().toString(), GetVerifyCodeBean.class);
                // A verify-code reply only redraws the captcha image.
                processCode(getVerifyCodeBean.getVerifyCode());
            } else {
                // Any other command type is answered with a toast of the server message.
                String msg = downLoadInfo.getReponseMessage() == null ? "网络错误" : downLoadInfo.getReponseMessage();
                ToastUtils.show(this, msg);
            }

        } else {
            String msg = downLoadInfo.getReponseMessage() == null ? "网络错误" : downLoadInfo.getReponseMessage();
            ToastUtils.show(this, msg);
        }

    }

    private void toMainActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes login from the back stack, so Back on the home screen does not return
        // here.
        finish();
    }

    /**
     * Moves an existing equal entry to the end, or appends a new one, dropping the oldest once the
     * list holds five. Example: with [a,b,c,d,e], logging in as f gives [b,c,d,e,f]. Logging in as
     * c instead gives [a,b,d,e,c]. Equality comes from RememberBean.equals.
     */
    private void setRememberDatas(RememberBean RB) {
        storedBean = null;
        AddedBean = null;
        if (rememberDatas.size() == 0) {
            rememberDatas.add(RB);
        } else {
            for (RememberBean item : rememberDatas) {
                if (item.equals(RB)) {
                    storedBean = item;
                    break;
                } else {
                    AddedBean = RB;
                }
            }
            if (storedBean != null) {
                rememberDatas.remove(storedBean);
                rememberDatas.add(RB);
            } else if (rememberDatas.size() >= 5) {
                rememberDatas.remove(0);
                rememberDatas.add(AddedBean);
            } else {
                rememberDatas.add(AddedBean);
            }
        }
        // Persists the list after every call, so the order survives a restart.
        remenberUserStrs = JSON.toJSONString(rememberDatas);
        SPUtils.putString("remenberUserStrs", remenberUserStrs);
    }

    @Override
    public void onConnectError(UIData downLoadInfo) {
        String errinfo = downLoadInfo.getReponseMessage();
        // Shows the server message, or a password-error string when there is none.
        ToastUtils.show(this,
                errinfo == null ? getResources().getString(R.string.bms_password_error)
                        : errinfo);
        // 登陆失败，返回验证码
        try {
            // A failed login may carry whether a code is needed. A null response object or an
            // unparsable body throws here and is caught, so only the toast appears.
            VeriCodeDataBean veriCodeDataBean = JSONObject.parseObject(downLoadInfo.getResponseObj().toString(), VeriCodeDataBean.class);
            if (veriCodeDataBean != null) {
                // isNeedCode 1 shows the code row and draws the returned code. Any other value
                // hides the row.
                if (veriCodeDataBean.getIsNeedCode() != 1) {
                    verify_code_rlin.setVisibility(View.GONE);
                } else {
                    String verifyCode = veriCodeDataBean.getVerifyCode();
                    verify_code_rlin.setVisibility(View.VISIBLE);
                    processCode(verifyCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit instrumentation calls bracket the handler. Every case ends in break,
        // never return, so the exit call always runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.identifying_code_image:// 获取验证码
                // Asks for a new code for this device and the trimmed user name, which may be
                // empty.
                requestHttp(LoginApiParams.getVerifyCode(BMSUtils.getDeviceId(this), login_user.getText().toString().trim()), LoginApiManager.getVerifyCode, StringResponse.class, this, true);
                break;
            case R.id.login_bt:
                save_username = login_user.getText().toString().trim();
                save_password = "";
                verify_code = verify_code_edit.getText().toString().trim();

                // An empty user name stops here, before anything is remembered or sent.
                if (TextUtils.isEmpty(save_username)) {
                    ToastUtils.show(this, "请输入用户名");
                    break;
                }

                // The name is remembered before the request goes out, so it is kept even if the
                // login then fails.
                setRememberDatas(new RememberBean(save_username, save_password));
                // The password is sent as typed, untrimmed, together with the trimmed name and
                // code.
                requestHttp(LoginApiParams.login(save_username, login_password.getText().toString(), verify_code), LoginApiManager.login, StringResponse.class, this, true);
                break;

            case R.id.login_forgot_password:
                //跳转到忘记密码的验证界面

                Intent intent=new Intent(this,BMSForgotPasswdValidateActivity.class);
                // Passes the trimmed user name, possibly empty, under "userName" to the
                // forgot-password validation screen.
                if(!TextUtils.isEmpty(login_user.getText().toString().trim())) {
                    intent.putExtra("userName", login_user.getText().toString().trim());
                    startActivity(intent);
                }else{
                    intent.putExtra("userName", login_user.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.password_showornot:
                // Flips the flag, then applies the matching icon and transformation.
                if (showFlag) {
                    showFlag = !showFlag;
                } else {
                    showFlag = !showFlag;
                }
                setPassWordShowOrNot(showFlag);
                break;
            case R.id.remember_show:
                // The arrow closes an open list. When the list is closed, it flips the icon and
                // lists every remembered name, ignoring what is typed. With no remembered names,
                // only the icon changes.
                if (remember_lin.getVisibility() == View.VISIBLE) {
                    remember_lin.setVisibility(View.GONE);
                    remember_show.setImageResource(R.drawable.login_icon_b_arrow);
                } else {
                    remember_show.setImageResource(R.drawable.login_icon_u_arrow);
                    if (rememberDatas != null && rememberDatas.size() > 0) {
                        showAllRememberUser();
                    }
                }
                break;
            case R.id.delete_user:
                // Clearing the text also fires the watcher, which hides the list and resets the
                // arrow icon.
                login_user.setText("");
                remember_lin.setVisibility(View.GONE);
                delete_user.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置密码是否显示
     */
    private void setPassWordShowOrNot(boolean showFlag) {
        if (showFlag) {
            password_showornot.setImageResource(R.drawable.login_show_eye);
            login_password
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            password_showornot.setImageResource(R.drawable.login_eye);
            login_password
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back after the last character once the transformation changes. This is
        // skipped when the field is empty.
        if (!TextUtils.isEmpty(login_password.getText())) {
            login_password.setSelection(login_password.getText().length());
        }
    }

    /**
     * 生成验证码图片并显示
     */
    private void processCode(String verifyCode) {
        // A null or empty code leaves the current image in place.
        if (!TextUtils.isEmpty(verifyCode)) {
            Bitmap bitmap = IdentifyCode.getInstance().createBitmap(verifyCode);
            mCodeView.setImageBitmap(bitmap);
        }
    }

    private void rememberLinAddView(final ArrayList<RememberBean> datas) {
        // Rebuilds every row on each call rather than reusing old rows.
        remember_lin.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // Each row keeps only its index. The click reads the shared list at click time, not at
            // build time.
            final int position = i;
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.simple_remember_username_item, null);
            TextView username = (TextView) view.findViewById(R.id.username);
            View line = view.findViewById(R.id.line_top);
            // Only the first row shows its top divider line.
            if (i == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            username.setText(datas.get(i).getUserName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // setText fires the watcher, which re-shows the filtered list. The hide on the
                    // next line must therefore come after it, or the list would stay open.
                    login_user.setText(datas.get(position).getUserName());
                    remember_lin.setVisibility(View.GONE);
                    remember_show.setImageResource(R.drawable.login_icon_b_arrow);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            remember_lin.addView(view);
        }
    }

    /**
     * Filters by case-sensitive substring. For example, typing "ab" keeps "cab" and "abc" but not
     * "AB". Any non-empty text shows the list and the clear button, even when nothing matches.
     */
    private void textChangeSetList(String str) {
        if (TextUtils.isEmpty(str)) {
            remember_lin.setVisibility(View.GONE);
            remember_show.setImageResource(R.drawable.login_icon_b_arrow);
            delete_user.setVisibility(View.GONE);
            tempDatas.clear();
        } else {
            tempDatas.clear();
            delete_user.setVisibility(View.VISIBLE);
            for (RememberBean item : rememberDatas) {
                if (item.getUserName().contains(str)) {
                    tempDatas.add(item);
                }
            }
            rememberLinAddView(tempDatas);
            remember_lin.setVisibility(View.VISIBLE);
            remember_show.setImageResource(R.drawable.login_icon_u_arrow);
        }
    }


    /**
     * Each environmentN method saves its index, then applies it at once. initData reads the saved
     * index again on the next start.
     */
    public void environment1(View v) {
        selectEnvir = 0;
        SPUtils.putInt("selectEnvir", selectEnvir);

        ToastUtils.show(this, "切换环境到1");
        switchEnvir(selectEnvir);
    }

    public void environment2(View v) {
        selectEnvir = 1;
        SPUtils.putInt("selectEnvir", selectEnvir);

        ToastUtils.show(this, "切换环境到2");
        switchEnvir(selectEnvir);
    }

    public void environment3(View v) {
        selectEnvir = 2;
        SPUtils.putInt("selectEnvir", selectEnvir);

        ToastUtils.show(this, "切换环境到3");
        switchEnvir(selectEnvir);
    }

    public void environment4(View v) {
        selectEnvir = 3;
        SPUtils.putInt("selectEnvir", selectEnvir);

        ToastUtils.show(this, "切换环境到4");
        switchEnvir(selectEnvir);
    }

    public void testebook(View v) {
    }

    /**
     * Cases 0 to 2 overwrite the static NetConstants server, payment and picture URLs and mirror
     * each into SPUtils. Every case highlights only its own button in blue and whitens the other
     * three. Values outside 0 to 3 change nothing.
     */
    private void switchEnvir(int selectEnvir) {
        switch (selectEnvir) {
            case 0:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_ONLINE;
                SPUtils.putString("SERVER_URL", NetConstants.SERVER_URL);
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_ONLINE;
                SPUtils.putString("PAYMENT_URL", NetConstants.PAYMENT_URL);
                NetConstants.PIC_URL = NetConstants.PIC_URL_ONLINE;
                SPUtils.putString("PIC_URL", NetConstants.PIC_URL);
                bt_1.setBackgroundColor(Color.parseColor("#0000ff"));
                bt_2.setBackgroundColor(Color.WHITE);
                bt_3.setBackgroundColor(Color.WHITE);
                bt_4.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_DEBUG;
                SPUtils.putString("SERVER_URL", NetConstants.SERVER_URL);
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_DEBUG;
                SPUtils.putString("PAYMENT_URL", NetConstants.PAYMENT_URL);
                NetConstants.PIC_URL = NetConstants.PIC_URL_DEBUG;
                SPUtils.putString("PIC_URL", NetConstants.PIC_URL);
                bt_2.setBackgroundColor(Color.parseColor("#0000ff"));
                bt_1.setBackgroundColor(Color.WHITE);
                bt_3.setBackgroundColor(Color.WHITE);
                bt_4.setBackgroundColor(Color.WHITE);
                break;
            case 2:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_GRAY;
                SPUtils.putString("SERVER_URL", NetConstants.SERVER_URL);
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_GRAY;
                SPUtils.putString("PAYMENT_URL", NetConstants.PAYMENT_URL);
                NetConstants.PIC_URL = NetConstants.PIC_URL_GRAY;
                SPUtils.putString("PIC_URL", NetConstants.PIC_URL);
                bt_3.setBackgroundColor(Color.parseColor("#0000ff"));
                bt_2.setBackgroundColor(Color.WHITE);
                bt_1.setBackgroundColor(Color.WHITE);
                bt_4.setBackgroundColor(Color.WHITE);
                break;
            case 3:
                // Index 3 only highlights bt_4 and leaves the URLs as they were.
                bt_4.setBackgroundColor(Color.parseColor("#0000ff"));
                bt_2.setBackgroundColor(Color.WHITE);
                bt_3.setBackgroundColor(Color.WHITE);
                bt_1.setBackgroundColor(Color.WHITE);
                break;
            default:
                break;
        }
    }
}
