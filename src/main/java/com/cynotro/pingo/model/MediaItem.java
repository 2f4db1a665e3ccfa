package com.cynotro.pingo.model;

import java.io.Serializable;

/** 影音书统一使用的数据 */
public class MediaItem implements Serializable {
	/**
	 * Shared fields for books, movies and music; FavoriteMusic adds an author.
	 */
	public String id;
	public String name;
	public String subtitle;
	public String imageUrl;
	public String link;
	public String extra;
}
