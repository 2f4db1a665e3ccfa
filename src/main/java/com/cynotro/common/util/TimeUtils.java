/*
 * Formats timestamps for Chinese display against the clock at call time, and derives age and
 * zodiac sign from a birthday string. formatTime and compareDay compare calendar days through
 * dayIndex. Birthdays go through parseBirthday, whose null for empty or unparseable text getAge
 * and getConstellation turn into an empty string.
 */
package com.cynotro.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of millisecond times, and age and constellation from a "yyyy-MM-dd" birthday.
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Index 12 repeats index 0, so a December birthday past its start day gets month + 1 without
	 * running off the end.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	// the day of each month from which the next sign starts
	private static final int[] CONSTELLATION_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 刚刚 / N分钟前 within the hour, HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd.
	 */
	public static String formatTime(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		// Only a non-negative difference takes the relative forms; a future time goes on to the
		// day comparison.
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DATE, -1);
		// 0 for today, 1 for yesterday, 2 otherwise; Calendar.add moves yesterday across month and
		// year ends.
		int days = dayIndex(today) == dayIndex(then) ? 0 : dayIndex(yesterday) == dayIndex(then) ? 1 : 2;
		if (days == 0) {
			return format("HH:mm", time);
		} else if (days == 1) {
			return "昨天 " + format("HH:mm", time);
		} else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd", time);
	}

	public static String formatDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String getCurrentTime() {
		return formatTime(System.currentTimeMillis());
	}

	/**
	 * Whole days from time until now.
	 */
	public static int getDaysSince(long time) {
		return (int) ((System.currentTimeMillis() - time) / DAY);
	}

	/**
	 * mm:ss, or H:mm:ss from an hour on.
	 */
	public static String formatDuration(long millis) {
		// Example: 3725000 ms is 3725 s, shown 1:02:05; 65000 ms is 01:05.
		long seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Negative, 0 or positive as the day of first is before, the same as or after that of second.
	 */
	public static int compareDay(Date first, Date second) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return Integer.compare(dayIndex(a), dayIndex(b));
	}

	public static String getAge(String birthday) {
		Calendar birth = parseBirthday(birthday);
		if (birth == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Takes a year off while this year's birthday is still ahead: one day before the 24th
		// birthday gives 23.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return String.valueOf(Math.max(age, 0));
	}

	public static String getConstellation(String birthday) {
		Calendar birth = parseBirthday(birthday);
		if (birth == null) {
			return "";
		}
		int month = birth.get(Calendar.MONTH);
		int day = birth.get(Calendar.DAY_OF_MONTH);
		// Example: January 25 is month 0, 25 >= 20, so index 1; December 10 is month 11, 10 < 22,
		// so index 11.
		return day < CONSTELLATION_START[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}

	private static Calendar parseBirthday(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			return null;
		}
		try {
			Calendar c = Calendar.getInstance();
			// SimpleDateFormat is lenient by default, so a value such as month 13 rolls over
			// instead of failing.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
			return c;
		} catch (ParseException e) {
			return null;
		}
	}

	private static int dayIndex(Calendar c) {
		// 400 exceeds the 366 days a year can have, so days of different years never collide and
		// order is kept.
		return c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
