/*
 * Static helpers with no state of their own beyond constants. Messages go through showInfo
 * overloads that all narrow down to one PaymentDialogUtil.ShowConfirmEx call. Money values are
 * rounded with BigDecimal before formatting. Card data is AES-CBC encrypted and Base64 encoded
 * with one fixed key and IV pair, used in both directions. The https switch comes from
 * PaymentConfig.isHttpsOpen, and failures are reported through PaymentLogWriter.
 */
package com.velralio.payment.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dp.android.elong.R;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.dialogutil.PaymentDialogUtil;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the payment screens: emptiness checks, the message dialogs and toasts, money
 * formatting, the card-number encryption, list sizing and screen transitions.
 */
public class PaymentUtil {

    /**
     * The log tag passed to PaymentLogWriter when encryption or decryption fails.
     */
    private static final String TAG = "PaymentUtil";

    /**
     * Certificate type names sent for the entries of R.array.payment_papers_type_forcreditcard, in
     * the same order (identity card, passport, other).
     */
    public static final String[] IDTYPE_INDEX4CREDITCARD = new String[]{"IDCard", "Passport", "Others"};

    /**
     * Placeholder 16-byte key and IV of the card-data encryption; the same scheme as the sibling
     * library's encryptAndEncoding (AES/CBC/PKCS7 padding, Base64). Replace with the real key.
     */
    private static final byte[] ENCRYPT_KEY = new byte[16];
    /**
     * Encryption and decryption both use this IV together with the key, so a value only decrypts
     * with the same pair it was encrypted with.
     */
    private static final byte[] ENCRYPT_IV = new byte[16];

    /** Receives the position picked in popupValueSingleCheckList. */
    public interface IValueSelectorListener {
        /**
         * popupValueSingleCheckList passes the list id and exactly one value, the picked position
         * boxed as an Integer.
         */
        void onValueSelected(int id, Object... values);
    }

    /**
     * True for null, for the text "null" and for anything whose text is blank. Any object may be
     * passed; only its toString() is looked at.
     */
    public static boolean isEmptyString(Object obj) {
        if (obj == null) {
            return true;
        }
        String s = obj.toString();
        // The "null" test is exact and runs on the untrimmed text: "NULL" and " null " are not
        // empty, while "  " is.
        return "null".equals(s) || s.trim().length() == 0;
    }

    /**
     * Numbers are truncated by intValue, so 2.9 gives 2. Other values go through toString and are
     * trimmed, so " 42 " gives 42, while "4.2" or "abc" give defaultValue.
     */
    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Two decimals, rounded half up, e.g. 12.5 gives "12.50". */
    public static String doubleFormat(double value) {
        // A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator may be a comma.
        return new DecimalFormat("0.00").format(doubleFormatReturnDouble(value));
    }

    /** The value rounded half up to two decimals. */
    public static double doubleFormatReturnDouble(double value) {
        // String.valueOf first gives the shortest decimal text of the double, so 1.005 rounds to
        // 1.01 rather than from its binary value 1.00499…. Half up rounds away from zero, so
        // -1.005 gives -1.01. NaN or infinity make the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 px. Negative results are truncated toward zero
        // instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * With PaymentConfig.useHttpsForPayment(true) an "http://" address is turned into "https://";
     * otherwise the address is kept as it is.
     */
    public static String replaceHttpToHttps(String url) {
        if (url != null && PaymentConfig.isHttpsOpen && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    /** Index of a certificate type name in IDTYPE_INDEX4CREDITCARD; unknown names give 0. */
    public static int getIdTypeIndex4Creditcard(String typeName) {
        // Entries in IDTYPE_INDEX4CREDITCARD must stay in the order of the string array, since the
        // index found here selects that array's entry. The match is exact and case-sensitive, so
        // null or "idcard" give 0, the identity card entry.
        for (int i = 0; i < IDTYPE_INDEX4CREDITCARD.length; i++) {
            if (IDTYPE_INDEX4CREDITCARD[i].equals(typeName)) {
                return i;
            }
        }
        return 0;
    }

    /** Encrypts card data (card and certificate numbers) for sending; null when it fails. */
    public static String encryptAndEncoding(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A new Cipher is made on every call, so calls never share cipher state.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ENCRYPT_KEY, "AES"),
                    new IvParameterSpec(ENCRYPT_IV));
            // Takes UTF-8 bytes in and gives Base64 without line breaks out, the form
            // decodingAndDecrypt expects.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            PaymentLogWriter.logException(TAG, "encryptAndEncoding", e);
            return null;
        }
    }

    /** Reverses encryptAndEncoding; null when the text is not such a value. */
    public static String decodingAndDecrypt(String encoded) {
        // Blank text and the text "null" return null without a log entry.
        if (isEmptyString(encoded)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ENCRYPT_KEY, "AES"),
                    new IvParameterSpec(ENCRYPT_IV));
            // Text that is not Base64, or whose decrypted padding is wrong, throws and ends in the
            // catch below.
            byte[] out = cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PaymentLogWriter.logException(TAG, "decodingAndDecrypt", e);
            return null;
        }
    }

    public static void showToast(Context context, String message, boolean isLong) {
        // Blank messages and the text "null" show nothing.
        if (context == null || isEmptyString(message)) {
            return;
        }
        android.widget.Toast.makeText(context, message,
                isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, boolean isLong) {
        if (context == null) {
            return;
        }
        // getString throws for an unknown resource id before the text is checked at all.
        showToast(context, context.getString(resId), isLong);
    }

    /** A message with one confirm button. */
    public static void showInfo(Context context, String message) {
        showInfo(context, message, null);
    }

    /** A message with one confirm button; the listener hears the confirm. */
    public static void showInfo(Context context, String message, IHttpErrorConfirmListener listener) {
        showInfo(context, message, listener, false);
    }

    /**
     * A message with a confirm button and, when withCancel is true, a cancel button as well
     * (reported through onHttpContinue).
     */
    public static void showInfo(Context context, String message, IHttpErrorConfirmListener listener,
                                boolean withCancel) {
        if (context == null) {
            return;
        }
        // The confirm and cancel texts come from the payment_confirm and payment_cancel strings.
        // Without withCancel the continue text is null, so only the confirm button shows.
        String cancel = withCancel ? context.getString(R.string.payment_cancel) : null;
        showInfo(context, message, context.getString(R.string.payment_confirm), cancel, listener);
    }

    /** A message with the given confirm and continue texts (a null text leaves that button out). */
    public static void showInfo(Context context, String message, String confirmText, String continueText,
                                IHttpErrorConfirmListener listener) {
        // Every showInfo overload ends here. A finishing Activity gets no dialog, since its window
        // is on the way out.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // No title is passed; only the message and the button texts are passed.
        PaymentDialogUtil.ShowConfirmEx(context, null, message, confirmText, continueText, listener);
    }

    /**
     * Explains where to find a card value: type 100 the CVV code on the back of the card, 101 the
     * valid-through date on its front.
     */
    public static void showPopupDetailGuidance(Activity activity, int type) {
        // Any type other than 100 falls to the expiry text, e.g. 101 or 0. activity must not be
        // null, because getString runs on it before showInfo's null check.
        int resId = type == 100 ? R.string.payment_cvv_guidance : R.string.payment_expire_guidance;
        showInfo(activity, activity.getString(resId));
    }

    /**
     * A single-choice list under a title; picking an entry closes it and reports
     * onValueSelected(id, position).
     */
    public static void popupValueSingleCheckList(Activity activity, final int id, String title,
                                                 ListAdapter adapter, int selectedIndex,
                                                 final IValueSelectorListener listener) {
        // A null activity or adapter shows nothing and reports nothing.
        if (activity == null || adapter == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs. A selectedIndex of -1 leaves
                        // no entry checked, and back or an outside tap closes the list without
                        // calling the listener.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onValueSelected(id, which);
                        }
                    }
                })
                .show();
    }

    /** Makes a ListView as tall as all its rows, so it does not scroll inside the page. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Integer.MAX_VALUE as maxRows means every row counts.
        setListViewHeightBasedOnChildren(listView, Integer.MAX_VALUE);
    }

    /** Makes a ListView as tall as its first maxRows rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxRows) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // A maxRows of 0 or less measures no rows and gives a height of 0.
        int count = Math.min(adapter.getCount(), maxRows);
        // Rows are measured against the list's width, or against the screen width before the list
        // is laid out. AT_MOST keeps a row from measuring wider than that.
        int width = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth() > 0 ? listView.getWidth()
                        : listView.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < count; i++) {
            // getView gets no recycled view, so the adapter must build a fresh row for each
            // position. Each row's natural height is read with an unspecified height spec.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list with no layout params yet, for instance one not added to a parent, is left
        // unchanged.
        if (params == null) {
            return;
        }
        // Example: three rows of 48 px with a 2 px divider give 3×48 + 2×2 = 148 px.
        params.height = total + listView.getDividerHeight() * Math.max(0, count - 1);
        listView.setLayoutParams(params);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // hideSoftInputFromWindow needs a window token, taken here from the focused view. With
        // nothing focused, the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void startAnimation(Activity activity) {
        // overridePendingTransition applies to the transition just started, so a call belongs
        // right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void backAnimation(Activity activity) {
        // Uses the same fade pair as startAnimation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** The result of leaving a payment screen with back: cancelled. */
    public static void setBackResult(Activity activity) {
        // Only sets the result; the caller still has to finish the Activity.
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
