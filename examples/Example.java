/*
 * Runs the library on fixed inputs and prints five figures: the London business-day year fraction
 * between two dates, a futures price with dividend yield, a one-asset value at risk, a European
 * call, and a Monte Carlo call with its 95% confidence interval. The first four calls share the
 * same dates and London calendar, so they all measure time in the same business years.
 */
import java.util.Date;
import java.util.GregorianCalendar;

import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;
import syvodex.lib.calendar.cities.LondonBusinessCalendar;
import syvodex.lib.finance.futures.Futures;
import syvodex.lib.finance.options.EuropeanEvaluation;
import syvodex.lib.finance.options.pricing.EquityDerivatives;
import syvodex.lib.finance.options.pricing.PricingConstants;
import syvodex.lib.finance.var.DirectVaR;

/**
 * Calls the library as a user would and prints the results. Run after building:
 * java -cp target/classes examples/Example.java
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// GregorianCalendar months count from zero, so 0 and 6 are the first and seventh months.
		Date start = new GregorianCalendar(2024, 0, 2).getTime();
		Date end = new GregorianCalendar(2024, 6, 1).getTime();
		LondonBusinessCalendar london = LondonBusinessCalendar.getInstance();

		System.out.printf("Years between 2024-01-02 and 2024-07-01 (London): %.4f%n",
			BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, london));
		System.out.printf("Futures price, spot 100, rate 5%%, dividend yield 2%%: %.4f%n",
			new Futures().futuresPriceWithDividend(100, 0.05, 0.02, start, end, london));
		System.out.printf("95%% VaR of 1,000,000 at 20%% volatility: %.2f%n",
			new DirectVaR().oneAssetVaR(1000000, 0.2, 0.95, start, end, london));
		System.out.printf("Black-Scholes call, spot 100, strike 95, 25%% volatility (London): %.4f%n",
			new EuropeanEvaluation().call(100, 95, 0.05, 0.25, start, end, london));

		// Configured by setters, then simulated; the getters printed below read that run.
		EquityDerivatives equity = new EquityDerivatives();
		equity.setVanillaOptionContract(PricingConstants.CALL, 95, 100, 0.5);
		equity.setConstantRateModel(0.05);
		equity.setConstantVolatilityModel(0.25);
		equity.setLognormalPriceModel(0.05);
		equity.runSimulation(20000, 10, 0.05);
		System.out.printf("Monte Carlo call, 20000 paths: %.4f, 95%% interval [%.4f, %.4f]%n",
			equity.getPrice(), equity.getMinPrice(0.95), equity.getMaxPrice(0.95));
	}
}
