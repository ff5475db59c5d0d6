package syvodex.lib.calendar.cities;

import java.util.Calendar;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Methods to calculate year basis for interest and discounting calculations.
 * <br> For default definitions, see the following: 
 * <li>
 * 30/360
 * <li>
 * 30/360E (Eurodollar)
 * <li>
 * A/A (Actual/Actual)
 * <li>
 * A/360 Actual days/360
 * <li>
 * A/365 Actual days/365
 * 
 * 
 */
public final class DayCountConventions {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DayCountConventions() {

    }

    /**
     * Constant for 30/360 basis. {@value}.
     */
    public static final String US_30_360 = "30/360";

    /**
     * Constant for 30E/360 or European 30/360 basis. {@value}.
     */
    public static final String EUROPE_30_360 = "30/360E";

    /**
     * Constant for Actual/Actual basis. {@value}.
     */
    public static final String ACTUAL_ACTUAL = "A/A";

    /**
     * Constant for Actual/360 basis. {@value}.
     */
    public static final String ACTUAL_360 = "A/360";

    /**
     * Constant for Actual/365 basis. {@value}.
     */
    public static String ACTUAL_365 = "A/365";

    /**
     * Number of days between two dates according to day count convention
     * (basis).
     * 
     * @param startDate
     *            the start date/
     * @param endDate
     *            the end date.
     * @param basis
     *            the basis/convention.
     * @return number of days between dates according to day count convention
     *         (basis)
     */
    public static int daysBetween(final Date startDate, final Date endDate, final String basis) {

        // Both Dates become Calendars; the 30/360 branches below then change their day of month in
        // place.
        return daysBetween(BusinessCalendarUtilities.dateToCalendar(startDate), BusinessCalendarUtilities.dateToCalendar(endDate), basis);
    }

    /**
     * Number of days between two dates according to day count convention
     * (basis). <br>
     * Implements special branches for 30/360 and 30E/360.
     * 
     * @param startDate
     *            the start date/
     * @param endDate
     *            the end date.
     * @param basis
     *            the basis/convention.
     * @return number of days between dates according to day count convention
     *         (basis)
     */
    private static int daysBetween(final Calendar startDate, final Calendar endDate, String basis) {

        // A null or empty basis is treated as "A/A", that is, actual days.
        if (basis == null || basis.equals("")) {
            basis = ACTUAL_ACTUAL;
        }

        if (basis.equals(US_30_360)) {

            // A start on the 31st counts as the 30th under both 30/360 rules.
            if (31 == startDate.get(Calendar.DAY_OF_MONTH)) {
                startDate.add(Calendar.DAY_OF_MONTH, -1);
            }
            // US rule: the end date moves from the 31st to the 30th only when the start is now the
            // 30th. From 15 January to 31 March this gives 2*30 + 16 = 76, where 30/360E gives 75.
            if (31 == endDate.get(Calendar.DAY_OF_MONTH) && 30 == startDate.get(Calendar.DAY_OF_MONTH)) {
                endDate.add(Calendar.DAY_OF_MONTH, -1);
            }

            // Each month counts as 30 days and each year as 360. From 31 January to 31 March: both
            // dates become the 30th, giving 2*30 + 0 = 60.
            return (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 360 + (endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH))
                    * 30 + (endDate.get(Calendar.DAY_OF_MONTH) - startDate.get(Calendar.DAY_OF_MONTH));
        } else if (basis.equals(EUROPE_30_360)) {
            if (31 == startDate.get(Calendar.DAY_OF_MONTH)) {
                startDate.add(Calendar.DAY_OF_MONTH, -1);
            }
            // European rule: any end date on the 31st becomes the 30th, whatever the start day is.
            if (31 == endDate.get(Calendar.DAY_OF_MONTH)) {
                endDate.add(Calendar.DAY_OF_MONTH, -1);
            }

            return (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 360 + (endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH))
                    * 30 + (endDate.get(Calendar.DAY_OF_MONTH) - startDate.get(Calendar.DAY_OF_MONTH));
        } else {

            // "A/A", "A/360", "A/365" and any unknown basis all return the actual number of days;
            // the year divisor is not applied here.
            return diffDays(startDate.getTime(), endDate.getTime());
        }
    }

    /**
     * Number of days between two dates.
     * 
     * @param startDate
     *            start date.
     * @param endDate
     *            end data.
     * @return days between dates.
     */
    private static int diffDays(Date startDate, Date endDate) {

        // Rounding, not truncation, keeps whole days across a 23- or 25-hour daylight-saving day;
        // 23 hours gives 0.96, which rounds to 1. The result is negative when endDate is before
        // startDate.
        return (int) Math.round((double) (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }

}
