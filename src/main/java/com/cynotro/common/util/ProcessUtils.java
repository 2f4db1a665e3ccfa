/*
 * Scans the running-process list from ActivityManager, which getProcesses turns into an empty list
 * when the system gives null. Matching is by process name: this process by pid, others by exact
 * equality with the package name, so a secondary process with a suffixed name does not match.
 */
package com.cynotro.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Which process this is, and whether a package's processes run or are in the foreground.
 */
public class ProcessUtils {

	public static String getProcessName(Context context) {
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : getProcesses(context)) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		// Empty when this pid is not in the list.
		return "";
	}

	public static boolean isAppRunning(Context context, String packageName) {
		for (ActivityManager.RunningAppProcessInfo info : getProcesses(context)) {
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAppOnForeground(Context context, String packageName) {
		for (ActivityManager.RunningAppProcessInfo info : getProcesses(context)) {
			// Only IMPORTANCE_FOREGROUND counts; a process that is merely visible does not.
			if (info.processName.equals(packageName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private static List<ActivityManager.RunningAppProcessInfo> getProcesses(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		return list == null ? java.util.Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : list;
	}
}
