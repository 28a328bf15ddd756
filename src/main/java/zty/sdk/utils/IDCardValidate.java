/*
 * Checks an 18-character ID number rule by rule and returns either the number unchanged or the
 * message of the first rule it breaks. Callers tell the two apart by comparing the result with
 * their input.
 */
package zty.sdk.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 身份证号校验（18位）
 */
public class IDCardValidate {

	/**
	 * Accepted two-digit region prefixes; only the first two characters are checked against this
	 * list.
	 */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
			"53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Returns the number itself when it is a valid 18-digit ID (region, birth date, check digit),
	 * otherwise the reason it is not. A lower-case x is not accepted.
	 */
	public static String validate_effective(String idStr) {
		if (idStr == null || idStr.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String body = idStr.substring(0, 17);
		// Only the first 17 characters must be digits; the last may be a digit or X, and the
		// check-digit test settles it.
		if (!body.matches("\\d{17}")) {
			return "身份证号码除最后一位外都应为数字";
		}
		if (!AREA_CODES.contains(idStr.substring(0, 2))) {
			return "身份证号码地区编码错误";
		}
		int year = Integer.parseInt(idStr.substring(6, 10));
		int month = Integer.parseInt(idStr.substring(10, 12));
		int day = Integer.parseInt(idStr.substring(12, 14));
		Calendar birth = Calendar.getInstance();
		// A non-lenient calendar rejects impossible dates such as February 30 when getTimeInMillis
		// runs, throwing the IllegalArgumentException caught below.
		birth.setLenient(false);
		birth.clear();
		try {
			birth.set(year, month - 1, day);
			birth.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return "身份证号码出生日期无效";
		}
		Calendar now = Calendar.getInstance();
		// Births before 1900 or later than the current moment are rejected.
		if (year < 1900 || birth.after(now)) {
			return "身份证号码出生日期不在有效范围";
		}
		int sum = 0;
		// The weighted sum mod 11 indexes CHECK_CODES: remainder 0 gives '1', 2 gives 'X' and 10
		// gives '2'.
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		if (idStr.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证号码校验位错误";
		}
		return idStr;
	}
}
