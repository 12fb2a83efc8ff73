/*
 * Static helpers shared by the base screens. Dialogs and toasts check for a null context or a
 * finishing activity before showing anything. The screen stack is a static list of weak references
 * that pushActivity and popActivity change under the class lock, so screens that are gone never
 * stay reachable from it. The device helpers read the channel from manifest meta-data and scan
 * network interfaces, returning a fallback value instead of throwing.
 */
package com.velralio.merchant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the base screens: toasts and info dialogs, the verify-code dialog, the keyboard,
 * the screen stack of PluginBaseActivity, and the device facts sent with requests.
 */
public class Utils {

    /**
     * Screens between PluginBaseActivity.initLocalData and finish, oldest first.
     */
    private static final ArrayList<WeakReference<Activity>> sActivityStack = new ArrayList<WeakReference<Activity>>();

    /**
     * A toast; longDuration picks Toast.LENGTH_LONG over LENGTH_SHORT. Empty text shows nothing.
     */
    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding the calling screen.
        Toast.makeText(context.getApplicationContext(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, boolean longDuration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), longDuration);
    }

    /**
     * A dialog with the message and one confirm button; a null or empty title shows none.
     */
    public static void showInfo(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        // Showing a dialog on a finishing activity can fail because its window is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * As showInfo(Context, String, String) with string resources; -1 means no title.
     */
    public static void showInfo(Context context, int titleResId, int messageResId) {
        if (context == null) {
            return;
        }
        // -1 is not a resource id, so it is checked before getString is called.
        String title = titleResId == -1 ? null : context.getString(titleResId);
        showInfo(context, title, context.getString(messageResId));
    }

    /**
     * Shows the server's verification page (checkUrl) in a dialog built from the given layout,
     * which holds the WebView R.id.verify_code_web and the close button R.id.verify_code_close.
     */
    public static void popupNeedVerifyCodeDialog(Activity activity, int layoutResId, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        WebView webView = (WebView) dialog.findViewById(R.id.verify_code_web);
        // A layout without the WebView, or an empty url, still shows the dialog, only without a
        // page.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        View close = dialog.findViewById(R.id.verify_code_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public static void hidenputKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached; flag 0 sets no extra
            // hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static synchronized void pushActivity(Activity activity) {
        // Appended at the end, so the newest screen is last.
        sActivityStack.add(new WeakReference<Activity>(activity));
    }

    /**
     * Takes the newest screen off the stack.
     */
    public static synchronized void popActivity() {
        // Purges cleared references from the back, so a removal doesn't shift the indexes still to
        // visit. For [A, cleared, B] the purge leaves [A, B], and the removal below leaves [A].
        for (int i = sActivityStack.size() - 1; i >= 0; i--) {
            if (sActivityStack.get(i).get() == null) {
                sActivityStack.remove(i);
            }
        }
        if (!sActivityStack.isEmpty()) {
            // Removes the newest entry, not a given activity, so every push must be matched by one
            // pop.
            sActivityStack.remove(sActivityStack.size() - 1);
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in the current orientation.
        return metrics.widthPixels;
    }

    public static String getDeviceID(Context context) {
        return DeviceInfoUtil.getDeviceID(context);
    }

    /**
     * The UMENG_CHANNEL entry of the manifest's meta-data, "ewandroid" when there is none.
     */
    public static String getChannelID() {
        // May be null before the application is created; the default is then used.
        Context context = CEQApplication.getInstance();
        String channel = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    channel = info.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return TextUtils.isEmpty(channel) ? "ewandroid" : channel;
    }

    /**
     * The first non-loopback address of this device, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (useIPv4 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && address instanceof Inet6Address) {
                        String host = address.getHostAddress();
                        // Link-local IPv6 text can carry a zone suffix after '%'; everything from
                        // the '%' on is cut off.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormatedTime(Date date) {
        // Formats in the default time zone.
        return new SimpleDateFormat(DateTimeUtils.DATE_TIME_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * The price with two decimals, rounded half up ("12.5" gives "12.50"); text that is not a
     * number is returned as it is.
     */
    public static String formatPriceDecimal(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            // Parsed from the text as a BigDecimal, so no binary rounding creeps in: "2.345" gives
            // "2.35". toPlainString avoids exponent forms, and the surrounding spaces are trimmed
            // only for parsing.
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
