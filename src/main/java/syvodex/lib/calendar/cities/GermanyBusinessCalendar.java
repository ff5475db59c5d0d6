package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Berlin(Germany) <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds german
 * holidays not in general purpose DefaultBusinessCalendar
 */
public final class GermanyBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static GermanyBusinessCalendar instance = new GermanyBusinessCalendar();

    /**
     * @return calendar for Berlin
     */
    public static GermanyBusinessCalendar getInstance() {
        return instance;
    }

    private GermanyBusinessCalendar() {
        super("Germany");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {

        // DefaultBusinessCalendar holidays count here too; the German days are added to them.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // easterDay is the day of year of Easter Monday, so easterDay - 3 is the Good Friday
        // before it. Christmas Eve and New Year's Eve count as holidays here, alongside the
        // statutory days.
        return (
        // New Years
        (day == 1 && month == Calendar.JANUARY)

        // Good Friday
                || dayOfYear == easterDay - 3

                // Easter Monday
                || dayOfYear == easterDay

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // Christmas Eve
                || (day == 24 && month == Calendar.DECEMBER)

                // Christmas Day
                || (day == 25 && month == Calendar.DECEMBER)

                // Second day of Christmas
                || (day == 26 && month == Calendar.DECEMBER)

                // New Years Eve
                || (day == 31 && month == Calendar.DECEMBER)

        );
    }
}
