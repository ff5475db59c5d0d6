package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Australia. <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Australia
 * holidays.
 * 
 */
public final class AustraliaBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; with the private constructor this stays the only
     * instance, so getInstance never returns null.
     */
    private static AustraliaBusinessCalendar instance = new AustraliaBusinessCalendar();

    /**
     * @return calendar for Australia
     */
    public static AustraliaBusinessCalendar getInstance() {
        return instance;
    }

    private AustraliaBusinessCalendar() {
        super("Australia");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {

        // Every holiday of DefaultBusinessCalendar counts here as well; the expression below only
        // adds Australian days.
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

        // A Monday on the 2nd or 3rd, 27th or 28th, 26th or 27th
        // replaces a fixed day that fell on the weekend. easterDay - 3 is the Friday before Easter
        // Monday. Days 8 to 14 as a Monday give the second Monday; day <= 7 gives the first. If 25
        // December is a Saturday, Monday 27 and Tuesday 28 are taken.
        return (

        // New Years
        (((day == 1 || ((day == 2 || day == 3) && weekday == Calendar.MONDAY)) && month == Calendar.JANUARY)

                // Australia Day
                || ((day == 26 || ((day == 27 || day == 28) && weekday == Calendar.MONDAY)) && month == Calendar.JANUARY) ||

                // Easter
                dayOfYear == easterDay - 3 || dayOfYear == easterDay ||

                // ANZAC Day
                (((day == 25) || ((day == 26 || day == 27) && weekday == Calendar.MONDAY)) && month == Calendar.APRIL) ||

                // Queens Birthday
                (day >= 8 && day <= 14 && weekday == Calendar.MONDAY && month == Calendar.JUNE) ||

                // Bank Holiday in August
                (day <= 7 && weekday == Calendar.MONDAY && month == Calendar.AUGUST)

                // Labour Day
                || (day <= 7 && weekday == Calendar.MONDAY && month == Calendar.OCTOBER) ||

                // Christmas Day and Boxing Day, with substitute days after a weekend
                (((day == 25 || (day == 27 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER)
                        || ((day == 26 || (day == 28 && (weekday == Calendar.MONDAY || weekday == Calendar.TUESDAY))) && month == Calendar.DECEMBER)))

        );
    }
}
