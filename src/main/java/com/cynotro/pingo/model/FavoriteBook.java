/*
 * A favorite book: the shared media fields plus a publication date string.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/** 喜欢的书籍 */
public class FavoriteBook extends MediaItem implements Serializable {
	private static final long serialVersionUID = -5483136215308827207L;
	public String pubDate;
}
