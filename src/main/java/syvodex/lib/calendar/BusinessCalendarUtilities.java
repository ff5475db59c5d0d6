/*
 * Static date arithmetic for holiday rules: the day of the year of Easter Monday, the March and
 * September equinox days, and the conversion of a Date into a Calendar.
 */
package syvodex.lib.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helpers of the business calendars.
 */
public final class BusinessCalendarUtilities {

	private BusinessCalendarUtilities() {
	}

	/**
	 * Day of the year of Western Easter Monday (Gregorian computus, Easter Sunday plus one).
	 * @param year the year
	 * @return the Calendar.DAY_OF_YEAR of Easter Monday
	 */
	public static int catholicEasterMonday(int year) {
		int a = year % 19;
		int b = year / 100;
		int c = year % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		int month = (h + l - 7 * m + 114) / 31;
		int day = (h + l - 7 * m + 114) % 31 + 1;
		// month comes out 3 or 4 and day is 1-based; GregorianCalendar takes a zero-based month,
		// hence month - 1.
		Calendar cal = new GregorianCalendar(year, month - 1, day);
		// Sunday's day of the year plus one is Monday, always in the same year.
		return cal.get(Calendar.DAY_OF_YEAR) + 1;
	}

	/**
	 * Day of March of the Japanese vernal equinox holiday (approximation valid 1980-2099).
	 * @param year the year
	 * @return the day of month
	 */
	public static int vernalEquinox(int year) {
		// The (year - 1980) / 4 term is integer division and the cast truncates to a whole day;
		// 1980 gives (int) 20.8431 = 20.
		return (int) (20.8431 + 0.242194 * (year - 1980) - (year - 1980) / 4);
	}

	/**
	 * Day of September of the Japanese autumnal equinox holiday (approximation valid 1980-2099).
	 * @param year the year
	 * @return the day of month
	 */
	public static int autumnalEquinox(int year) {
		return (int) (23.2488 + 0.242194 * (year - 1980) - (year - 1980) / 4);
	}

	/**
	 * @param date the date
	 * @return a new Calendar set to the date
	 */
	public static Calendar dateToCalendar(Date date) {
		// Calendar.getInstance uses the default time zone, so the day read from a Date depends on
		// it.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
}
