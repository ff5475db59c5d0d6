/*
 * Decides for Copenhagen whether a date is a holiday or a working day, through one shared
 * instance. Both checks first ask DefaultBusinessCalendar, then test the same Danish list: fixed
 * dates by day and month, and movable feasts as day-of-year offsets from the value
 * catholicEasterMonday returns. isWorkingDay negates the list that isHoliday returns, so the two
 * lists must be edited together. Neither method tests the day of the week.
 */
package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Copenhagen. <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Danish
 * holidays not in general purpose DefaultBusinessCalendar. <br>
 * 
 * 
 */
public final class CopenhagenBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class loads; getInstance hands out this same object on every call.
     */
    private static CopenhagenBusinessCalendar instance = new CopenhagenBusinessCalendar();

    /**
     * @return the calendar.
     */
    public static CopenhagenBusinessCalendar getInstance() {
        return instance;
    }

    private CopenhagenBusinessCalendar() {
        super("Copenhagen");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isWorkingDay(java.util.Calendar)
     */
    protected boolean isWorkingDay(Calendar date) {
        // A default holiday ends the check here, so the Danish list is evaluated only for other
        // dates.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return false;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        // Day of year counts 1 January as 1, the same scale as easterDay, so offsets cross month
        // ends without extra work; for example, with easterDay 100, Good Friday is day 97 and
        // Ascension is day 138.
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // A date is a working day only when no term matches, and these terms match those in
        // isHoliday one for one.
        return !(

                // Maunday Thursday
                dayOfYear == easterDay - 4

                        // Good Friday
                        || dayOfYear == easterDay - 3

                        // Easter Monday
                        || dayOfYear == easterDay

                        // Great Prayer
                        || dayOfYear == easterDay + 25

                        // Ascension
                        || dayOfYear == easterDay + 38

                        // Pentecost
                        || dayOfYear == easterDay + 49

                        // New Years Day
                        || (day == 1 && month == Calendar.JANUARY)

                        // Constitution Day
                        || (day == 5 && month == Calendar.JUNE)

                        // Xmas
                        || (day == 25 && month == Calendar.DECEMBER)
                        || (day == 26 && month == Calendar.DECEMBER));
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {

        // Returns true on a default holiday even where the Danish list has no entry for that date.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // Offsets -4 and -3 give the Thursday and Friday before easterDay, and +25, +38 and +49
        // fall on a Friday, a Thursday and a Monday.
        return (

        // Maunday Thursday
        dayOfYear == easterDay - 4

                // Good Friday
                || dayOfYear == easterDay - 3

                // Easter Monday
                || dayOfYear == easterDay

                // Great Prayer
                || dayOfYear == easterDay + 25

                // Ascension
                || dayOfYear == easterDay + 38

                // Pentecost
                || dayOfYear == easterDay + 49

                // New Years Day
                || (day == 1 && month == Calendar.JANUARY)

                // Constitution Day
                || (day == 5 && month == Calendar.JUNE)

                // Xmas
                || (day == 25 && month == Calendar.DECEMBER) || (day == 26 && month == Calendar.DECEMBER));
    }
}
