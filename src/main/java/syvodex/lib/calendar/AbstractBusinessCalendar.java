/*
 * Supplies the business-day test for every city: isBusinessDay turns the Date into a Calendar and
 * asks isWorkingDay, which by default is the opposite of the subclass's isHoliday, so a subclass
 * changes only what it overrides.
 */
package syvodex.lib.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the city calendars: a city lists its holidays, a working day is a day that is not a
 * holiday unless the city says otherwise.
 */
public abstract class AbstractBusinessCalendar
	implements BusinessCalendar {

	/**
	 * @param name the city of the calendar
	 */
	protected AbstractBusinessCalendar(String name) {
	}

	/**
	 * @param cal given calendar instance
	 * @return true if the date of the given calendar instance is a holiday
	 */
	protected abstract boolean isHoliday(Calendar cal);

	/**
	 * @param cal given calendar instance
	 * @return true if the date of the given calendar instance is a working day
	 */
	protected boolean isWorkingDay(Calendar cal) {
		return !isHoliday(cal);
	}

	public boolean isBusinessDay(Date date) {
		// Each call gets a new Calendar from dateToCalendar.
		return isWorkingDay(BusinessCalendarUtilities.dateToCalendar(date));
	}
}
