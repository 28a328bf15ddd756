package zty.sdk.utils;

public class StringUtil {
	/**
	 * null, "" and only-blank text count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
