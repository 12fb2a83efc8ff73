/*
 * Exercises the older merchant screens under Robolectric against the server that AppRun.server()
 * runs for the class. Most tests first log in through LoginConnect, so the screens send that
 * session's ticket. Each test either builds an activity directly or follows the one the previous
 * screen started, using AppRun.startNext or awaitNext. Results that arrive over the network are
 * awaited with AppRun.waitUntil before the views are read. Calls made without a screen report
 * through Recorder, whose outcome marks completion, and server-side effects are read from the
 * server's State.
 */
package com.velralio.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.activity.BMSBindEbookingActivity;
import com.velralio.merchant.activity.BMSCompetingHotelManagerActivity;
import com.velralio.merchant.activity.BMSDatesPickerActivity;
import com.velralio.merchant.activity.BMSLongCoinExchangeProductDetailActivity;
import com.velralio.merchant.activity.BMSLongCoinExchangeProductListActivity;
import com.velralio.merchant.activity.BMSLongCoinExchangeProductProcessActivity;
import com.velralio.merchant.activity.BMSSigningActivity;
import com.velralio.merchant.activity.BMSStatisticsActivity;
import com.velralio.merchant.activity.BMSValidateActivity;
import com.velralio.merchant.activity.BMSValidateHistoryActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.connect.LoginConnect;
import com.velralio.merchant.connect.SigningConnect;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.model.CompetingHotelInfo;
import com.velralio.merchant.model.CovenantSignList;
import com.velralio.merchant.model.FlightDatePickerParam;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.model.LongCoinInfo;
import com.velralio.merchant.model.LongCoinProduct;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.model.VerifyGrouponInfo;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

import standin.server.State;

/** The old version's feature screens (statistics, competing hotels, long coin, signing, coupons, eBooking binding), started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OldFeaturesTest {

    /**
     * Runs once for the class; the tests later call AppRun.server() again to read the same
     * server's State.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /**
     * Runs after every test, so the next test does not start with the account this test cached
     * through BMSUtils.
     */
    @After
    public void forgetAccount() {
        BMSUtils.clearCache();
    }

    /** The products of the hotel with their sales; a product's detail shows its sale period and daily curve. */
    @Test
    public void statisticsOfAProductOverItsSalePeriod() {
        // The statistics screen loads the logged-in hotel's products, so it needs a session before
        // it is built.
        oldLogin("hotel01", "Hotel@123");
        BMSStatisticsActivity statistics = Robolectric.buildActivity(BMSStatisticsActivity.class).setup().get();
        ListView products = statistics.findViewById(R.id.products);
        // The adapter is set only once the product list has arrived; reading it earlier would fail
        // on a null adapter.
        AppRun.waitUntil(() -> products.getAdapter() != null);
        assertEquals(2, products.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row bound to item 0, so its fields can
        // be read without laying out the list.
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("王府井花园酒店豪华大床房一晚", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.totalconsume)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.consumptioned)).getText().toString());

        // Tapping the row starts the detail screen, and AppRun.startNext builds that started
        // activity so it can be inspected.
        products.performItemClick(first, 0, 0);
        Activity detail = AppRun.startNext();
        TextView end = detail.findViewById(R.id.line_chart_enddate);
        // The chart's end date is filled last, so its text serves as the sign that the detail data
        // is in before the period and start date are read.
        AppRun.waitUntil(() -> end.getText().length() > 0);
        // The sale period spans 20 days back to 40 days ahead, joined by " 至 ", with each date in
        // LocalDate's ISO form (yyyy-MM-dd).
        assertEquals(LocalDate.now().minusDays(20) + " 至 " + LocalDate.now().plusDays(40),
                ((TextView) detail.findViewById(R.id.period)).getText().toString());
        // the sales curve runs from the first sale day to today
        assertEquals(LocalDate.now().minusDays(20).toString(),
                ((TextView) detail.findViewById(R.id.line_chart_startdate)).getText().toString().trim());
        // The curve stops at today, not at the period end 40 days ahead; trim drops any padding
        // the chart label adds.
        assertEquals(LocalDate.now().toString(), end.getText().toString().trim());
    }

    /** The validation screen's date picker offers its range and no day after it. */
    @Test
    public void datePickerDisablesDaysAfterItsRange() {
        // The picker finds each day view by a tag holding that day's time in milliseconds. Fixing
        // the start at 10:00:00.000 makes end.getTimeInMillis() the exact Long that
        // findViewWithTag compares with equals.
        FlightDatePickerParam param = new FlightDatePickerParam();
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.JANUARY, 10, 10, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        param.startDate = start;
        param.selectedDay = (Calendar) start.clone();
        // With a range of 180, start plus 180 days is still selectable and start plus 181 is the
        // first disabled day, so the range counts inclusively.
        param.dateRange = 180;
        // The picker reads its parameter from this extra key, so the key's spelling must stay as
        // written.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSDatesPickerActivity.class).putExtra("FlightDatepickerParam", param);
        Activity picker = Robolectric.buildActivity(BMSDatesPickerActivity.class, intent).setup().get();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 180);
        // end.getTimeInMillis() is autoboxed to a Long, so the lookup matches only a tag of the
        // same type and value.
        assertTrue(picker.getWindow().getDecorView().findViewWithTag(end.getTimeInMillis()).isEnabled());
        end.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(picker.getWindow().getDecorView().findViewWithTag(end.getTimeInMillis()).isEnabled());
    }

    /** A coupon usable in two stores: the store is picked, the coupon verified, and it shows in the local and the server history. */
    @Test
    public void couponValidatedAndFoundInHistory() {
        // A group account is used because the coupon is valid in two of the group's stores, which
        // brings up the store choice.
        oldLogin("group01", "Group@123");
        BMSValidateActivity validate = Robolectric.buildActivity(BMSValidateActivity.class).setup().get();
        // The on-screen keypad types into the focused field, so the number input must hold focus
        // before the digits are tapped.
        validate.findViewById(R.id.bms_validate_number_input).requestFocus();
        // Each keypad button is looked up by the resource name bms_keyboard_ followed by the
        // digit, so the digit string is typed one key per character.
        for (char digit : "880022221111".toCharArray()) {
            validate.findViewById(validate.getResources().getIdentifier("bms_keyboard_" + digit, "id", validate.getPackageName())).performClick();
        }
        validate.findViewById(R.id.bms_keyboard_validate).performClick();

        // The next screen lists the stores where the coupon can be used.
        Activity stores = AppRun.awaitNext();
        ListView all = stores.findViewById(R.id.all_hotel_list);
        assertEquals(2, all.getAdapter().getCount());
        // The stores are not assumed to be in a fixed order, so the index is chosen by comparing
        // names: 0 if the first item matches, else 1.
        int hongqiao = "上海虹桥商务酒店".equals(((StoreInfo) all.getAdapter().getItem(0)).getHotelName()) ? 0 : 1;
        // ListView.performItemClick needs only the position, so a null row view is enough to
        // select the store.
        all.performItemClick(null, hongqiao, 0);
        stores.findViewById(R.id.btn_right).performClick();

        Activity confirm = AppRun.startNext();
        // The confirmation shows the twelve digits in groups of four: 880022221111 becomes 8800
        // 2222 1111.
        assertEquals("8800 2222 1111", ((TextView) confirm.findViewById(R.id.number)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        BMSValidateHistoryActivity history = (BMSValidateHistoryActivity) AppRun.awaitNext();
        ListView local = history.findViewById(R.id.list_local);
        // The local list holds verifications recorded on the device, and this one is expected as
        // its first item.
        VerifyGrouponInfo verified = (VerifyGrouponInfo) local.getAdapter().getItem(0);
        assertEquals("880022221111", verified.getQuanCode());
        assertEquals("上海虹桥商务酒店", verified.getRelStoreName());

        ((RadioButton) history.findViewById(R.id.all_group)).setChecked(true);
        // The server-side history loads only after its tab is checked, so its adapter is awaited
        // rather than read at once.
        ListView server = history.findViewById(R.id.list_all);
        AppRun.waitUntil(() -> server.getAdapter() != null);
        assertEquals("880022221111", ((VerifyGrouponInfo) server.getAdapter().getItem(0)).getQuanCode());
    }

    /** An eBooking account is bound with its password; a wrong password is refused with the server's message. */
    @Test
    public void ebookingAccountBound() {
        oldLogin("hotel01", "Hotel@123");
        // The first attempt uses a wrong password and must leave the screen open with the server's
        // message.
        BMSBindEbookingActivity bind = Robolectric.buildActivity(BMSBindEbookingActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.ebooking_name)).setText("supplier01");
        ((EditText) bind.findViewById(R.id.ebooking_password)).setText("wrong");
        bind.findViewById(R.id.bind_btn).performClick();
        // The latest-toast text stays null until a toast appears, so waiting for non-null waits
        // for the server's reply.
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("eBooking账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.ebooking_password)).setText("Supplier@123");
        bind.findViewById(R.id.bind_btn).performClick();
        // A correct password finishes the screen with RESULT_OK and stores the bound account,
        // which BMSUtils then returns.
        AppRun.waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("supplier01", BMSUtils.getDetailEbookingUser().getUserName());
    }

    /** Signing pay-at-hotel: the line is chosen, the filed qualifications shown, the agreement accepted and the covenant sent; the list then shows it signed. */
    @Test
    public void signingStepSent() {
        // The helper returns only once the start button is enabled, so the click below reaches a
        // ready screen.
        BMSSigningActivity signing = signing("group01", "Group@123");
        signing.findViewById(R.id.startsigning).performClick();

        EditText company = signing.findViewById(R.id.company_name);
        // Step 2 fills the company from the qualifications already filed for this account; the
        // filled name shows that data has arrived.
        AppRun.waitUntil(() -> company.getText().length() > 0);
        assertEquals("上海外滩酒店管理有限公司", company.getText().toString());
        // Step 3 holds the agreement box and the submit button.
        signing.findViewById(R.id.step2_next).performClick();

        ((CheckBox) signing.findViewById(R.id.step3_link)).setChecked(true);
        signing.findViewById(R.id.step3_submit).performClick();
        // Step 4 becomes visible only after the covenant was sent.
        View done = signing.findViewById(R.id.bms_signing_step4);
        AppRun.waitUntil(() -> done.getVisibility() == View.VISIBLE);

        // The signing list is read separately through SigningConnect. On success, Recorder.data
        // carries the CovenantSignList that shows the pay-at-hotel covenant as signed.
        Recorder list = new Recorder();
        new SigningConnect().getCovenantSignList(list);
        AppRun.waitUntil(() -> list.outcome != null);
        assertTrue(((CovenantSignList) list.data.getResponseObj()).covenantSignXianfuInfo.isXianfuSign);
    }

    /** Signing without filed qualifications: the company, its licence and a photo are uploaded on step 2 and filed on the server. */
    @Test
    public void qualificationUploadedOnStep2() throws IOException {
        // This account has no filed qualifications, so step 2 must be filled in by hand.
        BMSSigningActivity signing = signing("hotel01", "Hotel@123");
        signing.findViewById(R.id.startsigning).performClick();
        View step2 = signing.findViewById(R.id.bms_signing_step2);
        AppRun.waitUntil(() -> step2.getVisibility() == View.VISIBLE);

        // Tapping the photo opens a choice dialog; its second item starts an activity for a
        // result, which is answered further on.
        signing.findViewById(R.id.company_photograph).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The temp file is deleted when the JVM exits, so repeated runs leave no pictures behind.
        File photo = File.createTempFile("licence", ".png");
        photo.deleteOnExit();
        // The decoded Base64 bytes are written as the picture that the result hands to the screen.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // receiveResult answers the pending request with the file's Uri, as a picker app would
        // return its choice.
        shadowOf(signing).receiveResult(shadowOf(signing).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) signing.findViewById(R.id.company_name)).setText("北京王府井花园酒店有限公司");
        ((EditText) signing.findViewById(R.id.company_license)).setText("110101000654321");
        // Step 2's next button uploads the company, licence and photo, and the server then files
        // them under the user name.
        signing.findViewById(R.id.step2_next).performClick();

        // The State is fetched once, but find runs again on each poll, so the wait sees the record
        // when it is filed.
        State state = AppRun.server().getState();
        AppRun.waitUntil(() -> state.find("qualifications", "userName", "hotel01") != null);
        assertEquals("110101000654321", state.find("qualifications", "userName", "hotel01").getString("licenseCode"));
    }

    /** Signing prepaid: the settlement of step 2 opens the billing info with the hotel's contact, account and invoice. */
    @Test
    public void billingInfoShowsItsFields() {
        // The prepaid line's box is ticked before signing starts, so the billing screen opens with
        // the prepaid settlement and its label.
        Activity billing = billingInfo(R.id.yufu_layout);
        assertEquals("预付结算信息", ((TextView) billing.findViewById(R.id.bms_billing_info_label)).getText().toString());
        assertEquals("王丽", ((TextView) billing.findViewById(R.id.bms_billing_contract)).getText().toString());
        assertEquals("hotel01@merchant.test", ((TextView) billing.findViewById(R.id.bms_billing_email)).getText().toString());
        assertEquals("北京王府井花园酒店有限公司", ((TextView) billing.findViewById(R.id.bms_billing_invoice_header)).getText().toString());
    }

    /** Signing pay at hotel: the commission and the guarantee settlement each show their contact. */
    @Test
    public void payAtHotelBillingShowsBothSettlements() {
        // On the pay-at-hotel line the commission settlement is selected first.
        Activity billing = billingInfo(R.id.xianfu_layout);
        assertTrue(((RadioButton) billing.findViewById(R.id.yongjin_group)).isChecked());
        TextView contact = billing.findViewById(R.id.bms_billing_contract);
        assertEquals("王丽", contact.getText().toString());
        // The contact is cleared before switching, so the same contact reappearing shows the
        // guarantee settlement filling it in.
        contact.setText("");
        billing.findViewById(R.id.danbao_group).performClick();
        assertEquals("王丽", contact.getText().toString());
    }

    /** The signing screen after the old login, once it may start. */
    private static BMSSigningActivity signing(String userName, String password) {
        oldLogin(userName, password);
        BMSSigningActivity signing = Robolectric.buildActivity(BMSSigningActivity.class).setup().get();
        // The start button is enabled only once the screen's initial data has loaded, so the
        // returned screen can begin signing.
        AppRun.waitUntil(() -> signing.findViewById(R.id.startsigning).isEnabled());
        return signing;
    }

    /** The billing info that the settlement of step 2 opens, for the business line whose box is ticked. */
    private static Activity billingInfo(int line) {
        BMSSigningActivity signing = signing("hotel01", "Hotel@123");
        // The business line must be ticked before starting, because step 2's settlement then opens
        // for that line.
        signing.findViewById(line).performClick();
        signing.findViewById(R.id.startsigning).performClick();
        View settlement = signing.findViewById(R.id.bms_signing_step2);
        AppRun.waitUntil(() -> settlement.getVisibility() == View.VISIBLE);
        // The settlement entry on step 2 starts the billing screen, which startNext returns.
        signing.findViewById(R.id.bms_signing_step2_settlementinfo).performClick();
        return AppRun.startNext();
    }

    /** Before the box is ticked submit stays off; the agreement link opens the agreement with both parties and today's date filled in. */
    @Test
    public void signingAgreementOpens() {
        BMSSigningActivity signing = signing("group01", "Group@123");
        signing.findViewById(R.id.startsigning).performClick();
        EditText company = signing.findViewById(R.id.company_name);
        AppRun.waitUntil(() -> company.getText().length() > 0);
        signing.findViewById(R.id.step2_next).performClick();
        // Submit stays disabled until the agreement box is ticked.
        assertFalse(signing.findViewById(R.id.step3_submit).isEnabled());

        TextView link = signing.findViewById(R.id.step3_link_text);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The link is a ClickableSpan in the text, and calling its onClick directly acts as a tap
        // that starts the agreement screen.
        Activity agreement = AppRun.awaitNext();
        // The agreement screen's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        // The page is loaded as data with a base URL, and the shadow keeps that HTML so it can be
        // searched.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>现付合作协议</h1>"));
        assertTrue(html.contains("<li>甲方：平台</li>"));
        assertTrue(html.contains("<li>乙方：上海外滩江景酒店</li>"));
        LocalDate today = LocalDate.now();
        // The date has no zero padding: in month 3, for example, the HTML holds 3月, not 03月.
        assertTrue(html.contains(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日"));
    }

    /** A gift card picked in the exchange list opens its detail, which names its coin price and its value. */
    @Test
    public void longCoinProductDetailOpens() {
        oldLogin("hotel01", "Hotel@123");
        // The list opens on the tab whose index is passed in tab_position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSLongCoinExchangeProductListActivity.class)
                .putExtra("tab_position", 3);
        Activity list = Robolectric.buildActivity(BMSLongCoinExchangeProductListActivity.class, intent).setup().get();
        ((GridView) list.findViewById(R.id.product_gridview)).performItemClick(null, 1, 0);
        // Tapping grid position 1 starts the detail screen for that product, with its coin price
        // and value in the fourth extra line.
        Activity detail = AppRun.startNext();
        assertEquals("4. 只需舍得50龙币，即可兑换价值50元的礼品卡",
                ((TextView) detail.findViewById(R.id.extra_info4)).getText().toString());
    }

    /** A hotel of the same city is found by name and added to today's competing hotels; the rings then compare both. */
    @Test
    public void competingHotelAdded() {
        // A group login is followed by choosing one of the group's hotels through
        // setBasicHotelInfo, which the competing-hotel screens use as the current hotel.
        oldLogin("group01", "Group@123");
        GroupHotelListItemInfo hotel = new GroupHotelListItemInfo();
        hotel.setHotelID("40201002");
        hotel.setMhotelID("50201002");
        hotel.setHotelName("上海外滩江景酒店");
        BMSUtils.setBasicHotelInfo(hotel);
        BMSCompetingHotelManagerActivity guide = Robolectric.buildActivity(BMSCompetingHotelManagerActivity.class).setup().get();
        guide.findViewById(R.id.guide_page).performClick();
        Activity manager = AppRun.startNext();
        ListView rings = ((PullToRefreshListView) manager.findViewById(R.id.competing_hotel_list)).getRefreshableView();
        // The list has no window to size it, so it is laid out by hand at 480 x 2000 to give it
        // visible rows.
        rings.layout(0, 0, 480, 2000);
        manager.findViewById(R.id.add_button).performClick();

        Activity search = AppRun.startNext();
        // Waits for the city id stored under cityId_group01 to reach the expected value, so the
        // keyword search is run only after the city is known.
        AppRun.waitUntil(() -> BMSSharedPreferences.getString("cityId_group01").equals("0201"));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("虹桥");
        search.findViewById(R.id.btn_search).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list)).getRefreshableView();
        // The row at position 1 is the one chosen, so the wait requires at least two results.
        AppRun.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 0);
        search.findViewById(R.id.btn_right).performClick();
        // returnResult hands the search screen's result back to the manager, which then adds the
        // chosen hotel.
        AppRun.returnResult(manager, search);

        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the hotel
        // items are read from the wrapped adapter.
        ListAdapter hotels = ((HeaderViewListAdapter) rings.getAdapter()).getWrappedAdapter();
        // the added hotel, then the hotel itself (alone, the hotel is followed by an empty ring)
        AppRun.waitUntil(() -> "50201003".equals(((CompetingHotelInfo) hotels.getItem(0)).getHotelId()));
        CompetingHotelInfo added = (CompetingHotelInfo) hotels.getItem(0);
        assertEquals("上海虹桥商务酒店", added.getHotelName());
        assertTrue(((CompetingHotelInfo) hotels.getItem(1)).isLoginHotel());
        // each ring's picture ends its grow opaque
        rings.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int position = 2; position < 4; position++) {
            // Child views are indexed from the first visible position, so subtracting it maps list
            // positions 2 and 3 to their child rows.
            View row = rings.getChildAt(position - rings.getFirstVisiblePosition());
            // An image alpha of 255 means fully opaque, the state in which each ring's grow ends.
            assertEquals(255, ((ImageView) row.findViewById(R.id.image_ring)).getImageAlpha());
        }
    }

    /** A long-coin exchange made on the exchange screen lowers the balance; one beyond it is refused. */
    @Test
    public void longCoinExchangeLowersTheBalance() {
        oldLogin("hotel01", "Hotel@123");
        // The exchanges below are checked against this starting balance of 1200.
        assertEquals(1200, coins().getSmallAvailable());

        // The process screen takes the coin info from this static field, so the field is filled
        // with a fresh balance before each screen is built.
        BMSLongCoinExchangeProductDetailActivity.mLongCoinInfo = coins();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSLongCoinExchangeProductProcessActivity.class)
                .putExtra("longcoin_product_exchange_input", new LongCoinProduct("prepaid_card_50", 100002, null, null,
                        50.0, 300, "50元通用礼品卡", "", new ArrayList<String>()));
        Activity process = Robolectric.buildActivity(BMSLongCoinExchangeProductProcessActivity.class, intent).setup().get();
        assertEquals(R.drawable.product100002, shadowOf(process.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        ((EditText) process.findViewById(R.id.cellphone)).setText("13800000001");
        ((EditText) process.findViewById(R.id.username)).setText("王丽");
        process.findViewById(R.id.confirm_button).performClick();
        // coins() asks the server again on every poll, so the wait ends once the exchange has been
        // charged.
        AppRun.waitUntil(() -> coins().getSmallAvailable() == 900);

        // a typed amount is shown and charged in full
        BMSLongCoinExchangeProductDetailActivity.mLongCoinInfo = coins();
        Activity two = Robolectric.buildActivity(BMSLongCoinExchangeProductProcessActivity.class, intent).setup().get();
        ((EditText) two.findViewById(R.id.cellphone)).setText("13800000001");
        ((EditText) two.findViewById(R.id.username)).setText("王丽");
        ((EditText) two.findViewById(R.id.product_num)).setText("2");
        // A typed quantity of 2 is shown as 2 x 300 = 600 and charged in full, which takes 900
        // down to 300.
        assertEquals("600", ((TextView) two.findViewById(R.id.longcoin_cost)).getText().toString());
        two.findViewById(R.id.confirm_button).performClick();
        AppRun.waitUntil(() -> coins().getSmallAvailable() == 300);

        Recorder tooMuch = new Recorder();
        // This request is for more than the 300 coins left; the server refuses it through onFail
        // and leaves the balance at 300.
        ConnectFactory.consumeDragonCoin(1000, 1, 1, "13800000001", "王丽", tooMuch);
        AppRun.waitUntil(() -> tooMuch.outcome != null);
        assertEquals("fail", tooMuch.outcome);
        assertEquals(300, coins().getSmallAvailable());
    }

    /**
     * Each call starts a new request and blocks until its callback runs; if the call fails, data
     * stays null.
     */
    private static LongCoinInfo coins() {
        Recorder info = new Recorder();
        ConnectFactory.getDragonCoinInfo(info);
        AppRun.waitUntil(() -> info.outcome != null);
        return (LongCoinInfo) info.data.getResponseObj();
    }

    /** Records which UICallback method the old stack called. */
    static class Recorder implements UICallback {
        volatile String outcome;
        volatile UIData data;

        @Override
        public void onSucess(UIData uiData) {
            data = uiData;
            outcome = "success";
        }

        @Override
        public void onFail(UIData uiData) {
            // A failure keeps no data, so only outcome tells the caller about it.
            outcome = "fail";
        }

        @Override
        public void onNetError(UIData uiData) {
            outcome = "netError";
        }

        /**
         * A cancelled request and a start notice leave outcome unset, so a wait on outcome keeps
         * polling.
         */
        @Override
        public void onNetCancel() {
        }

        @Override
        public void onUIStart(HttpPriority priority) {
        }
    }

    /** Logs in through the old login command, which keeps the ticket the old screens send. */
    private static void oldLogin(String userName, String password) {
        // The login must succeed; the later screens depend on this session.
        Recorder login = new Recorder();
        new LoginConnect().login(userName, password, "", "device-1", login);
        AppRun.waitUntil(() -> login.outcome != null);
        assertEquals("success", login.outcome);
    }
}
