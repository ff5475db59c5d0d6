package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Defines Canadian Business Calendar.
 * 
 */
public final class CanadaBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static CanadaBusinessCalendar instance = new CanadaBusinessCalendar();

    /**
     * @return instance
     */
    public static CanadaBusinessCalendar getInstance() {
        return instance;
    }

    private CanadaBusinessCalendar() {
        super("Canada");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {

        // DefaultBusinessCalendar holidays count here too; the Canadian days are added to them.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int weekday = date.get(Calendar.DAY_OF_WEEK);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // A Monday on the 2nd or 3rd of January or July replaces a
        // 1st that fell on a weekend. day <= 7 on a Monday is the first Monday of August and
        // September, days 8 to 14 give the second Monday of October, and days 18 to 24 the Monday
        // before 25 May. A Monday or Tuesday on 27
        // or 28 December moves Christmas and Boxing Day off a weekend.
        return (

        // New Years
        (((day == 1 || ((day == 2 || day == 3) && weekday == Calendar.MONDAY)) && month == Calendar.JANUARY)

                // Easter
                || dayOfYear == easterDay - 3 || dayOfYear == easterDay

                // Victoria Day
                || (day >= 18 && day <= 24 && weekday == Calendar.MONDAY && month == Calendar.MAY)

                // Canada Day
                || ((day == 1 || ((day == 2 || day == 3) && weekday == Calendar.MONDAY)) && month == Calendar.JULY)

                // BC Day
                || (day <= 7 && weekday == Calendar.MONDAY && month == Calendar.AUGUST)

                // Labor Day
                || (day <= 7 && weekday == Calendar.MONDAY && month == Calendar.SEPTEMBER)

                // Thanksgiving
                || (day >= 8 && day <= 14 && weekday == Calendar.MONDAY && month == Calendar.OCTOBER)

                // Christmas Day and Boxing Day, with substitute days after a weekend
                || (((day == 25 || (day == 27 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER)
                        || ((day == 26 || (day == 28 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER)))

        );
    }
}
