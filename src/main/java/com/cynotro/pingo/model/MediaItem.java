/*
 * Fields shared by favorite books, movies and music, which all extend this class.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/** 影音书统一使用的数据 */
public class MediaItem implements Serializable {
	public String id;
	public String title;
	public String altTitle;
	public String image;
	public String alt;
	public String extra;
}
