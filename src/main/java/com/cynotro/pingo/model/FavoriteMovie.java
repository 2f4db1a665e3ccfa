/*
 * A favorite movie: the shared media fields plus its year as a string.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/** 喜欢的影片 */
public class FavoriteMovie extends MediaItem implements Serializable {
	private static final long serialVersionUID = 4575825915295509048L;
	public String year;
}
