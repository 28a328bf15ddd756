package zty.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK code needs no R class.
 * Every method returns 0 when the name is missing.
 */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getResStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getResDraw(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
