/*
 * One shared calendar whose only holidays are Saturday and Sunday, used by yearsBetweenAsDouble
 * when no calendar is given; the private constructor leaves getInstance as the only way to reach
 * it.
 */
package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;

/**
 * Business calendar with only the weekend as holidays; every city calendar builds on it.
 */
public final class DefaultBusinessCalendar
	extends AbstractBusinessCalendar {

	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static DefaultBusinessCalendar instance = new DefaultBusinessCalendar();

	public static DefaultBusinessCalendar getInstance() {
		return instance;
	}

	private DefaultBusinessCalendar() {
		super("Default");
	}

	/**
	 * @param cal given calendar instance
	 * @return true on Saturday and Sunday
	 */
	protected boolean isHoliday(Calendar cal) {
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
	}
}
