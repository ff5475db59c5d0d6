/*
 * Checks DayCountConventions.daysBetween for each basis, with null meaning actual days. Also
 * checks BusinessCalendarTimeConversions.yearsBetweenAsDouble, which counts business days over
 * 252, with null counting plain weekdays.
 */
package syvodex.lib.calendar.cities;

import static org.junit.Assert.assertEquals;
import static syvodex.lib.calendar.cities.CityCalendarsTest.day;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * Day counts per basis and the business-day year fraction.
 */
public class DayCountTest {

	@Test
	public void daysBetweenPerBasis() {
		// 30/360: 2*30 + 16; 30/360E moves 31 March to the 30th: 75; 31 Jan to 31 Mar: 60.
		assertEquals(76, DayCountConventions.daysBetween(day("2023-01-15"), day("2023-03-31"), DayCountConventions.US_30_360));
		assertEquals(75, DayCountConventions.daysBetween(day("2023-01-15"), day("2023-03-31"), DayCountConventions.EUROPE_30_360));
		// A start day of 31 becomes 30, and then the end day 31 also becomes 30: 2·30 + 0 = 60.
		assertEquals(60, DayCountConventions.daysBetween(day("2023-01-31"), day("2023-03-31"), DayCountConventions.US_30_360));
		// Actual days for the actual bases and null: 2024 is a leap year; 31 January to 31 March 2023
		// is 28 + 31 days.
		assertEquals(366, DayCountConventions.daysBetween(day("2024-01-01"), day("2025-01-01"), DayCountConventions.ACTUAL_365));
		assertEquals(59, DayCountConventions.daysBetween(day("2023-01-31"), day("2023-03-31"), null));
	}

	@Test
	public void yearsBetweenCountsBusinessDays() {
		// Monday 1 to Monday 8 July 2024: Tuesday to Monday is 5 weekdays; New York closes Thursday 4.
		Calendar late = Calendar.getInstance();
		late.setTime(day("2024-07-01"));
		late.set(Calendar.HOUR_OF_DAY, 23);
		Date start = late.getTime();
		Date end = day("2024-07-08");
		// A null calendar counts only weekends as closed: 5 days / 252.
		assertEquals(5 / 252.0, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, null), 1e-15);
		assertEquals(4 / 252.0, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, NewYorkBusinessCalendar.getInstance()), 1e-15);
		// Swapping the dates gives the same positive fraction.
		assertEquals(4 / 252.0, BusinessCalendarTimeConversions.yearsBetweenAsDouble(end, start, NewYorkBusinessCalendar.getInstance()), 1e-15);
		// Equal dates give exactly 0.
		assertEquals(0.0, BusinessCalendarTimeConversions.yearsBetweenAsDouble(end, end, LondonBusinessCalendar.getInstance()), 0.0);
		// Friday 29 December 2023 to Tuesday 2 January 2024 in London: only the 2nd.
		assertEquals(1 / 252.0, BusinessCalendarTimeConversions.yearsBetweenAsDouble(day("2023-12-29"), day("2024-01-02"), LondonBusinessCalendar.getInstance()), 1e-15);
	}
}
