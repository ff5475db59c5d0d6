package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business calendar valid for London
 */

public final class LondonBusinessCalendar
	extends AbstractBusinessCalendar {

	/**
	 * Built eagerly when the class loads; with the constructor private, this is the only instance.
	 */
	private static LondonBusinessCalendar instance = new LondonBusinessCalendar();

	public static LondonBusinessCalendar getInstance() {
		return instance;
	}

	/**
	 * Private constructor, the single instance is obtained via getInstance()
	 */

	private LondonBusinessCalendar() {
		super("London");
	}

	/**
	 * checks whether the date of the given calendar instance is a London holiday
	 * @param cal given calendar instance
	 * @return true if date of given calendar instance is a holiday, else false
	 */

	protected boolean isHoliday(Calendar cal) {
		// Every holiday of the default calendar is also a London holiday, so the city rules below
		// can only add dates.
		if  ( DefaultBusinessCalendar.getInstance().isHoliday(cal) )
			return true;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int yearday = cal.get(Calendar.DAY_OF_YEAR);
		// Holds the day of the year of Easter Monday, so Good Friday is three days earlier: Easter
		// Monday on day 100 puts Good Friday on day 97.
		int easterday = BusinessCalendarUtilities.catholicEasterMonday(year);
		// A Monday on the 25th or later is the last Monday of May or August. Christmas on a
		// Saturday moves to Monday 27 and Boxing Day to Tuesday 28. Christmas on a Sunday puts
		// Boxing Day on Monday 26 and Christmas on Tuesday 27.
		return
			(
				day == 1 && month == Calendar.JANUARY // new years day
				||
				(day == 2 || day == 3) && weekday == Calendar.MONDAY && month == Calendar.JANUARY // Bank Holiday
				||
				yearday == easterday - 3 // good friday
				||
				yearday == easterday // easter monday
				||
				day <= 7 && weekday == Calendar.MONDAY && month == Calendar.MAY // Bank Holiday
				||
				(day >= 25 && weekday == Calendar.MONDAY && month == Calendar.MAY) && (year != 2002) // Bank Holiday
				||
				(day == 3 || day == 4) && month == Calendar.JUNE && year == 2002 // two extra days in 2002
				||
				(day >= 25 && weekday == Calendar.MONDAY && month == Calendar.AUGUST) // Bank Holiday
				||
				(day == 25 || (day == 27 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER // Christmas
				||
				(day == 26 || (day == 28 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER // Boxing Day
				||
				day == 31 && month == Calendar.DECEMBER && year == 1999 // Millennium
				);
	}
}
