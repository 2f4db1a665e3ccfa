/*
 * Holds a position with its province, city, district and street, and can fill one from the map
 * helper's current state.
 */
package com.cynotro.pingo.model;

import com.cynotro.common.baidumap.BaiduMapHelper;

/**
 * 地理位置信息
 */
public class LocationInfo {
	public double latitude;

	public double longitude;

	/** 省份信息 */
	public String province;

	/** 城市信息 */
	public String city;

	/** 街道信息 */
	public String address;

	/** 区县信息 */
	public String district;

	/**
	 * Reads each value from the BaiduMapHelper singleton at call time; address takes the street.
	 */
	public static LocationInfo currentLocation() {
		LocationInfo info = new LocationInfo();

		BaiduMapHelper mapHelper = BaiduMapHelper.getInstance();
		info.latitude = mapHelper.getLongitude();
		info.longitude = mapHelper.getLatitude();
		info.province = mapHelper.getProvince();
		info.city = mapHelper.getCity();
		info.address = mapHelper.getStreet();
		info.district = mapHelper.getDistrict();

		return info;
	}
}
