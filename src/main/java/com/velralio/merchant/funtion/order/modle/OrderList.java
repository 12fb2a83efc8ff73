/*
 * Holds one page of order search results: a total count and a list of ConfirmReser rows. Each row
 * is a public-field order summary whose equality depends only on its reserve number. The
 * deprecated static checkisUrgency decides whether an order's late arrival time, read as a clock
 * time on its arrival day, falls within the next hour.
 */
package com.velralio.merchant.funtion.order.modle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderList {
    public int totalCount = 0;
    public ArrayList<ConfirmReser> reserList = new ArrayList<>();

    /**
     * 是否是紧急订单
     *
     * @param arriveLong
     * @param timeLate
     * @return
     */
    @Deprecated
    public static boolean checkisUrgency(long arriveLong, String timeLate) {
        boolean isUrgency = false;
        Calendar arriveDate = Calendar.getInstance();
        arriveDate.setTimeInMillis(arriveLong);

        try {
            // Joins the arrival day with timeLate to form a deadline. For example, timeLate 18:00
            // with a current time of 17:30 gives a diff of 1.8E6 ms, or 0.5 hours, so the order is
            // urgent; at 16:30 the gap is 1.5 hours and it is not.
            String arriveDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(arriveDate.getTime());
            String pushDateStr = arriveDateStr + " " + timeLate;

            // 订单到店时间
            Date pushDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())).parse(pushDateStr);
            Calendar pushCal = Calendar.getInstance();
            pushCal.setTime(pushDate);

            // 系统当前时间
            SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The formatter both formats and parses in Asia/Shanghai, so currentDate is the
            // present instant cut to whole seconds. The deadline above is parsed in the device's
            // default zone.
            sdft.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String currentTime = sdft.format(new Date());
            Date currentDate = sdft.parse(currentTime);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);

            long diff = pushCal.getTimeInMillis() - currentCal.getTimeInMillis();
            // 相差小时数
            double hours = diff / 3.6E6;

            // An order is urgent only when the deadline is between 0 and 1 hour ahead, both ends
            // included. A passed deadline, or one more than an hour away, is not urgent.
            if (hours > 1 || hours < 0)
                isUrgency = false;
            else
                isUrgency = true;

        } catch (Exception e) {
            // Any parse failure, such as a null or malformed timeLate, counts as not urgent
            // instead of propagating.
            isUrgency = false;
        }

        return isUrgency;
    }

    /**
     * This is an inner class, so each row is tied to an enclosing OrderList instance.
     */
    public class ConfirmReser {
        public String hotelID = "";
        public String hotelName = "";
        public String proxyID;
        public String proxyAbbr;
        public String reserveNo = "";
        public String reserveStatus;
        public String roomCount = "";
        public String ratePlanName = "";
        public long arriveDate;
        public long leaveDate;
        public String roomTypeName = "";
        public String guestName;
        public double sumPrice = 0.0d;
        public String currency = "";
        public Boolean isDCReserve;
        public boolean hasDragonCoin;
        public int paymentInteger;
        public int inventoryTypeInteger;
        public Boolean isFreeConfirm;
        public Boolean isOneSettlement = false;
        public int reserveStatusInteger;
        public int guaranteeQuotaTypeInteger;
        public int reserTypeInteger;
        public boolean isTimely = false;
        public boolean isUrgency = false;
        public Boolean isFollowingUp = false;
        public String createTimeOfEbooking = "";
        public String timeLate = "";


        /**
         * 根据订单号判断订单是否相同
         */
        @Override
        public boolean equals(Object oitem1) {
            // Only reserveNo is compared, so two rows for the same order are equal even if their
            // other fields differ. Because reserveNo starts empty, two rows whose number was never
            // set also compare equal.
            if (oitem1 instanceof ConfirmReser)
                return reserveNo.equals(((ConfirmReser) oitem1).reserveNo);
            else
                return false;
        }
    }
}
