/*
 * Holds all photos of a hotel: its ID, a summary and an image list. The summary and list are
 * created up front, so neither is null on a fresh instance. setImages casts its argument, so it
 * accepts only an ArrayList or null; any other List type throws ClassCastException.
 */
package com.velralio.merchant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 酒店所有图片返回的实体
 * </p>
 * 
 */
public class HotelAllPhoto {

	private String HotelId = null;// 酒店Id
	private SummaryInfor Summary = new SummaryInfor();
	private ArrayList<ImagesInfor> Images = new ArrayList<ImagesInfor>();

	public String getHotelId() {
		return HotelId;
	}

	public void setHotelId(String hotelId) {
		HotelId = hotelId;
	}

	public SummaryInfor getSummary() {
		return Summary;
	}

	public void setSummary(SummaryInfor summary) {
		Summary = summary;
	}

	public List<ImagesInfor> getImages() {
		return Images;
	}

	public void setImages(List<ImagesInfor> images) {
		Images = (ArrayList<ImagesInfor>) images;
	}

	@Override
	public String toString() {
		return "HotelAllPhoto [HotelId=" + HotelId + ", Summary=" + Summary
				+ ", Images=" + Images + "]";
	}

}
