/*
 * Holds a profile page as built by UserProfileJson: the user, location, tags, photos, three
 * favorite lists and two counts; the lists may be null.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = 3923033526676406791L;

	public UserInfo user;

	public String location;

	public ArrayList<String> tags;

	public ArrayList<String> photos;

	public ArrayList<FavoriteBook> favoBooks;

	public ArrayList<FavoriteMovie> favoMovies;

	public ArrayList<FavoriteMusic> favoMusics;

	public int favoUserCount;

	public int fansUserCount;
}
