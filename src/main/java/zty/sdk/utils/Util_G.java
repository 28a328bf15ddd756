/*
 * Writes debug lines under one fixed tag, or info lines under a tag the caller chooses.
 */
package zty.sdk.utils;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class Util_G {
	private static final String TAG = "GameSDK";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug_i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
