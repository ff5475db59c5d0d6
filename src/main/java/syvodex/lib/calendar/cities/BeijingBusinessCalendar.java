package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;

/**
 * Business Calendar for Beijing. <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Chinese
 * holidays. <br>
 * 
 */
public final class BeijingBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static BeijingBusinessCalendar instance = new BeijingBusinessCalendar();

    /**
     * @return calendar for Beijing
     */
    public static BeijingBusinessCalendar getInstance() {
        return instance;
    }

    private BeijingBusinessCalendar() {
        super("Beijing");
    }

    /**
     * Day of year of the Spring Festival. Holds values for years from 1900 till 2099. <br>
     * 
     * @param year
     * @return result
     */
    private static int springFestival(int year) {
        // One entry per year from 1900 to 2099, read at index year - 1900, so 2004 reads entry
        // 104. Each value is compared directly with Calendar.DAY_OF_YEAR, which counts 1 January
        // as 1.
        int[] springFestival = {
                31,
                50,
                39,
                29,
                47,
                35,
                25,
                44,
                33,
                22,

                41,
                30,
                49,
                37,
                26,
                45,
                35,
                23,
                42,
                32,

                51,
                39,
                28,
                47,
                36,
                24,
                44,
                33,
                23,
                41,

                30,
                48,
                37,
                26,
                45,
                35,
                24,
                42,
                31,
                50,

                39,
                27,
                46,
                36,
                25,
                44,
                33,
                22,
                41,
                29,

                48,
                37,
                27,
                45,
                34,
                24,
                43,
                31,
                49,
                39,

                28,
                46,
                36,
                25,
                44,
                33,
                21,
                40,
                30,
                48,

                37,
                27,
                46,
                34,
                23,
                42,
                31,
                49,
                38,
                28,

                47,
                36,
                25,
                44,
                33,
                51,
                40,
                29,
                48,
                37,

                27,
                46,
                35,
                23,
                41,
                31,
                50,
                38,
                28,
                47,

                36,
                24,
                43,
                32,
                22,
                40,
                29,
                49,
                38,
                26,

                45,
                34,
                23,
                41,
                31,
                50,
                39,
                28,
                47,
                36,

                25,
                43,
                32,
                22,
                41,
                29,
                48,
                37,
                26,
                44,

                34,
                23,
                42,
                31,
                50,
                39,
                28,
                46,
                35,
                24,

                43,
                32,
                22,
                41,
                30,
                48,
                37,
                26,
                45,
                33,

                23,
                42,
                32,
                50,
                39,
                28,
                46,
                35,
                24,
                43,

                33,
                21,
                40,
                29,
                48,
                36,
                26,
                45,
                34,
                23,

                42,
                31,
                50,
                38,
                27,
                46,
                36,
                24,
                43,
                33,

                22,
                40,
                29,
                48,
                37,
                26,
                45,
                34,
                24,
                41,

                30,
                49,
                38,
                27,
                46,
                36,
                25,
                43,
                32,
                21 };

        // Years before 1900 are rejected with IllegalArgumentException instead of a negative array
        // index.
        if (year < 1900)
            throw new IllegalArgumentException("year must be at least 1900");
        if (year > 2099)
            throw new IllegalArgumentException("year must be at most 2099");
        return springFestival[year - 1900];
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isWorkingDay(java.util.Calendar)
     */
    protected boolean isWorkingDay(Calendar date) {
        // A holiday of DefaultBusinessCalendar is never a working day, whatever the Chinese rules
        // below say.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return false;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // These terms match isHoliday one for one, and a date is a working day exactly when none
        // matches, so both lists must be edited together. May 1 to 7 and October 1 to 7 are
        // week-long breaks every year. The 2004 and 2005 festival weeks are written out by date.
        // Every other year gets only the festival day and the day before it, taken from the table.
        // Because || stops at the first match, springFestival runs only when no earlier term
        // matched. It can throw for years before 1900 or after 2099 only for those dates.
        return !(

        // New Years
        ((day == 1 && month == Calendar.JANUARY)
                || (day == 3 && month == Calendar.JANUARY && year == 2005)

                // Labour Day, 7 days
                || (day >= 1 && day <= 7 && month == Calendar.MAY)

                // National Day, 7 days
                || (day >= 1 && day <= 7 && month == Calendar.OCTOBER)

                // Spring festival 2004
                || (day >= 22 && day <= 28 && month == Calendar.JANUARY && year == 2004)

                // Spring festival
                || (day >= 9 && day <= 14 && month == Calendar.FEBRUARY && year == 2005)
                || dayOfYear == springFestival(year)
                || dayOfYear == springFestival(year) - 1)

        );
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {
        // A DefaultBusinessCalendar holiday returns true before any Chinese rule is checked.
        if (DefaultBusinessCalendar.getInstance().isHoliday(date)) {
            return true;
        }

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        // The same terms as isWorkingDay, not negated. springFestival(year) - 1 is the day before
        // the festival.
        return (((day == 1 && month == Calendar.JANUARY)
                || (day == 3 && month == Calendar.JANUARY && year == 2005)

                // Labour Day, 7 days
                || (day >= 1 && day <= 7 && month == Calendar.MAY)

                // National Day, 7 days
                || (day >= 1 && day <= 7 && month == Calendar.OCTOBER)

                // Spring festival 2004
                || (day >= 22 && day <= 28 && month == Calendar.JANUARY && year == 2004)

                // Spring festival
                || (day >= 9 && day <= 14 && month == Calendar.FEBRUARY && year == 2005)
                || dayOfYear == springFestival(year) || (dayOfYear == springFestival(year) - 1)

        ));
    }
}
