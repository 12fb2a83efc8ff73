/*
 * Holds four image counts with getters, setters and a toString that lists them.
 */
package com.velralio.merchant.model;

public class SummaryInfor {
	
	/**
	 * ImageCount is stored on its own; nothing here keeps it equal to the sum of the hotel, member
	 * and panorama counts.
	 */
	private int ImageCount = 0;

	private int HotelImageCount = 0;
	
	private int MemberImageCount = 0;
	
	private int PanoramaImageCount = 0;

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public int getHotelImageCount() {
		return HotelImageCount;
	}

	public void setHotelImageCount(int hotelImageCount) {
		HotelImageCount = hotelImageCount;
	}

	public int getMemberImageCount() {
		return MemberImageCount;
	}

	public void setMemberImageCount(int memberImageCount) {
		MemberImageCount = memberImageCount;
	}

	public int getPanoramaImageCount() {
		return PanoramaImageCount;
	}

	public void setPanoramaImageCount(int panoramaImageCount) {
		PanoramaImageCount = panoramaImageCount;
	}

	@Override
	public String toString() {
		// For counts 3, 1, 2 and 0 this yields SummaryInfor [ImageCount=3, HotelImageCount=1,
		// MemberImageCount=2, PanoramaImageCount=0].
		return "SummaryInfor [ImageCount=" + ImageCount + ", HotelImageCount="
				+ HotelImageCount + ", MemberImageCount=" + MemberImageCount
				+ ", PanoramaImageCount=" + PanoramaImageCount + "]";
	}
}
