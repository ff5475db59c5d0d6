package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business calendar valid for Tokyo
 */

public final class TokyoBusinessCalendar
	extends AbstractBusinessCalendar {

	private static TokyoBusinessCalendar instance = new TokyoBusinessCalendar();

	/**
	 * These must stay without initializers. The static instance above is built first, and an
	 * initializer here would run afterwards and replace what the constructor set.
	 */
	private static Calendar marriageOfPrinceAkihito;
	private static Calendar ritesOfImperialFuneral;
	private static Calendar enthronementCeremony;
	private static Calendar marriageOfPrinceNaruhito;

	public static TokyoBusinessCalendar getInstance() {
		return instance;
	}

	/**
	 * Private constructor, the single instance is obtained via getInstance();
	 * also sets up the special holiday dates
	 */

	private TokyoBusinessCalendar() {
		super("Tokyo");
		marriageOfPrinceAkihito = Calendar.getInstance();
		marriageOfPrinceAkihito.set(1959, Calendar.APRIL, 10);
		ritesOfImperialFuneral = Calendar.getInstance();
		ritesOfImperialFuneral.set(1989, Calendar.FEBRUARY, 24);
		enthronementCeremony = Calendar.getInstance();
		enthronementCeremony.set(1990, Calendar.NOVEMBER, 12);
		marriageOfPrinceNaruhito = Calendar.getInstance();
		marriageOfPrinceNaruhito.set(1993, Calendar.JUNE, 9);
	}

	/**
	 * checks whether the date of the given calendar instance is a Tokyo holiday
	 * @param cal given calendar instance
	 * @return true if date of given calendar instance is a holiday, else false
	 */

	protected boolean isHoliday(Calendar cal) {
		// Holidays of the default calendar count here too; only after that are the Tokyo rules
		// tested.
		if  ( DefaultBusinessCalendar.getInstance().isHoliday(cal) )
			return true;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int yearday = cal.get(Calendar.DAY_OF_YEAR);
		// Both values are compared with the day of the month, in March and in September
		// respectively.
		int vernalEquinox = BusinessCalendarUtilities.vernalEquinox(year);
		int autumnalEquinox = BusinessCalendarUtilities.autumnalEquinox(year);
		// Most fixed dates also move to the next day when that day is a Monday, i.e. when the date
		// fell on a Sunday. Year tests switch rules. Before 2000 Coming of Age is 15 January, and
		// from 2000 it is the Monday on 8–14. Marine Day is 20 July in 1996–2002 and the Monday on
		// 15–21 from 2003. Respect for the Aged switches the same way in 2003. The Tuesday rule
		// covers a Tuesday on 16–22 that sits between the third Monday and the equinox: Monday 21,
		// Tuesday 22, equinox 23 September. The four special days match on year and day of year.
		return
			(
				(day == 1 || day == 2 || day == 3) && month == Calendar.JANUARY // new years days
				||
				(day == 15 ||
				(day == 16 && weekday == Calendar.MONDAY)) && month == Calendar.JANUARY && year < 2000// coming of age day
				||
				(weekday == Calendar.MONDAY && day >= 8 && day <= 14) && month == Calendar.JANUARY && year >= 2000// coming of age day
				||
				(day == 11 ||
				(day == 12 && weekday == Calendar.MONDAY)) && month == Calendar.FEBRUARY // national foundation day
				||
				(day == vernalEquinox ||
				(day == vernalEquinox + 1 && weekday == Calendar.MONDAY)) && month == Calendar.MARCH // vernal equinox day
				||
				(day == 29 ||
				(day == 30 && weekday == Calendar.MONDAY)) && month == Calendar.APRIL // green day
				||
				(day == 3) && month == Calendar.MAY // constitution memorial day
				||
				(day == 4) && month == Calendar.MAY // nation's holiday
				||
				(day == 5 ||
				(day == 6 && weekday == Calendar.MONDAY)) && month == Calendar.MAY // children's day
				||
				(day == 20 ||
				(day == 21 && weekday == Calendar.MONDAY)) && month == Calendar.JULY && year >= 1996 && year < 2003 // marine day
				||
				(weekday == Calendar.MONDAY && day >= 15 && day <= 21) &&
				month == Calendar.JULY && year >= 2003 // marine day
				||
				(day == 15 ||
				(day == 16 && weekday == Calendar.MONDAY)) && month == Calendar.SEPTEMBER && year < 2003 // respect 4 the aged day
				||
				(weekday == Calendar.MONDAY && day >= 15 && day <= 21) &&
				month == Calendar.SEPTEMBER && year >= 2003 // respect 4 the aged day
				||
				(weekday == Calendar.TUESDAY && day + 1 == autumnalEquinox && day >= 16 && day <= 22)
				&& month == Calendar.SEPTEMBER && year >= 2003 // holiday between respect 4 the aged and equinox
				||
				(day == autumnalEquinox ||
				(day == autumnalEquinox + 1 && weekday == Calendar.MONDAY)) &&
				month == Calendar.SEPTEMBER // fall equinox day
				||
				(day == 10 ||
				(day == 11 && weekday == Calendar.MONDAY)) && month == Calendar.OCTOBER && year < 2000 // health sports day
				||
				(weekday == Calendar.MONDAY && day >= 8 && day <= 14) &&
				month == Calendar.OCTOBER && year >= 2000 // health sports day
				||
				(day == 3 ||
				(day == 4 && weekday == Calendar.MONDAY)) && month == Calendar.NOVEMBER // culture day
				||
				(day == 23 ||
				(day == 24 && weekday == Calendar.MONDAY)) && month == Calendar.NOVEMBER // labour thanksgiving day
				||
				(day == 23 ||
				(day == 24 && weekday == Calendar.MONDAY))
				&& month == Calendar.DECEMBER && year >= 1989// emperor's birthday
				||
				day == 31 && month == Calendar.DECEMBER
				||
				(year == marriageOfPrinceAkihito.get(Calendar.YEAR) && yearday == marriageOfPrinceAkihito.get(Calendar.DAY_OF_YEAR))
				||
				(year == ritesOfImperialFuneral.get(Calendar.YEAR) && yearday == ritesOfImperialFuneral.get(Calendar.DAY_OF_YEAR))
				||
				(year == enthronementCeremony.get(Calendar.YEAR) && yearday == enthronementCeremony.get(Calendar.DAY_OF_YEAR))
				||
				(year == marriageOfPrinceNaruhito.get(Calendar.YEAR) && yearday == marriageOfPrinceNaruhito.get(Calendar.DAY_OF_YEAR))
				);
	}
}
