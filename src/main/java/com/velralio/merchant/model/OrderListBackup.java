/*
 * Public-field order list in which type codes are strings and guest names sit in a nested list,
 * alongside lists of type-string records and a server time as text.
 */
package com.velralio.merchant.model;

import java.util.ArrayList;

public class OrderListBackup {
	
	public int totalCount;
	
	/**
	 * 宜昌单
	 */
	public class ConfirmReser {
		
		public long arriveDate;
		public Boolean isDCReserve;
		public long leaveDate;
		/**
		 * Starts empty, not null, so it can be iterated at once; each entry carries one guest
		 * name.
		 */
		public ArrayList<ConfirmReserveGuest> confirmReserveGusetList = new ArrayList<ConfirmReserveGuest>();
		public String guaranteeQuotaType = "";
		public String hotelID = "";
		public String hotelName = "";
		public String inventoryType = "";
		public Boolean isFreeConfirm;
		public String roomCount = "";//room_nums
		public String timeLate = "";
		public String payment = "";
		public String ratePlanName = "";
		public String reserType = "";
		public String reserveNo = "";
		public String roomTypeName= "";
		
		//宜昌单
		public class ConfirmReserveGuest {
			public String guestName = "";
		}
	}
	
	public class ReserListTypeStrings {
		public String guaranteeQuotaType = "";
		public String inventoryType = "";
		public String payment = "";
		public String reserType = "";
	}
	
	public ArrayList<ConfirmReser> reserList = new ArrayList<ConfirmReser>();//宜昌订单
	
	public ArrayList<ReserListTypeStrings> reserListTypeStrings = new ArrayList<ReserListTypeStrings>();
	
	public ArrayList<ReserListTypeStrings> searchReserveEnumString = new ArrayList<ReserListTypeStrings>();
	
	/**
	 * Left null until assigned, unlike the lists, which start empty.
	 */
	public String serverTime;
	
	
}
