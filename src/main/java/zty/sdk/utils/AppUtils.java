/*
 * Reads facts about the host app from the PackageManager: its display label and its manifest
 * meta-data values.
 */
package zty.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

	/**
	 * 获取应用名称
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * A manifest meta-data value as text ("" when missing); numbers come back in their decimal form.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Both checks are needed: the bundle is null when the manifest declares no meta-data,
			// and a missing key also gives null.
			if (meta != null && meta.get(key) != null) {
				return String.valueOf(meta.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Also reached when the package lookup fails, so callers cannot tell a missing key from a
		// failed lookup.
		return "";
	}
}
