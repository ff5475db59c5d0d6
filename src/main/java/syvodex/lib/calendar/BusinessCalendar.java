package syvodex.lib.calendar;

import java.util.Date;

/**
 * A business calendar: tells whether a date is a business day.
 */
public interface BusinessCalendar {

	/**
	 * @param date the day to check
	 * @return true if the market of this calendar is open on that day
	 */
	boolean isBusinessDay(Date date);
}
