package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business calendar valid for New York
 */

public final class NewYorkBusinessCalendar
	extends AbstractBusinessCalendar {

	private static NewYorkBusinessCalendar instance = new NewYorkBusinessCalendar();

	public static NewYorkBusinessCalendar getInstance() {
		return instance;
	}

	/**
	 * Private constructor, the single instance is obtained via getInstance()
	 */

	private NewYorkBusinessCalendar() {
		super("New York");
	}

	/**
	 * checks whether the date of the given calendar instance is a New York holiday
	 * @param cal given calendar instance
	 * @return true if date of given calendar instance is a holiday, else false
	 */

	protected boolean isHoliday(Calendar cal) {
		// Holidays of the default calendar count here too; only after that are the New York rules
		// tested.
		if  ( DefaultBusinessCalendar.getInstance().isHoliday(cal) )
			return true;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int yearday = cal.get(Calendar.DAY_OF_YEAR);
		int easterday = BusinessCalendarUtilities.catholicEasterMonday(year);
		// Weekday windows pick the nth weekday: a Monday on 1–7 is the first, 8–14 the second,
		// 15–21 the third, and 25 or later the last of May. A Thursday on 22–28 is the fourth. A
		// fixed date on a Saturday is kept on the Friday before and on a Sunday on the Monday
		// after. Friday 31 December stands for a New Year's Day that falls on a Saturday.
		return
			(
				(day == 1 || (day == 2 && weekday == Calendar.MONDAY)) && month == Calendar.JANUARY // new years (day)
				||
				day == 31 && weekday == Calendar.FRIDAY && month == Calendar.DECEMBER // new years (day)
				||
				(day >= 15 && day <= 21) && weekday == Calendar.MONDAY && month == Calendar.JANUARY // Martin Luthers birthday
				||
				(day >= 15 && day <= 21) && weekday == Calendar.MONDAY && month == Calendar.FEBRUARY // Presidents Day
				||
				(day >= 25 && weekday == Calendar.MONDAY && month == Calendar.MAY) // Memorial Day
				||
				(day == 4 || (day == 5 && weekday == Calendar.MONDAY) || ((day == 3) && (weekday == Calendar.FRIDAY))) && month == Calendar.JULY // Independence Day
				||
				day <= 7 && weekday == Calendar.MONDAY && month == Calendar.SEPTEMBER // Labor Day
				||
				(day >= 8 && day <= 14) && weekday == Calendar.MONDAY && month == Calendar.OCTOBER // Columbus Day
				||
				(day == 11 || (day == 12 && weekday == Calendar.MONDAY) || (day == 10 && weekday == Calendar.FRIDAY)) && month == Calendar.NOVEMBER // Veterans Day
				||
				(day >= 22 && day <= 28) && weekday == Calendar.THURSDAY && month == Calendar.NOVEMBER // Thanksgiving
				||
				(day == 25 || (day == 26 && weekday == Calendar.MONDAY) || (day == 24 && weekday == Calendar.FRIDAY)) && month == Calendar.DECEMBER // Christmas Day
				);
	}
}
