package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Italy <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Italian
 * holidays. <br>
 * 
 * 
 */
public final class ItalyBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static ItalyBusinessCalendar instance = new ItalyBusinessCalendar();

    /**
     * @return calendar for Italy
     */
    public static ItalyBusinessCalendar getInstance() {
        return instance;
    }

    private ItalyBusinessCalendar() {
        super("Italy");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isWorkingDay(java.util.Calendar)
     */
    protected boolean isWorkingDay(Calendar date) {
        // A DefaultBusinessCalendar holiday is never a working day, whatever the Italian list
        // says.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return false;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // This is the negation of the list in isHoliday, so the two must be edited together.
        // easterDay is the day of year of Easter Monday, and minus 3 is Good Friday. Christmas Eve
        // and New Year's Eve count as closed days. No entry gets a substitute day when it falls on
        // a weekend.
        return !(

        // New Years
        (day == 1 && month == Calendar.JANUARY)

        // Good Friday
                || dayOfYear == easterDay - 3

                // Easter Monday
                || dayOfYear == easterDay

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // Ferragosto
                || (day == 15 && month == Calendar.AUGUST)

                // Christmas Eve
                || (day == 24 && month == Calendar.DECEMBER)

                // Christmas Day
                || (day == 25 && month == Calendar.DECEMBER)

                // St. Stephen's Day
                || (day == 26 && month == Calendar.DECEMBER)

                // New Years Eve
                || (day == 31 && month == Calendar.DECEMBER));
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {

        // A DefaultBusinessCalendar holiday returns true before the Italian list.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // Same terms as isWorkingDay, not negated; keep the two lists identical.
        return (
        // New Years
        (day == 1 && month == Calendar.JANUARY)

        // Good Friday
                || dayOfYear == easterDay - 3

                // Easter Monday
                || dayOfYear == easterDay

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // Ferragosto
                || (day == 15 && month == Calendar.AUGUST)

                // Christmas Eve
                || (day == 24 && month == Calendar.DECEMBER)

                // Christmas Day
                || (day == 25 && month == Calendar.DECEMBER)

                // St. Stephen's Day
                || (day == 26 && month == Calendar.DECEMBER)

                // New Years Eve
                || (day == 31 && month == Calendar.DECEMBER)

        );
    }
}
