package syvodex.lib.calendar.cities;

import java.util.Calendar;

import syvodex.lib.calendar.AbstractBusinessCalendar;
import syvodex.lib.calendar.BusinessCalendarUtilities;

/**
 * Business Calendar for Brazil. <br>
 * Inherits from holidays defined in DefaultBusinessCalendar. Adds Brazilian
 * holidays.
 * 
 * 
 */
public final class BrazilBusinessCalendar extends AbstractBusinessCalendar {

    /**
     * Created once when the class is initialised; the private constructor keeps it the only
     * instance.
     */
    private static BrazilBusinessCalendar instance = new BrazilBusinessCalendar();

    /**
     * @return instance
     */
    public static BrazilBusinessCalendar getInstance() {
        return instance;
    }

    private BrazilBusinessCalendar() {
        super("Brazil");
    }

    /*
     * (non-Javadoc)
     * 
     * @see syvodex.lib.calendar.BusinessCalendarBase#isHoliday(java.util.Calendar)
     */
    protected boolean isHoliday(Calendar date) {
        // DefaultBusinessCalendar holidays count here too; the Brazilian days below are added to
        // them.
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

        // Easter offsets count from the day of year of Easter Monday. Minus 3 is Good Friday.
        // Minus 49 and minus 48 are the Carnival Monday and Tuesday. Plus 59 is the Thursday of
        // Corpus Christi. National consciousness day counts only from 2007. In December, a Friday
        // on the 29th or 30th is a holiday; those are the Fridays when the 31st falls on a Sunday
        // or a Saturday.
        return (

        // Confraternization day
        ((day == 1 && month == Calendar.JANUARY)

        // Year of Sao Paulo
                || (day == 25 && month == Calendar.JANUARY)

                // Tiradentes day
                || (day == 21 && month == Calendar.APRIL)

                // Labour Day
                || (day == 1 && month == Calendar.MAY)

                // Constitutionalist Revolution
                || (day == 9 && month == Calendar.JULY)

                // Independence Day
                || (day == 7 && month == Calendar.SEPTEMBER)

                // Our Lady of Aparecida
                || (day == 12 && month == Calendar.OCTOBER)

                // All Souls Day
                || (day == 2 && month == Calendar.NOVEMBER)

                // Proclamation of the Republic
                || (day == 15 && month == Calendar.NOVEMBER)

                // National consciousness day
                || (day == 20 && month == Calendar.NOVEMBER && year >= 2007)

                // Yuletide
                || (day == 25 && month == Calendar.DECEMBER)

                // Good Friday
                || dayOfYear == easterDay - 3

                // Carnival
                || (dayOfYear == easterDay - 49 || dayOfYear == easterDay - 48)

                // Corpus Christi
                || dayOfYear == easterDay + 59 || (month == Calendar.DECEMBER &&

                // Dezembro 31
                (day == 31

                // Electivos
                || (day >= 29 && weekday == Calendar.FRIDAY)))

        ));
    }
}
