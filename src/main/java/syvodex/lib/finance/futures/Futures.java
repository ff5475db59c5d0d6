package syvodex.lib.finance.futures;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * Facade over a private Serializable implementation. Each Date overload converts the interval to
 * years with the given calendar and then matches the overload that takes years.
 */
public class Futures
	implements Serializable {

	private FuturesImplementation reference = null;

	public Futures() {
		reference = new FuturesImplementation();
	}

	public int aggregatePosition(int oldPosition, int newPosition) {
		return reference.aggregatePosition(oldPosition, newPosition);
	}

	public double futuresPriceNoIncome(double spotPrice, double riskLessRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.futuresPriceNoIncome(spotPrice, riskLessRate, yearsBetween);
	}

	public double futuresPriceNoIncome(double spotPrice, double riskLessInterestRate, double yearsTilExpiry) {
		return reference.futuresPriceNoIncome(spotPrice, riskLessInterestRate, yearsTilExpiry);
	}

	public double futuresPriceWithIncome(double spotPrice, double incomeDuringLife, double riskLessInterestRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.futuresPriceWithIncome(spotPrice, incomeDuringLife, riskLessInterestRate, yearsBetween);
	}

	public double futuresPriceWithIncome(double spotPrice, double incomeDuringLife, double riskLessInterestRate, double yearsTilExpiry) {
		return reference.futuresPriceWithIncome(spotPrice, incomeDuringLife, riskLessInterestRate, yearsTilExpiry);
	}

	public double futuresPriceWithDividend(double spotPrice, double riskLessInterestRate, double dividentYield, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.futuresPriceWithDividend(spotPrice, riskLessInterestRate, dividentYield, yearsBetween);
	}

	public double futuresPriceWithDividend(double spotPrice, double riskLessInterestRate, double dividentYield, double yearsTilExpiry) {
		return reference.futuresPriceWithDividend(spotPrice, riskLessInterestRate, dividentYield, yearsTilExpiry);
	}

	public double futuresPriceOnIndex(double spotIndex, double dividendYield, double riskLessInterestRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.futuresPriceOnIndex(spotIndex, dividendYield, riskLessInterestRate, yearsBetween);
	}

	public double futuresPriceOnIndex(double spotIndex, double dividendYield, double riskLessInterestRate, double yearsTilExpiry) {
		return reference.futuresPriceOnIndex(spotIndex, dividendYield, riskLessInterestRate, yearsTilExpiry);
	}

	public double futuresPriceOnCurrencies(double spotExchangeRate, double foreignRiskLessInterestRate, double domesticRiskLessInterestRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.futuresPriceOnCurrencies(spotExchangeRate, foreignRiskLessInterestRate, domesticRiskLessInterestRate, yearsBetween);
	}

	/* This is what we call the Cost of Carry Model
	 */
	public double futuresPriceOnCurrencies(double spotExchangeRate, double foreignRiskLessInterestRate, double domesticRiskLessInterestRate, double yearsTilExpiry) {
		return reference.futuresPriceOnCurrencies(spotExchangeRate, foreignRiskLessInterestRate, domesticRiskLessInterestRate, yearsTilExpiry);
	}

	public double gearing(double marginMultiplier) {
		return reference.gearing(marginMultiplier);
	}

	private static class FuturesImplementation
		implements Serializable {
		public int aggregatePosition(int oldPosition, int newPosition) {
			return (newPosition - oldPosition);
		}

		public FuturesImplementation() {
			super();
		}

		/*
		Parameters
		T -Time until expiry (in years).
		S0 -Initial spot price.
		r -Risk-free interest rate
		*/
		public double futuresPriceNoIncome(double spotPrice, double riskLessInterestRate, double yearsTilExpiry) {
			// Continuous compounding: spot 100, rate 0.05 and one year give about 105.13. Zero
			// years return the spot unchanged.
			return spotPrice * Math.exp(riskLessInterestRate * yearsTilExpiry);
			//F0 = S0erT
		}

		/*
		Parameters
		T -Time until expiry (in years).
		S0 -Initial spot price.
		r -Risk-free interest rate
		I -Present value of income during life of contract
		*/
		public double futuresPriceWithIncome(double spotPrice, double incomeDuringLife, double riskLessInterestRate, double yearsTilExpiry) {
			// Income is taken off the spot before compounding, so it must already be a present
			// value. Spot 100, income 5, rate 0.05 and one year give about 99.87.
			return (spotPrice - incomeDuringLife) * Math.exp(riskLessInterestRate * yearsTilExpiry);
			//F0 = (S0-I)erT
		}

		/*
		Parameters
		T -Time until expiry (in years).
		S0 -Initial spot price.
		r -Risk-free interest rate
		d -Constant dividend yield at maturity
		*/
		public double futuresPriceWithDividend(double spotPrice, double riskLessInterestRate, double dividentYield, double yearsTilExpiry) {
			return spotPrice * Math.exp((riskLessInterestRate - dividentYield) * yearsTilExpiry);
			//F0 = S0e((r-d)T)
		}

		/*
		Parameters
		S0 -Initial spot price.
		r -Risk-free interest rate
		q -Dividend yield of the underlying index
		*/
		public double futuresPriceOnIndex(double spotIndex, double dividendYield, double riskLessInterestRate, double yearsTilExpiry) {
			// Grows at r − q. When the dividend yield equals the rate, the futures price equals
			// the spot index; a yield above the rate puts the price below spot.
			return spotIndex * Math.exp((riskLessInterestRate - dividendYield) * yearsTilExpiry);
			//F0 = S0e(r-q)T
		}

		/*
		Parameters
		T -Time until expiry (in years).
		S0 -Initial spot price.
		r -Risk-free interest rate (Note domestic risk-free rate is used)
		(Note this refers to interest rate in country where delivery takes place)
		rf-Foreign risk-free interest rate
		*/
		public double futuresPriceOnCurrencies(double spotExchangeRate, double foreignRiskLessInterestRate, double domesticRiskLessInterestRate, double yearsTilExpiry) {
			// The arguments come foreign first, but the exponent subtracts foreign from domestic.
			// Domestic 0.05, foreign 0.03 and one year give the spot times about 1.0202; swapping
			// the two turns the premium into a discount.
			return spotExchangeRate * Math.exp((domesticRiskLessInterestRate - foreignRiskLessInterestRate) * yearsTilExpiry);
			//F0 = S0e(r-rf)T
		}

		public double gearing(double marginMultiplier) {
			// Reciprocal of the margin multiplier: 0.1 gives 10. A zero multiplier gives Infinity
			// rather than an exception, since this is double division.
			return (1 / marginMultiplier);
		}
	}
}
