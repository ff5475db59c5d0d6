/*
 * Turns the span between two dates into a year fraction by stepping one day at a time from the
 * earlier date to the later, counting the days the calendar accepts, then dividing by 252.
 */
package syvodex.lib.calendar.cities;

import java.util.Calendar;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Converts intervals between dates into years of business days, 252 trading days a year.
 */
public final class BusinessCalendarTimeConversions {

	private BusinessCalendarTimeConversions() {
	}

	/**
	 * Years between two dates: the business days d of the calendar with first &lt; d &lt;= last,
	 * over 252. The dates may come in either order; a null calendar counts Monday to Friday.
	 * @param start one end of the interval
	 * @param end the other end of the interval
	 * @param bc the calendar, or null
	 * @return the year fraction, never negative
	 */
	public static double yearsBetweenAsDouble(Date start, Date end, BusinessCalendar bc) {
		if (bc == null)
			bc = DefaultBusinessCalendar.getInstance();
		Calendar first = BusinessCalendarUtilities.dateToCalendar(start.before(end) ? start : end);
		Calendar last = BusinessCalendarUtilities.dateToCalendar(start.before(end) ? end : start);
		int days = 0;
		// Compares the calendar day only, so times of day are ignored and two dates on one day
		// give 0.
		while (first.get(Calendar.YEAR) != last.get(Calendar.YEAR)
			|| first.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)) {
			first.add(Calendar.DAY_OF_MONTH, 1);
			// The earlier day is never counted and the later one is: Friday to the next Monday
			// gives 1/252 with the default calendar.
			if (bc.isBusinessDay(first.getTime()))
				days++;
		}
		return days / 252.0;
	}
}
