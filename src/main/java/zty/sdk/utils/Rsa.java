package zty.sdk.utils;

import java.security.MessageDigest;

public class Rsa {
	/**
	 * MD5 of the text in the given charset, as 32 lower-case hex digits; null when the charset is
	 * unknown.
	 */
	public static String getMD5(String text, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
