/*
 * Holds a reservation list with a total count and offers a static check for whether the latest
 * arrival time falls within the next hour. ConfirmReser items match by reserveNo alone, so list
 * lookups treat two items with the same number as one order.
 */
package com.velralio.merchant.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderList {
	/**
	 * 宜昌单
	 */
	public class ConfirmReser {
		public long arriveDate;// 日历天，时间戳
		public int guaranteeQuotaTypeInteger;// 担保类型:酒 1是必须担保、2是政府担保、3是无需担保
		public String guestName;
		public boolean hasDragonCoin;
		public String hotelID = "";
		public String hotelName = "";
		public int inventoryTypeInteger;
		public Boolean isDCReserve;
		public Boolean isFreeConfirm;
		public long leaveDate;// 日历天
		public String timeLate = "";
		public int paymentInteger;
		public String proxyID;// 代理商编号
		public String proxyAbbr;// 代理商
		public int reserTypeInteger;
		public Boolean isOneSettlement = false;
		public Boolean isFollowingUp = false;
		public String reserveStatus;// 状态string
		public int reserveStatusInteger;// 15：待处理 18：逾期关闭 34 ：超时关闭
		public String reserveNo = "";// 预订单编号
		public String roomCount = "";// room_nums
		public String ratePlanName = "";// 房型
		public String roomTypeName = "";// 房型名称
		public double sumPrice = 0;// 标准总价
		public String currency = "";// 币种: RMB
		/**
		 * 特别紧急，默认false
		 */
		public boolean isUrgency;// 特别紧急

		/**
		 * Only reserveNo is compared; hashCode is inherited, so hash-based collections do not
		 * group items by this equality.
		 */
		@Override
		public boolean equals(Object order) {// list.indexOf()判断是否相同的时候会用到这个方法
			if (order instanceof ConfirmReser) {
				String orderRes = ((ConfirmReser) order).reserveNo;
				if (this.reserveNo.equals(orderRes))
					return true;
			}

			return false;
		}
	}

	public int totalCount;
	public ArrayList<ConfirmReser> reserList = new ArrayList<ConfirmReser>();// 宜昌订单

	/**
	 * "剩余1小时”的单
	 * 
	 * @param arriveDate
	 * @param timeLate
	 * @return
	 */
	public static boolean checkisUrgency(long arriveDate, String timeLate) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(arriveDate);
		boolean isUrgency = false;
		try {

			// The arrival timestamp becomes a yyyy-MM-dd day in the default time zone, and the
			// HH:mm text is appended to it.
			SimpleDateFormat sdfinitdata = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String initdata = sdfinitdata.format(calendar.getTime());
			// 拼接日期
			timeLate = initdata + " " + timeLate; // 最晚时间

			SimpleDateFormat sdfinititem = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			Date dateD = sdfinititem.parse(timeLate);

			Calendar calendarD = Calendar.getInstance();// 最晚到店时间
			calendarD.setTime(dateD);

			/** 获取中国的时间，防止国外手机时间读取值不准确 */
			Date dateNow = new Date();
			// The current instant is formatted as Shanghai wall-clock time and parsed back in the
			// default zone, so both sides of the comparison are read as wall-clock times.
			SimpleDateFormat simpleDateFormatNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			TimeZone tzChina = TimeZone.getTimeZone("Asia/Shanghai");
			simpleDateFormatNow.setTimeZone(tzChina);// 当前时间
			String nowTime = simpleDateFormatNow.format(dateNow);
			Date dateNow2 = simpleDateFormatNow.parse(nowTime);
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(dateNow2);

			// Hours left as a fraction: deadline 18:00 with now 17:15 gives 0.75, so urgent; 16:30
			// gives 1.5 and 18:10 gives a negative value, both not urgent. Exactly 0 or 1 counts
			// as urgent.
			double d = (calendarD.getTimeInMillis() - calendar2.getTimeInMillis()) / (1000 * 60 * 60.0);
			if (d > 1 || d < 0) {
				isUrgency = false;

			} else {
				isUrgency = true;
			}
		} catch (Exception e) {
		}
		// Any parse failure, such as a null or malformed timeLate, leaves false.
		return isUrgency;
	}
}
