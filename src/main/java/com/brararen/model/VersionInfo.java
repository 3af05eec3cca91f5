/*
 * Describes a published app version and compares its versionCode with the installed package.
 */
package com.brararen.model;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionInfo {
	public String name;
	public String url;
	public String description;
	public int versionCode;

	/**
	 * Returns true only when versionCode is greater than the installed versionCode. A failed
	 * package lookup is printed and gives false.
	 */
	public boolean isUpdateRequired(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return this.versionCode > packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
