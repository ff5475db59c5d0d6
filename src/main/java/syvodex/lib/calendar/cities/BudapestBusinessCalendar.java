package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Budapest(Hungary) <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Hungarian
 * holidays not in general purpose DefaultBusinessCalendar
 */
public final class BudapestBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static BudapestBusinessCalendar instance = new BudapestBusinessCalendar();

    /**
     * @return calendar for Budapest
     */
    public static BudapestBusinessCalendar getInstance() {
        return instance;
    }

    private BudapestBusinessCalendar() {
        super("Budapest");
    }

    /*
     * (non-Javadoc)
     * 
     * @see isWorkingDay(java.util.Calendar)
     */
    protected boolean isWorkingDay(Calendar date) {
        // A DefaultBusinessCalendar holiday is non-working before any Hungarian rule is checked.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return false;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // This is the negation of the list in isHoliday, so the two must be changed together.
        // easterDay + 49 is the Monday seven weeks after Easter Monday. All other entries are
        // fixed month and day pairs, with no substitute day when one falls on a weekend.
        return !(
        // Easter Monday
        dayOfYear == easterDay
        // Whitsun
                || dayOfYear == easterDay + 49

                // New Years
                || (day == 1 && month == Calendar.JANUARY)

                // National Day
                || (day == 15 && month == Calendar.MARCH)

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // St. Stepanos
                || (day == 20 && month == Calendar.AUGUST)

                // 1956 Hungarian Revolution Day
                || (day == 23 && month == Calendar.OCTOBER)

                // All Saints
                || (day == 1 && month == Calendar.NOVEMBER)

                // Xmas
                || (day == 25 && month == Calendar.DECEMBER) || (day == 26 && month == Calendar.DECEMBER));
    }

    /*
     * (non-Javadoc)
     * 
     * @see isHoliday(java.util.Calendar)
     */

    protected boolean isHoliday(Calendar date) {
        // A DefaultBusinessCalendar holiday returns true before the Hungarian list.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // Easter
        int easterDay = BusinessCalendarUtilities.catholicEasterMonday(year);

        // Same terms as isWorkingDay; easterDay is the day of year of Easter Monday.
        return (
        // Easter Monday
        dayOfYear == easterDay
        // Whitsun
                || dayOfYear == easterDay + 49

                // New Years
                || (day == 1 && month == Calendar.JANUARY)

                // National Day
                || (day == 15 && month == Calendar.MARCH)

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // St. Stepanos
                || (day == 20 && month == Calendar.AUGUST)

                // 1956 Hungarian Revolution Day
                || (day == 23 && month == Calendar.OCTOBER)

                // All Saints
                || (day == 1 && month == Calendar.NOVEMBER)

                // Xmas
                || (day == 25 && month == Calendar.DECEMBER) || (day == 26 && month == Calendar.DECEMBER));
    }
}
