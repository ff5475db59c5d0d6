package syvodex.lib.finance.futures;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * Facade over a private Serializable implementation. Each Date overload converts the interval to
 * years with the given business calendar and then matches the overload that takes years.
 */
public class Forwards
	implements Serializable {

	private ForwardsImplementation reference = null;

	public Forwards() {
		reference = new ForwardsImplementation();
	}

	public int aggregatePosition(int oldPosition, int newPosition) {
		return reference.aggregatePosition(oldPosition, newPosition);
	}

	public double longPayOff(double agreedForwardPrize, double strikePrice, double numberOfContracts, double exchangeRate) {
		return reference.longPayOff(agreedForwardPrize, strikePrice, numberOfContracts, exchangeRate);
	}

	public double shortPayOff(double agreedForwardPrize, double strikePrice, double numberOfContracts, double exchangeRate) {
		return reference.shortPayOff(agreedForwardPrize, strikePrice, numberOfContracts, exchangeRate);
	}

	public double longForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.longForward(spotPrice, strikePrice, holdingBarrier, riskLessRate, yearsBetween);
	}

	public double longForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, double yearsToExpiry) {
		return reference.longForward(spotPrice, strikePrice, holdingBarrier, riskLessRate, yearsToExpiry);
	}

	public double shortForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, Date startInterval, Date endInterval, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, endInterval, bc);
		return reference.shortForward(spotPrice, strikePrice, holdingBarrier, riskLessRate, yearsBetween);
	}

	public double shortForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, double yearsToExpiry) {
		return reference.shortForward(spotPrice, strikePrice, holdingBarrier, riskLessRate, yearsToExpiry);
	}

	public double forwardOnCurrencies(double spotExchangeRate, double strikePrice, double foreignRiskFreeInterest, double domesticRiskFreeInterest, Date startInterval, Date expiryDate, BusinessCalendar bc) {
		double yearsBetween = BusinessCalendarTimeConversions.yearsBetweenAsDouble(startInterval, expiryDate, bc);
		return reference.forwardOnCurrencies(spotExchangeRate, strikePrice, foreignRiskFreeInterest, domesticRiskFreeInterest, yearsBetween);
	}

	public double forwardOnCurrencies(double spotExchangeRate, double strikePrice, double foreignRiskFreeInterest, double domesticRiskFreeInterest, double yearsToExpiry) {
		return reference.forwardOnCurrencies(spotExchangeRate, strikePrice, foreignRiskFreeInterest, domesticRiskFreeInterest, yearsToExpiry);
	}

	private static class ForwardsImplementation
		implements Serializable {

		public int aggregatePosition(int oldPosition, int newPosition) {
			return (newPosition - oldPosition);
		}

		public ForwardsImplementation() {}

		/**
		 * Strike minus agreed price, scaled by contracts and rate: agreed 95, strike 100, 2
		 * contracts and rate 1 give 10.
		 */
		public double longPayOff(double agreedForwardPrize, double strikePrice, double numberOfContracts, double exchangeRate) {
			return (strikePrice - agreedForwardPrize) * numberOfContracts * exchangeRate;
		}

		/**
		 * Exactly the negative of longPayOff, so for the same inputs the long and short payoffs
		 * sum to zero.
		 */
		public double shortPayOff(double agreedForwardPrize, double strikePrice, double numberOfContracts, double exchangeRate) {
			return -1 * (strikePrice - agreedForwardPrize) * numberOfContracts * exchangeRate;
		}

		/**
		 * Computes S·e^(−qT) − K·e^(−rT), with holdingBarrier as the continuous yield q. At zero
		 * years the result is S − K. Spot 100, strike 100, q 0, r 0.05 and one year give about 100
		 * − 95.12 = 4.88.
		 */
		public double longForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, double yearsToExpiry) {
			return spotPrice * Math.exp(-holdingBarrier * yearsToExpiry) - strikePrice * Math.exp(-riskLessRate * yearsToExpiry);
		}

		/**
		 * Term by term the negation of longForward; the two must be changed together.
		 */
		public double shortForward(double spotPrice, double strikePrice, double holdingBarrier, double riskLessRate, double yearsToExpiry) {
			return -spotPrice * Math.exp(-holdingBarrier * yearsToExpiry) + strikePrice * Math.exp(-riskLessRate * yearsToExpiry);
		}

		/**
		 * Same form as longForward. The foreign rate acts as the yield on the spot rate and the
		 * domestic rate discounts the strike.
		 */
		public double forwardOnCurrencies(double spotExchangeRate, double strikePrice, double foreignRiskFreeInterest, double domesticRiskFreeInterest, double yearsToExpiry) {
			return spotExchangeRate * Math.exp(-foreignRiskFreeInterest * yearsToExpiry) - strikePrice * Math.exp(-domesticRiskFreeInterest * yearsToExpiry);
		}

	}
}//end forwards class
/*

Forward pricing and valuation

Forward prices are determined by no arbitrage conditions. For a forward involving a security, the no-arbitrage forward price is determined by the relationship between the cash flows from two hypothetical portfolios. Cash flow 1 is generated by a derivative's long forwards contract that would return a single security (typically the underlying asset of the derivative) at the settlement date, at a defined price (the forward price). Cash flow 2 is generated by a portfolio consisting of a short position in the underlying security and a long position in a zero coupon bond. The bond must have the same maturity as the forward contract, and will pay the same amount (notional times forward price) at maturity. At the maturity of the forward and bond, the short position in the security would be closed out with a payment of notional times forward price, and the total cash flow from the three legs (forward, short security, and long bond) would be zero.

At origination (T = 0) the net present value (NPV) of Cash flows 1 and 2 must be identical, so the NPV of Cash flow 1, a long forward, is zero.

The hedge ratio is the ratio of the futures position to the spot positions underlying asset.
*/
