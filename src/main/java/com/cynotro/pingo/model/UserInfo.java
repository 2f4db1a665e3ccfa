/*
 * Holds a user's full profile, with gender kept as a string code and display helpers derived from
 * that code and from the birthday.
 */
package com.cynotro.pingo.model;

import com.cynotro.common.util.TimeUtils;

import java.io.Serializable;

/**
 * 完整的用户信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 5179745398234819316L;

	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;

	/**
	 * 用户id
	 */
	public String userId;

	/**
	 * 个性签名
	 */
	public String signature;

	/**
	 * 用户id（JSON "userID"），解析时与 userId 取同一个值
	 */
	public String uid = "";

	/**
	 * 用户昵称
	 */
	public String nickname = "";

	/**
	 * 热度
	 */
	public int heat;

	/**
	 * 用户头像地址（JSON "headUrl"），解析时与 headUrl 取同一个值
	 */
	public String avatarUrl = "";

	/**
	 * 性别，"0"：男，"1"：女
	 */
	public String genderCode = "";

	/**
	 * 用户生日
	 */
	public String birthday = "";

	public String headUrl = "";

	public int praiseCount;

	/**
	 * 粉丝的数量
	 */
	public int fansUserCount;

	/**
	 * 关注人的数量
	 */
	public int followCount;

	/**
	 * 用户的等级
	 */
	public int level;

	/**
	 * VIP状态，1 表示VIP
	 */
	public int vipState;

	/** 首次回复时间 */
	public long firstReplyTime;

	/** 最近活跃时间 */
	public long activeTime;

	public boolean isVip() {
		// Only vipState 1 counts as VIP.
		return vipState == 1;
	}
	public String getGenderText() {
		// Any code other than "0", including the empty default, shows as female.
		return isMale() ? "男" : "女";
	}

	public boolean isMale() {
		// equals is called on genderCode, so a null genderCode makes this throw.
		return genderCode.equals("0");
	}

	public void setMale(boolean isMale) {
		if (isMale) {
			genderCode = "0";
		} else {
			genderCode = "1";
		}
	}

	/**
	 * Uses the same mapping as setMale: true gives "0" and false gives "1".
	 */
	public static String toGenderCode(boolean isMale) {
		return isMale ? "0" : "1";
	}

	/**
	 * 由生日算出的年龄文字
	 */
	public String getAgeText() {
		// Passes the raw birthday string, empty by default, to TimeUtils.
		return TimeUtils.getAge(birthday);
	}

	/**
	 * 由生日算出的星座
	 */
	public String getConstellation() {
		return TimeUtils.getConstellation(birthday);
	}
}
