/*
 * A favorite album: the shared media fields plus an author name.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/** 喜欢的专辑 */
public class FavoriteMusic extends MediaItem implements Serializable {
	private static final long serialVersionUID = -3000374137735609657L;
	public String author;
}
