/*
 * Checks the prices from Futures, Forwards, FuturesOnCommodities and Interest against their closed
 * forms. Each class is also checked once through the overloads that take two dates and a calendar,
 * which must match the year fraction U.
 */
package syvodex.lib.finance.futures;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import syvodex.lib.calendar.cities.NewYorkBusinessCalendar;

/**
 * Futures and forward prices, commodities and cost of carry, interest.
 */
public class FuturesTest {

	// Monday 1 to Monday 8 July 2024 in New York: 4 business days (4 July closed).
	static final Date T0 = new GregorianCalendar(2024, 6, 1).getTime();
	/**
	 * Month 6 is July because GregorianCalendar counts months from 0.
	 */
	static final Date T1 = new GregorianCalendar(2024, 6, 8).getTime();
	/**
	 * 4 business days over 252 a year, the same count DayCountTest checks.
	 */
	static final double U = 4 / 252.0;

	@Test
	public void futuresPrices() {
		Futures f = new Futures();
		assertEquals(100 * Math.exp(0.05), f.futuresPriceNoIncome(100, 0.05, 1), 1e-9);
		// The income of 5 comes off the spot before growth: (100 - 5)·e^0.05.
		assertEquals(95 * Math.exp(0.05), f.futuresPriceWithIncome(100, 5, 0.05, 1), 1e-9);
		// S e^((r-d)T).
		assertEquals(100 * Math.exp(0.03), f.futuresPriceWithDividend(100, 0.05, 0.02, 1), 1e-9);
		// Here the yield comes before the rate, the reverse of futuresPriceWithDividend: e^((0.05
		// - 0.02)·2).
		assertEquals(100 * Math.exp(0.03 * 2), f.futuresPriceOnIndex(100, 0.02, 0.05, 2), 1e-9);
		// The third argument is subtracted from the fourth: 1.2·e^(0.05 - 0.03).
		assertEquals(1.2 * Math.exp(0.02), f.futuresPriceOnCurrencies(1.2, 0.03, 0.05, 1), 1e-12);
		assertEquals(100 * Math.exp(0.05 * U), f.futuresPriceNoIncome(100, 0.05, T0, T1, NewYorkBusinessCalendar.getInstance()), 1e-9);
		// gearing(0.1) = 1 / 0.1 = 10.
		assertEquals(10, f.gearing(0.1), 1e-12);
		// Same convention as DailyReporting.aggregatePosition: 4 - 10.
		assertEquals(-6, f.aggregatePosition(10, 4));
	}

	@Test
	public void forwards() {
		Forwards f = new Forwards();
		// (100 - 95) · 2 · 1 = 10; the short pay-off below is its negative.
		assertEquals(10, f.longPayOff(95, 100, 2, 1), 1e-12);
		assertEquals(-10, f.shortPayOff(95, 100, 2, 1), 1e-12);
		double expected = 100 * Math.exp(-0.01) - 100 * Math.exp(-0.05);
		// S·e^(-qT) - K·e^(-rT) with q = 0.01 and r = 0.05.
		assertEquals(expected, f.longForward(100, 100, 0.01, 0.05, 1), 1e-9);
		assertEquals(-expected, f.shortForward(100, 100, 0.01, 0.05, 1), 1e-9);
		assertEquals(1.2 * Math.exp(-0.03) - 1.1 * Math.exp(-0.05), f.forwardOnCurrencies(1.2, 1.1, 0.03, 0.05, 1), 1e-12);
		// With no income yield the spot is not discounted: 100 - 100·e^(-0.05·U).
		assertEquals(100 - 100 * Math.exp(-0.05 * U), f.longForward(100, 100, 0, 0.05, T0, T1, NewYorkBusinessCalendar.getInstance()), 1e-9);
	}

	@Test
	public void commodities() {
		FuturesOnCommodities c = new FuturesOnCommodities();
		// Storage of 2 is added to the spot; investment and consumption give the same price.
		assertEquals(102 * Math.exp(0.05), c.investmentCommodity(100, 2, 0.05, 1), 1e-9);
		assertEquals(102 * Math.exp(0.05), c.consumptionCommodity(100, 2, 0.05, 1), 1e-9);
		// Proportional cost 0.01 plus rate 0.05 over half a year: e^(0.06·0.5) = e^0.03.
		assertEquals(100 * Math.exp(0.03), c.investmentCommodityWithProportionateCosts(100, 0.01, 0.05, 0.5), 1e-9);
		assertEquals(100 * Math.exp(0.03), c.consumptionCommodityWithProportionateCosts(100, 0.01, 0.05, 0.5), 1e-9);
		// (0.05 - 0.02)·2 = 0.06.
		assertEquals(100 * Math.exp(0.06), c.consumptionCommodityWithCarry(100, 0.02, 0.05, 2), 1e-9);
		assertEquals(100 * Math.exp(0.1), c.investmentCommodityWithCarry(100, 0.05, 2), 1e-9);
		// r + ln((S + U) / F) / T = 0.05 + ln(102/105).
		assertEquals(0.05 + Math.log(102.0 / 105), c.convenienceYield(100, 2, 0.05, 105, 1), 1e-12);
		// Rate plus cost 0.06, less ln(104/100) over one year.
		assertEquals(0.06 - Math.log(1.04), c.convenienceYieldWithProportionalCosts(100, 0.01, 0.05, 104, 1), 1e-12);
		assertEquals(0.05 - Math.log(1.04), c.convenienceYieldFromCarry(100, 104, 0.05, 1), 1e-12);
		// ln(105/100) / 0.5.
		assertEquals(2 * Math.log(1.05), c.costOfCarry(100, 105, 0.5), 1e-12);
		// Carry of a consumption price S e^((r-y)u) gives back r.
		assertEquals(0.05, c.costOfCarryForConsumption(100, 100 * Math.exp(0.06), 0.02, 2), 1e-12);
		assertEquals(102 * Math.exp(0.05 * U), c.investmentCommodity(100, 2, 0.05, T0, T1, NewYorkBusinessCalendar.getInstance()), 1e-9);
	}

	@Test
	public void interest() {
		Interest i = new Interest();
		// 1000 · 1.05² = 1102.5.
		assertEquals(1102.5, i.deposit(0.05, 2, 1000), 1e-9);
		// 12 periods at 0.12 / 12 = 1% each.
		assertEquals(1000 * Math.pow(1.01, 12), i.depositCompounded(0.12, 12, 1, 1000), 1e-9);
		assertEquals(1000 * Math.exp(0.1), i.depositContinuouslyCompounded(0.05, 2, 1000), 1e-9);
		// m·ln(1 + R/m) for monthly compounding.
		assertEquals(12 * Math.log(1.01), i.interestCompoundToContinuous(0.12, 12), 1e-12);
		assertEquals(0.12, i.interestContinuousToCompound(12 * Math.log(1.01), 12), 1e-12);
		// Annual 12% expressed as a monthly-compounded rate: 12·(1.12^(1/12) - 1).
		assertEquals(12 * (Math.pow(1.12, 1 / 12.0) - 1), i.interestPeriodConversion(1, 12, 0.12), 1e-12);
		// Annual compounding over the business-day fraction: 1000 · 1.05^U.
		assertEquals(1000 * Math.pow(1.05, U), i.deposit(0.05, T0, T1, 1000, NewYorkBusinessCalendar.getInstance()), 1e-9);
	}
}
