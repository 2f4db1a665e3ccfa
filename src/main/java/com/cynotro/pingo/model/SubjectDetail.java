/*
 * Holds a subject's full details plus two client-side fields, updateTime and index, that decide
 * its sort order.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;
import java.util.Date;

public class SubjectDetail implements Serializable, Comparable {
	private static final long serialVersionUID = -2029163273273909545L;

	public String id;
	public String title;
	public String desc;
	public String imageUrl;
	public String imageUrl2;
	public String posterUrl;
	public int topicCount;
	public int userCount;
	public int isFavorite;      // 是否喜欢
	public int incTopicCount;
	public int isActivity;      // 是否为活动
	public String activityTitle;
	public String activityUrl;
	public int activityUrlType;
	public int isOfficial;
	public int readCount;

	public boolean isPinned;

	public Date updateTime; // 客户端排序用的更新时间
	public int index; // 客户端行内排序

	@Override
	public int compareTo(Object another) {
		// The argument is cast, so comparing with anything other than a SubjectDetail throws
		// ClassCastException.
		return compareOrder((SubjectDetail) another);
	}

	/**
	 * Puts favorites (isFavorite 1) before non-favorites, then newer updateTime first, then lower
	 * index first. For example, of two subjects from one parse with indexes 0 and 3, the one at 0
	 * comes first. A null updateTime throws NullPointerException.
	 */
	public int compareOrder(SubjectDetail another) {
		if (this.isFavorite == 1 && another.isFavorite == 0) {
			return -1;
		}

		if (this.isFavorite == 0 && another.isFavorite == 1) {
			return 1;
		}

		if (this.updateTime.getTime() > another.updateTime.getTime()) {
			return -1;
		}

		if (this.updateTime.getTime() < another.updateTime.getTime()) {
			return 1;
		}

		if (this.updateTime.getTime() == another.updateTime.getTime()) {
			if (this.index >= another.index) {
				return 1;
			} else {
				return -1;
			}
		}

		return -1;
	}
}
