package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Hong Kong Business Calendar.
 */
public final class HongKongBusinessCalendar extends AbstractBusinessCalendar {
	
	/**
	 * Created once when the class is initialised; the private constructor keeps it the only
	 * instance.
	 */
	private static HongKongBusinessCalendar instance 
					= new HongKongBusinessCalendar();

	/**
	 * @return instance
	 */
	public static HongKongBusinessCalendar getInstance() {
		return instance;
	}
	
	private HongKongBusinessCalendar() {
		super("HongKong");
	}
	
	/* 
	 * (non-Javadoc)
	 * @see syvodex.lib.calendar.BusinessCalendarBase#isWorkingDay(java.util.Calendar)
	 */
	protected boolean isWorkingDay(Calendar date) {

		// Unlike the other calendars, this does not consult DefaultBusinessCalendar; only the list
		// below decides, Sundays included.
		int day = date.get(Calendar.DAY_OF_MONTH);
		int month = date.get(Calendar.MONTH);
		int year = date.get(Calendar.YEAR);
		int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

		// Easter
		int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

		// This is the negation of the list in isHoliday; edit both together. Sundays are excluded
		// here, but Saturdays are not. easterDay - 3 and easterDay - 2 are the Friday and Saturday
		// before Easter Monday. Lunar holidays and substitute days are written out only for 2004
		// to 2006, so in other years none of those terms matches. Repeated entries, such as 1 July,
		// change nothing in an || chain.
		return !(
				
				// Sundays and New Year
				(Calendar.SUNDAY == date.get(Calendar.DAY_OF_WEEK)
				|| (day == 1 && month == Calendar.JANUARY)
				|| (day == 2 && month == Calendar.JANUARY && year == 2006)

				// Ching Ming
				|| (day == 5 && month == Calendar.APRIL)

				// Easter... 3 days
				|| dayOfYear == easterDay - 3
				|| dayOfYear == easterDay - 2
				|| dayOfYear == easterDay

				// Labour Day
				|| (day == 1 && month == Calendar.MAY)

				// HKSAR Establishment Day
				|| (day == 1 && month == Calendar.JULY)

				// National Day
				|| (day == 1 && month == Calendar.OCTOBER)
				|| (day == 2 && month == Calendar.OCTOBER && year == 2006)

				// Christmas...3 days
				|| (day == 25 && month == Calendar.DECEMBER)
				|| (day == 26 && month == Calendar.DECEMBER)
				|| (day == 27 && month == Calendar.DECEMBER && (year == 2004 || year == 2005))
				
				// Lunar New Year 2004
				|| ((day >= 22 && day <= 24) && month == Calendar.JANUARY && year == 2004)

				// Spring festival
				|| ((day >= 9 && day <= 11) && month == Calendar.FEBRUARY && year == 2005)
				|| ((day == 28 || day == 30 || day == 31)  && month == Calendar.JANUARY && year == 2006)

				// Birthday Of Buddha
				|| (day == 26 && month == Calendar.MAY && year == 2004)
				|| (day == 16 && month == Calendar.MAY && year == 2005)
				|| (day == 5 && month == Calendar.MAY && year == 2006)

				// Labour Day, substitute day
				|| (day == 2 && month == Calendar.MAY && year == 2005)

				// Dragon Boat day
				|| (day == 22 && month == Calendar.JUNE && year == 2004)
				|| (day == 11 && month == Calendar.JUNE && year == 2005)
				|| (day == 31 && month == Calendar.MAY  && year == 2006)

				// HKSAR Establishment Day
				|| (day == 1 && month == Calendar.JULY)

				// Mid-Autumn Festival
				|| (day == 29 && month == Calendar.SEPTEMBER && year == 2004)
				|| (day == 19 && month == Calendar.SEPTEMBER && year == 2005)
				|| (day == 7 && month == Calendar.OCTOBER && year == 2006)
				
				// Chung Yeung Festival
				|| (day == 22 && month == Calendar.OCTOBER && year == 2004)
				|| (day == 11 && month == Calendar.OCTOBER && year == 2005)
				|| (day == 30 && month == Calendar.OCTOBER && year == 2006)
						
				)

		);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
	 */
	protected boolean isHoliday(Calendar date) {

		// No DefaultBusinessCalendar check here either; Sunday is tested inside the expression.
		int day = date.get(Calendar.DAY_OF_MONTH);
		int month = date.get(Calendar.MONTH);
		int year = date.get(Calendar.YEAR);
		int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

		// Easter
		int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

		// Same terms as isWorkingDay, not negated; the lunar dates cover only 2004 to 2006.
		return (
				
				// Sundays and New Year
				(Calendar.SUNDAY == date.get(Calendar.DAY_OF_WEEK)
				|| (day == 1 && month == Calendar.JANUARY)
				|| (day == 2 && month == Calendar.JANUARY && year == 2006)

				// Ching Ming
				|| (day == 5 && month == Calendar.APRIL)

				// Easter... 3 days
				|| dayOfYear == easterDay - 3
				|| dayOfYear == easterDay - 2
				|| dayOfYear == easterDay

				// Labour Day
				|| (day == 1 && month == Calendar.MAY)

				// HKSAR Establishment Day
				|| (day == 1 && month == Calendar.JULY)

				// National Day
				|| (day == 1 && month == Calendar.OCTOBER)
				|| (day == 2 && month == Calendar.OCTOBER && year == 2006)

				// Christmas...3 days
				|| (day == 25 && month == Calendar.DECEMBER)
				|| (day == 26 && month == Calendar.DECEMBER)
				|| (day == 27 && month == Calendar.DECEMBER && (year == 2004 || year == 2005))
				
				// Lunar New Year 2004
				|| ((day >= 22 && day <= 24) && month == Calendar.JANUARY && year == 2004)

				// Spring festival
				|| ((day >= 9 && day <= 11) && month == Calendar.FEBRUARY && year == 2005)
				|| ((day == 28 || day == 30 || day == 31)  && month == Calendar.JANUARY && year == 2006)

				// Birthday Of Buddha
				|| (day == 26 && month == Calendar.MAY && year == 2004)
				|| (day == 16 && month == Calendar.MAY && year == 2005)
				|| (day == 5 && month == Calendar.MAY && year == 2006)

				// Labour Day, substitute day
				|| (day == 2 && month == Calendar.MAY && year == 2005)

				// Dragon Boat day
				|| (day == 22 && month == Calendar.JUNE && year == 2004)
				|| (day == 11 && month == Calendar.JUNE && year == 2005)
				|| (day == 31 && month == Calendar.MAY  && year == 2006)

				// HKSAR Establishment Day
				|| (day == 1 && month == Calendar.JULY)

				// Mid-Autumn Festival
				|| (day == 29 && month == Calendar.SEPTEMBER && year == 2004)
				|| (day == 19 && month == Calendar.SEPTEMBER && year == 2005)
				|| (day == 7 && month == Calendar.OCTOBER && year == 2006)
				
				//Double 9 Festival
				|| (day == 22 && month == Calendar.OCTOBER && year == 2004)
				|| (day == 11 && month == Calendar.OCTOBER && year == 2005)
				|| (day == 30 && month == Calendar.OCTOBER && year == 2006)
				)

		);
	}
	
	
}
