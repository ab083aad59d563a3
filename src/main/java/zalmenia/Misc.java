/*
 * Static string helpers for escaping, fixed-width padding, date and time stamps, and random
 * numbers.
 */
package zalmenia;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Misc {

	/**
	 * Keeps Java identifier characters and "/.,~-", writes a space as "%20" and doubles a percent
	 * sign. Every other character is dropped. For example, "a b%" becomes "a%20b%%".
	 */
	public static String convert(String in) {
		String result = "";
		char c;

		for (int x = 0; x < in.length(); x++) {
			c = in.charAt(x);
			if (Character.isJavaIdentifierPart(c))
				result += c;

			if (c == '%')
				result += "%%";
			if (c == ' ')
				result += "%20";
			if ("/.,~-".indexOf(c) != -1)
				result += c;
		}
		return result;
	}

	public static String maxlen(String user, int len) {
		if (len == 0)
			return "";
		if (user.length() <= len)
			return user;
		// A string longer than len keeps only len-1 characters: maxlen("abcdef",4) gives "abc".
		return user.substring(0, len - 1);
	}
	public static String fillspacesend(String in, int len) {
		in = maxlen(in, len);
		int len2 = in.length();
		in += HighScoreManager.spaces.substring(0, len - len2);
		return in;
	}
	public static String fillspacestart(String in, int len) {
		in = maxlen(in, len);
		int len2 = in.length();
		return HighScoreManager.spaces.substring(0, len - len2)+in;
	}
	public static String fillzero(int in, int len) {
		String out = Integer.toString(in);
		int len2 = out.length();

		// The pad comes from 11 zeros, so len must lie between the digit count and 11. For
		// example, fillzero(7,2) gives "07".
		return HighScoreManager.zero.substring(0, len - len2) + out;
	}
	public static String getDate() {
		return getDate(new GregorianCalendar());
	}

	public static String getDate(Calendar now) {
		return ""
			+ now.get(Calendar.YEAR)
			+ "-"
			+ fillzero(now.get(Calendar.MONTH) + 1, 2)
			+ "-"
			+ fillzero(now.get(Calendar.DATE), 2);
	}
	public static String getTime() {
		return getTime(new GregorianCalendar());
	}
	public static String getTime(Calendar now) {
		return ""
			+ fillzero(now.get(Calendar.HOUR_OF_DAY), 2)
			+ ":"
			+ fillzero(now.get(Calendar.MINUTE), 2)
			+ ":"
			+ fillzero(now.get(Calendar.SECOND), 2);
	}
	
	public static String safeconvert(String in) {
		String result = "";

		for (int n = 0; n < in.length(); n++) {
		}
		return result;
	}

	public static int getRandom(int from,int to) {
		// Math.random() is below 1, so the result runs from from up to to-1.
		return (int) (from+Math.random()*(to-from));
	}
	public static int getRandom(int range) {
		return (int) (Math.random()*range);
	}
	
}
