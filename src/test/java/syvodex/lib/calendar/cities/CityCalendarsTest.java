/*
 * Checks known closed and open days for each city calendar's singleton. Each case calls
 * isBusinessDay on dates built at local midnight. A further test checks that Beijing fails for
 * years outside its table.
 */
package syvodex.lib.calendar.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import syvodex.lib.calendar.BusinessCalendar;

/**
 * Known holidays and working days of several cities, Easter-based ones included.
 */
public class CityCalendarsTest {

	/**
	 * Parses "yyyy-mm-dd" to midnight in the default time zone. The month is reduced by 1 because
	 * GregorianCalendar counts months from 0. DayCountTest imports this helper too.
	 */
	static Date day(String iso) {
		String[] p = iso.split("-");
		return new GregorianCalendar(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2])).getTime();
	}

	/**
	 * The message names the calendar class and the date, so a failing case shows which one broke.
	 */
	private static void check(BusinessCalendar bc, boolean open, String... isoDates) {
		for (String iso : isoDates)
			assertEquals(bc.getClass().getSimpleName() + " " + iso, open, bc.isBusinessDay(day(iso)));
	}

	@Test
	public void easterBasedHolidays() {
		// Easter Sunday 2024 is 31 March, 2019 is 21 April.
		check(LondonBusinessCalendar.getInstance(), false, "2024-03-29", "2024-04-01", "2021-12-27", "2021-12-28");
		// 28 March and 2 April 2024 are the working days around the Good Friday to Easter Monday
		// closure. In 2021, 25 and 26 December fell on a weekend, so 27 and 28 December are the
		// closed substitute days.
		check(LondonBusinessCalendar.getInstance(), true, "2024-04-02", "2024-03-28");
		// 19 and 22 April 2019 are Good Friday and Easter Monday; Christmas Eve is also closed.
		check(GermanyBusinessCalendar.getInstance(), false, "2019-04-19", "2019-04-22", "2019-12-24");
		check(GermanyBusinessCalendar.getInstance(), true, "2019-04-18", "2019-04-23");
		// Maundy Thursday, Great Prayer Day, Ascension, Whit Monday 2019.
		check(CopenhagenBusinessCalendar.getInstance(), false, "2019-04-18", "2019-05-17", "2019-05-30", "2019-06-10");
		// The Thursday before Ascension and the Tuesday after Whit Monday stay open.
		check(CopenhagenBusinessCalendar.getInstance(), true, "2019-05-16", "2019-06-11");
		// Carnival Monday and Tuesday, Corpus Christi 2024.
		check(BrazilBusinessCalendar.getInstance(), false, "2024-02-12", "2024-02-13", "2024-05-30");
		// Ash Wednesday, the day after Carnival, is open.
		check(BrazilBusinessCalendar.getInstance(), true, "2024-02-14");
		// Hong Kong keeps Saturdays open but closes Easter Saturday.
		check(HongKongBusinessCalendar.getInstance(), true, "2024-01-06");
		check(HongKongBusinessCalendar.getInstance(), false, "2024-03-30");
	}

	@Test
	public void fixedAndWeekdayRuleHolidays() {
		// Independence Day on a Saturday is kept on Friday, on a Sunday on Monday; Thanksgiving.
		check(NewYorkBusinessCalendar.getInstance(), false, "2020-07-03", "2021-07-05", "2023-11-23", "2024-01-06");
		// The Friday after Thanksgiving is open.
		check(NewYorkBusinessCalendar.getInstance(), true, "2023-11-24");
		// Tokyo 2009: Respect for the Aged Monday 21, the Tuesday between, equinox Wednesday 23.
		check(TokyoBusinessCalendar.getInstance(), false, "2009-09-21", "2009-09-22", "2009-09-23");
		// The special imperial days.
		check(TokyoBusinessCalendar.getInstance(), false, "1959-04-10", "1989-02-24", "1990-11-12", "1993-06-09");
		// 23 February 1989, the day before a special day, is open.
		check(TokyoBusinessCalendar.getInstance(), true, "2009-09-24", "1989-02-23");
		// Spring festival 2021 (12 February) and the day before; the October week.
		check(BeijingBusinessCalendar.getInstance(), false, "2021-02-11", "2021-02-12", "2019-10-07");
		check(BeijingBusinessCalendar.getInstance(), true, "2021-02-10", "2019-10-08");
		// Spring festival 2015 fell on 19 February: its eve is closed, the day after open.
		check(BeijingBusinessCalendar.getInstance(), false, "2015-02-18", "2015-02-19");
		check(BeijingBusinessCalendar.getInstance(), true, "2015-02-20");
		// Brazil's Independence Day, 7 September; 21 September is open.
		check(BrazilBusinessCalendar.getInstance(), false, "2010-09-07");
		check(BrazilBusinessCalendar.getInstance(), true, "2010-09-21");
		// Victoria Day, the Monday from 18 to 24 May.
		check(CanadaBusinessCalendar.getInstance(), false, "2007-05-21", "2010-05-24");
		// 17 May 2010 is a Monday before that range, so it is open.
		check(CanadaBusinessCalendar.getInstance(), true, "2010-05-17", "2010-05-25");
		// Hong Kong 2004: Chung Yeung on 22 October, Monday 27 December after Christmas.
		check(HongKongBusinessCalendar.getInstance(), false, "2004-10-22", "2004-12-27");
		check(HongKongBusinessCalendar.getInstance(), true, "2004-10-21", "2004-12-28");
	}

	@Test
	public void beijingRejectsYearsPastTable() {
		// fail() is reached only if no IllegalArgumentException is thrown for 2100.
		try {
			BeijingBusinessCalendar.getInstance().isBusinessDay(day("2100-03-02"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
