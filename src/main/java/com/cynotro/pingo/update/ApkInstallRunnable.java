/*
 * Runs as the download's completion step and installs the downloaded APK through ApkUtils, but
 * only if the archive's signing certificates equal those of the installed app.
 */
package com.cynotro.pingo.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cynotro.common.download.DownloadManager.DownloadTask;
import com.cynotro.common.util.ApkUtils;

import java.util.Arrays;

class ApkInstallRunnable implements Runnable
{
	private final Context context;
	private final DownloadTask apkInfo;
	final UpdateNowListener owner;

	ApkInstallRunnable(UpdateNowListener ownerRef, Context appCtx, DownloadTask apkInfo)
	{
		owner = ownerRef;
		context = appCtx;
		this.apkInfo = apkInfo;
	}

	@Override
	public void run()
	{
		if (hasSameSignatures(apkInfo.savePath)) {
			ApkUtils.install(context, apkInfo.savePath);
		}
	}

	/**
	 * Returns false when the archive cannot be parsed or has no signatures, when the installed
	 * package info is missing, or when the package lookup fails. Otherwise both signature arrays
	 * must match element by element and in order.
	 */
	private boolean hasSameSignatures(String apkPath)
	{
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
