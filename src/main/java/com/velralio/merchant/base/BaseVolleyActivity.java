/*
 * Base activity that sends JSON requests through RequestExecutor and hands each parsed reply to
 * the UICallback bound to that request, while driving one loading dialog and one timeout dialog. A
 * caller passes a JSONObject to requestHttp, which wraps it in a RequestOption, adds session HTTP
 * headers and a common "header" block to the body, runs it with this activity as the
 * IResponseCallback, and records it in callbackMap and runningList. The executor's onTaskReady,
 * onTaskPost, onTaskTimeoutMessage and onTaskError callbacks then show or dismiss the dialogs and
 * dispatch on IsError and retcode. onPause parks some running requests in waitingList and onResume
 * retries them. It also offers activity-start helpers and one toast shared through a static field.
 */
package com.velralio.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.net.UICallback;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.StringUtils;
import com.velralio.merchant.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 所有新网络请求的基类
 */
public abstract class BaseVolleyActivity<T extends IResponse<?>> extends PluginBaseActivity implements IResponseCallback, IHttpErrorConfirmListener, UICallback, ViewTreeObserver.OnPreDrawListener {


    /**
     * Both dialogs are created only in onCreate (via initDialog), so every method that shows or
     * dismisses them must run after onCreate.
     */
    private HttpLoadingDialog loadingDialog;
    private HttpTimeoutDialog timeoutDialog;
    private UICallback uiCallback = null;
    /**
     * Holds the callback given for each started request; requestHttp fills it and onTaskPost reads
     * it, so replies reach the caller of their own request even when several are in flight.
     */
    private Map<ElongRequest, UICallback> callbackMap = new HashMap<>();
    /**
     * Requests started by requestHttp or resumed in onResume; onPause moves some of them to
     * waitingList, and onResume moves them back after retrying.
     */
    private List<ElongRequest> runningList = new ArrayList<>();
    private List<ElongRequest> waitingList = new ArrayList<>();
    /**
     * One UIData object is filled and handed to the callback for every response, rather than a new
     * one per reply.
     */
    private UIData uiData = new UIData();
    protected Activity mContext;
    /**
     * Static, so all instances of every subclass share one Toast, created lazily by getBaseToast.
     */
    protected static Toast sBaseToast;

    /**
     * Dialogs are built before registering with BaseActivityManager, which lets finishAll in
     * onTaskPost close this page on a session error.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
        initDialog();
        BaseActivityManager.getInstance().addActivity(this);
    }


    /**
     * Returning true lets each frame draw; returning false would cancel drawing.
     */
    @Override
    public boolean onPreDraw() {
        return true;
    }

    /**
     * 设置状态栏颜色为透明 在 Android 5.0及以上生效
     */
    @Deprecated
    private void initStatusBar() {
        // setStatusBarColor exists only from API 21, and it takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initDialog() {
        loadingDialog = new HttpLoadingDialog(this);
        timeoutDialog = new HttpTimeoutDialog(this);
    }

    /**
     * 绑定请求
     *
     * @param request
     */
    public void bindDialogRequest(final ElongRequest request) {
        // Binds both dialogs to the request and registers this activity as the timeout dialog's
        // IHttpErrorConfirmListener, so a confirm leads back to onHttpErrorConfirm or
        // onHttpContinue here.
        loadingDialog.bindRequest(request);
        timeoutDialog.bindRequest(request);
        timeoutDialog.bindHttpErrorConfirmListener(this);
    }

    /**
     * 显示加载提示框
     */
    public void showLoading() {
        // Returns early so repeated calls don't dismiss and reshow the same dialog;
        // dismissAllDialog keeps at most one of the two dialogs visible, and the isAlive check
        // avoids showing a dialog when that check fails.
        if (loadingDialog.isShowing()) {
            return;
        }
        dismissAllDialog();
        if (isAlive()) {
            loadingDialog.show();
        }
    }

    /**
     * 显示超时提示框
     */
    public void showTimeout() {
        // Same rules as showLoading: no reshow when already visible, the loading dialog is closed
        // first, and nothing is shown unless isAlive() is true.
        if (timeoutDialog.isShowing()) {
            return;
        }
        dismissAllDialog();
        if (isAlive()) {
            timeoutDialog.show();
        }
    }

    /**
     * Only logs the class name; nothing is shown on screen.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            LogUtils.e(getClass().getSimpleName() + "showError");
        }
    }


    @Override
    public CharSequence setTitleText() {
        return null;
    }

    /**
     * 关闭所有的窗体
     */
    public void dismissAllDialog() {
        // Each dialog is dismissed only when showing, so calling this with neither visible is
        // harmless.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }

    @Override
    public void onHttpErrorConfirm(ElongRequest request) {
        // The loading dialog is shown before the retry so it covers the repeated call.
        showLoading();
        request.retry();
    }

    @Override
    public void onHttpContinue(ElongRequest request) {
        showLoading();
        request.retry();
    }

    /**
     * 背景弹出错误信息提示
     */
    public void showTaskError(IResponse t) {
        // The response must be a StringResponse holding a JSON object; a null parse result returns
        // quietly, and an empty ErrorMessage falls back to a fixed Chinese network-error text.
        if (t != null) {
            JSONObject result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            if (result == null) {
                return;
            }
            boolean isError = result.getBooleanValue("IsError");
            if (isError) {
                String message = result.getString("ErrorMessage");
                Utils.showInfo(BaseVolleyActivity.this, null, TextUtils.isEmpty(message) ? "网络错误，请稍后重试！" : message);
            }
        }
    }

    /**
     * 新方法，参数是jsonObject，需要外面拼好jsonObject，调接口时需要的method:husky和class都在huskys里面，回调返回的是T ,UICallback
     *
     * @param jsonObject
     * @param husky
     * @param clazz      这里的class是自定义的IResponse的实现类
     * @param uiCallback
     * @return
     */
    public ElongRequest requestHttp(JSONObject jsonObject, IHusky husky, Class<? extends IResponse<?>> clazz, UICallback uiCallback) {
        // Defaults showDialog to false, so no loading or timeout dialog is tied to the request.
        return requestHttp(jsonObject, husky, clazz, uiCallback, false);
    }

    public ElongRequest requestHttp(JSONObject jsonObject, IHusky husky, Class<? extends IResponse<?>> clazz, UICallback uiCallback, boolean showDialog) {
        // The body and husky are wrapped in a fresh RequestOption before the shared private path
        // adds headers and executes it.
        RequestOption option = getOption(jsonObject, husky);
        return requestHttp(option, husky, clazz, uiCallback, showDialog);

    }


    private ElongRequest requestHttp(RequestOption requestOption, IHusky husky, Class<? extends IResponse<?>> clazz, UICallback uiCallback) {

        // Private shortcut that also defaults showDialog to false.
        return requestHttp(requestOption, husky, clazz, uiCallback, false);
    }

    // 调用接口入口
    private ElongRequest requestHttp(RequestOption requestOption, IHusky husky, Class<? extends IResponse<?>> clazz, UICallback uiCallback, boolean showDialog) {
        // This field keeps the latest callback; each request's own callback is also kept in
        // callbackMap so responses reach the callback of the request they answer.
        this.uiCallback = uiCallback;

        // With no response class given, replies are parsed as BaseResponse.
        if (clazz != null) {
            requestOption.setBeanClass(clazz);
        } else {
            requestOption.setBeanClass(BaseResponse.class);
        }
        requestOption.setHusky(husky);
        ElongRequest tempRequest = null;
        // Any exception from process, header building or execution is only printed and the method
        // returns null, so callers must handle a null request; in that case nothing enters
        // callbackMap or runningList.
        try {
            // process() returns the option used from here on, so its result must replace the local
            // variable.
            requestOption = requestOption.process();
            Map<String, String> head = requestOption.getHttpHeader();
            head.put("sessionToken", AppUtils.getSession());
            // traceid is the current time in milliseconds, so two requests built in the same
            // millisecond share it.
            head.put("traceid", String.valueOf(System.currentTimeMillis()));
            // An empty session id is sent as the literal ticket "ghost" rather than an empty
            // value.
            head.put("ticket", TextUtils.isEmpty(BMSUtils.getSessionID()) ? "ghost" : BMSUtils.getSessionID());
            head.put("source", "app");
            requestOption.setHttpHeader(head);

            JSONObject jsonObject = requestOption.getJsonParam();
            jsonObject.put("_post_entity_builder", "StringEntityBuilder");
            // 添加公共header参数
            JSONObject header = new JSONObject();
            header.put("deviceId", Utils.getDeviceID(CEQApplication.getInstance()));
            header.put("version", AppUtils.getAppVersionName(CEQApplication.getInstance()));
            header.put("cityArea", BMSUtils.getCity());
            header.put("platform", "1");
            header.put("useSource", "app");
            jsonObject.put("header", header);
            requestOption.setJsonParam(jsonObject);

            // Passing this activity as the callback is what routes the request's lifecycle events
            // to the onTask methods below.
            tempRequest = RequestExecutor.executeRequest(requestOption, this);
            tempRequest.setShowDialog(showDialog);
            // The map entry is made only after the executor returns a request, since that object
            // is the key onTaskPost looks up.
            callbackMap.put(tempRequest, uiCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tempRequest != null) {
            runningList.add(tempRequest);
        }
        return tempRequest;
    }

    /**
     * 拼requestOption
     *
     * @param jsonObject
     * @param husky
     * @return
     */
    private RequestOption getOption(JSONObject jsonObject, IHusky husky) {
        // Sets only the body and husky; the bean class and headers are added later in requestHttp.
        RequestOption option = new RequestOption();
        option.setJsonParam(jsonObject);
        option.setHusky(husky);
        return option;
    }

    @Override
    public void onTaskCancel(ElongRequest request) {
    }

    @Override
    public void onTaskReady(ElongRequest request) {
        // Dialogs are bound and shown only for requests started with showDialog true, and binding
        // comes first so the dialogs act on this request.
        if (request.isShowDialog()) {
            bindDialogRequest(request);
            showLoading();
        }
    }

    @Override
    public void onTaskDoing(ElongRequest request) {
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {

        // Closes whichever dialog is up before handling the reply, again only for showDialog
        // requests.
        if (request.isShowDialog()) {
            dismissAllDialog();
        }

        JSONObject jsonObject = null;
        try {
            // The reply must be a StringResponse; unparseable text is logged, toasted and dropped
            // without calling any UICallback.
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            LogUtils.e("elong request:result", String.valueOf(jsonObject));
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "onTaskPost", e);
            Utils.showToast(this, "解析字符串失败", true);
            return;
        }

        // A response whose IsError is true is treated as a framework error; all others reach the
        // retcode handling below.
        if (jsonObject != null && jsonObject.getBooleanValue("IsError")) {
            String errorCode = jsonObject.getString("ErrorCode");

            // ErrorCode "-100" closes every activity tracked by BaseActivityManager and opens the
            // "/login" page with empty params; other IsError codes only toast, and in both cases
            // no UICallback is called.
            if ("-100".equalsIgnoreCase(errorCode)) {
                Utils.showToast(this, R.string.openapi_error, true);
                BaseActivityManager.getInstance().finishAll();
                Map<String, String> params = new HashMap<>();
                PageRouter.openPageByUrl(this, "/login", params);
            } else {
                Utils.showToast(this, R.string.network_error, true);
            }
        } else {
            // Uses the callback stored for this request, falling back to the most recent
            // uiCallback when the request has no entry.
            UICallback callback = callbackMap.containsKey(request) ? callbackMap.get(request) : uiCallback;
            if (jsonObject != null && callback != null) {
                uiData.setCommandType(request.getRequestOption().getHusky());
                // fastjson's getIntValue yields 0 for a missing retcode, so such a reply counts as
                // success. Example: {"retcode":0,"data":{...}} sets code 0 and the data, then
                // calls onConnectFinish; {"retcode":5,"retdesc":"busy"} sets code 5, message
                // "busy" and calls onConnectError.
                int retCode = jsonObject.getIntValue("retcode");
                String message = jsonObject.getString("retdesc");
                uiData.setResponseCode(retCode);
                if (retCode == 0) {
                    //正确结果

                    uiData.setResponseObj(jsonObject.get("data"));
                    callback.onConnectFinish(uiData);
                } else {
                    //错误结果

                    uiData.setReponseMessage(TextUtils.isEmpty(message) ? "" : message);
                    uiData.setResponseObj(jsonObject.get("data"));
                    callback.onConnectError(uiData);
                }
            } else {
                // A null parse result or no callback at all ends in a generic network-error toast.
                Utils.showToast(this, R.string.network_error, true);
            }
        }
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        // The timeout dialog appears only for showDialog requests; others time out with no UI.
        if (request.isShowDialog()) {
            showTimeout();
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
        // A null request is accepted here, as handleIsError may pass one; the dialogs and toast
        // are handled only for non-null showDialog requests.
        if (request != null && request.isShowDialog()) {
            dismissAllDialog();
            // 提示网络错误
            Utils.showToast(this, R.string.network_error, true);
        }
    }


    @Override
    protected void onResume() {
        // Parked requests are retried before super.onResume and returned to runningList, then
        // waitingList is emptied so none is retried twice.
        for (ElongRequest quest : waitingList) {
            quest.retry();
            runningList.add(quest);
        }
        waitingList.clear();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // An explicit iterator is needed because requests are removed from runningList during the
        // loop.
        Iterator<ElongRequest> iterator = runningList.iterator();
        while (iterator.hasNext()) {
            ElongRequest quest = iterator.next();
            // Requests with queue level 0, not in process, or already in a network call keep
            // running; every other one is cancelled and parked for onResume.
            if (quest.getRequestOption().getQueneLev() == 0 || !quest.isProcess()) {
                continue;
            }
            if (quest.isInNetworkProcess()) {
                continue;
            }
            quest.cancel();
            iterator.remove();
            waitingList.add(quest);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queue-level-0 requests are not cancelled here, in runningList or waitingList; running
        // ones are cancelled only while in process.
        for (ElongRequest quest : runningList) {
            if (quest.getRequestOption().getQueneLev() == 0 || !quest.isProcess()) {
                continue;
            }
            quest.cancel();
        }
        for (ElongRequest quest : waitingList) {
            if (quest.getRequestOption().getQueneLev() == 0) {
                continue;
            }
            quest.cancel();
        }
        // Dialogs are dismissed before super.onDestroy so none stays attached to the closing
        // window.
        dismissAllDialog();
        super.onDestroy();
    }

    /**
     * 处理 http 请求结果 中的 IsError, 如果是会话超时错误，自动终止当前页面流程
     *
     * @param response
     * @return 是否出错了
     */
    protected boolean handleIsError(ElongRequest req, JSONObject response) {
        if (req == null || response == null) {
            // With a null request this passes null into onTaskError, which then skips the dialog
            // handling.
            onTaskError(req, new NetFrameworkError("返回数据为空", -1));
            return true;
        }
        // Checks run in this order: session timeout, then verification code, then the generic
        // handler; any reply with IsError true makes this return true, otherwise false.
        if (response.getBooleanValue("IsError")) {
            if (isLoginForSessionTimeout(response)) { // 登录超时
                loginForSessionTimeout();
                return true;
            } else if (isNeedVerifyCode(response)) { // 需要输入验证码
                showInputVerifyCodeWindow(response);
                return true;
            }
            handleServerIsError(response);
            return true;
        }
        return false;
    }

    /**
     * 信息中心 域问数据接口报错
     *
     * @param response
     */
    protected void handleServerIsError(JSONObject response) {
        // Session timeout is handled first; a verification window opens only when
        // isNoLoginForSessionTimeout is false, and the ErrorMessage, or the unknown_error string
        // when empty, is shown in every IsError case.
        if (response == null) {
            return;
        }
        boolean isError = response.getBooleanValue("IsError");
        if (isError) {
            if (isLoginForSessionTimeout(response)) { // 登录超时
                loginForSessionTimeout();
            } else if (!isNoLoginForSessionTimeout(response)) {
                if (isNeedVerifyCode(response)) { // 需要输入验证码
                    showInputVerifyCodeWindow(response);
                }
            }
            String msg = response.getString("ErrorMessage");
            Utils.showInfo(this, null, StringUtils.isEmpty(msg) ? getString(R.string.unknown_error) : msg);

        }
    }


    public void baseStartActivity(Class<? extends Activity> cls, Bundle extras) {
        // Extras are optional; a null bundle starts the target activity with no extras.
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void baseStartActivityForResult(Class<? extends Activity> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void baseStartActivityForResult(Class<? extends Activity> cls, int requestCode) {
        baseStartActivityForResult(cls, null, requestCode);
    }

    public void baseStartActivity(Class<? extends Activity> cls) {
        baseStartActivity(cls, null);
    }

    private Toast getBaseToast(Context context) {
        // The toast is made with the context of the first caller and reused afterwards, so each
        // new text replaces the one already shown.
        if (sBaseToast == null) {
            sBaseToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return sBaseToast;
    }

    /**
     * 显示toast,CharSequence 类型
     *
     * @param charSequence
     */
    public void baseShowToast(Context context, CharSequence charSequence) {
        sBaseToast = getBaseToast(context);
        sBaseToast.setText(charSequence);
        sBaseToast.show();
    }

    /**
     * 显示toast,CharSequence 类型
     *
     * @param charSequence
     */
    public void baseShowToast(CharSequence charSequence) {
        // Passes the application context, so the shared static toast made here does not hold an
        // activity.
        baseShowToast(getApplicationContext(), charSequence);
    }

    /**
     * 显示toast ， 资源id
     *
     * @param resId
     */
    public void baseShowToast(int resId) {
        // The resource id is resolved to text first, then shown through the shared toast.
        baseShowToast(getString(resId));
    }

    /**
     * 关闭toast
     */
    protected void baseDismissToast() {
        closeBaseToast();
    }

    private void closeBaseToast() {
        // Cancelling is skipped when no toast has been created yet.
        if (sBaseToast != null) {
            sBaseToast.cancel();
        }
    }

    /**
     * Default title-bar handlers return false and do nothing; subclasses override the ones they
     * need.
     */
    @Override
    public boolean buttonLeftOnClick() {
        return false;
    }

    @Override
    public boolean buttonRightOnClick() {
        return false;
    }

    @Override
    public void setButtonLeft(Button leftButton) {
    }

    @Override
    public void setButtonRight(Button rightButton) {

    }

    @Override
    public void custombuttomLeftOnClick() {

    }

    @Override
    public void custombuttomRightOnClick() {

    }

}
