/*
 * Prices European calls and puts on a futures contract with the Black formula for futures, and
 * returns their delta, gamma, vega, theta and rho. Every calculation has two overloads: one takes
 * the time to maturity in years, and the other derives it from two dates through
 * BusinessCalendarTimeConversions.yearsBetweenAsDouble with a BusinessCalendar. Both overloads
 * forward to one private implementation object. All results are built from d1 = (ln(F/K) +
 * σ²T/2)/(σ√T), d2 = d1 − σ√T and the discount factor e^(−rT). The two pricing methods handle zero
 * maturity and zero volatility with closed shortcuts, while every greek first rejects non-positive
 * maturity or volatility with an IllegalArgumentException.
 */
package syvodex.lib.finance.options;

import java.io.Serializable;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * Provides the valuation and the greeks for Options on Futures based on the Black - Scholes formulas.
 *
 */
public class OptionsOnFutures implements Serializable {

	/**
	 * Created once by the constructor; the implementation has no fields, so it holds no state
	 * between calls and the same instance serves all of them.
	 */
	private OptionsOnFuturesImplementation reference = null;
	public OptionsOnFutures() {
		reference = new OptionsOnFuturesImplementation();
	}

	/**
	 * The date overloads here and below hand the year fraction from
	 * BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar) to the
	 * matching time-based method, so their results depend on how that calendar counts the period.
	 */
	public double callOnFutures(	double futurePrice,
						double strikePrice,
						double interestRate,
						double volatility,
						java.util.Date startDate,
						java.util.Date endDate,
						BusinessCalendar calendar) {

		return reference.callOnFutures(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callOnFutures(	double futurePrice,
						double strikePrice,
						double interestRate,
						double volatility,
						double timeToMaturity) {

		return reference.callOnFutures(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putOnFutures(	double futurePrice,
											double strikePrice,
											double interestRate,
											double volatility,
											java.util.Date startDate,
											java.util.Date endDate,
											BusinessCalendar calendar) {

			return reference.putOnFutures(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putOnFutures(	double futurePrice,
															double strikePrice,
															double interestRate,
															double volatility,
															double timeToMaturity) {

		return reference.putOnFutures(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double callDelta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.callDelta(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callDelta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.callDelta(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putDelta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.putDelta(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putDelta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.putDelta(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double callGamma(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.callGamma(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callGamma(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.callGamma(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putGamma(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.putGamma(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putGamma(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.putGamma(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double callVega(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.callVega(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callVega(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.callVega(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putVega(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.putVega(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putVega(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.putVega(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double callTheta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.callTheta(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callTheta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.callTheta(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putTheta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.putTheta(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putTheta(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.putTheta(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double callRho(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.callRho(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double callRho(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.callRho(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	public double putRho(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												java.util.Date startDate,
												java.util.Date endDate,
												BusinessCalendar calendar) {

		return reference.putRho(futurePrice, strikePrice, interestRate, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, calendar));
	}

	public double putRho(	double futurePrice,
												double strikePrice,
												double interestRate,
												double volatility,
												double timeToMaturity) {

		return reference.putRho(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
	}

	/**
	 * Holds the formulas; it has no fields, and the outer class reaches it only by delegation.
	 */
	private static class OptionsOnFuturesImplementation implements Serializable {

		public OptionsOnFuturesImplementation() {
			super();
		}

		public double callOnFutures(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			// At expiry the option is worth its undiscounted intrinsic value, e.g. F=110, K=100
			// gives 10; this check runs before the volatility one, and it keeps the formula below
			// from dividing by σ√T = 0.
			if(timeToMaturity == 0) {
				return Math.max(futurePrice-strikePrice, 0);
			}

			// With no volatility the future ends where it is, so the value is the intrinsic amount
			// discounted at the rate: F=110, K=100, r=0.05, T=1 gives 10 × e^(−0.05) ≈ 9.51.
			if(volatility == 0) {
				return Math.max(futurePrice-strikePrice, 0)*Math.exp(-interestRate*timeToMaturity);
			}

			// Worked case used in the comments below: F=K=100, r=0.05, σ=0.2, T=1 gives d1 = (0 +
			// 0.02)/0.2 = 0.1 and d2 = −0.1.
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			double d2 = d1-volatility*Math.pow(timeToMaturity, 0.5);
			// Call e^(−rT)(F N(d1) − K N(d2)); in the worked case 0.9512 × (100 × 0.5398 − 100 ×
			// 0.4602) ≈ 7.58.
			return Math.exp(-interestRate*timeToMaturity)*(futurePrice*PrivateMethods.cumulativeNormalDistribution(d1)
				-strikePrice*PrivateMethods.cumulativeNormalDistribution(d2));
		}

		public double putOnFutures(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			if(timeToMaturity == 0) {
				// Same expiry and zero-volatility shortcuts as the call, with the payoff K − F
				// floored at zero.
				return Math.max(-futurePrice+strikePrice, 0);
			}

			if(volatility == 0) {
				return Math.max(strikePrice-futurePrice, 0)*Math.exp(-interestRate*timeToMaturity);
			}

			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			double d2 = d1-volatility*Math.pow(timeToMaturity, 0.5);
			// Put e^(−rT)(K N(−d2) − F N(−d1)); at F = K it equals the call, ≈ 7.58 in the worked
			// case, because the call minus the put is e^(−rT)(F − K).
			return Math.exp(-interestRate*timeToMaturity)*(-futurePrice*PrivateMethods.cumulativeNormalDistribution(-d1)
				+strikePrice*PrivateMethods.cumulativeNormalDistribution(-d2));
		}

		public double callDelta(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			// Unlike the pricing methods, every greek rejects zero or negative maturity and
			// volatility up front, since d1 divides by σ√T.
			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			// Delta to the futures price is the discounted N(d1): 0.9512 × 0.5398 ≈ 0.514 in the
			// worked case.
			return Math.exp(-interestRate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(d1);
		}

		public double putDelta(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			// Put delta is the call delta minus e^(−rT), so it lies between −e^(−rT) and 0; in the
			// worked case 0.9512 × (0.5398 − 1) ≈ −0.438.
			return Math.exp(-interestRate*timeToMaturity)*(PrivateMethods.cumulativeNormalDistribution(d1)-1);
		}

		public double callGamma(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			// e^(−rT) φ(d1)/(F σ √T), with φ the density defined below: 0.9512 × 0.3970 / (100 ×
			// 0.2) ≈ 0.0189 in the worked case.
			return (Math.exp(-interestRate*timeToMaturity)*standardNormalDistribution(d1))
				/(futurePrice*volatility*Math.pow(timeToMaturity, 0.5));
		}

		public double putGamma(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			// Gamma is the same for calls and puts; callGamma repeats the validation.
			return callGamma(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
		}

		public double callVega(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			// Vega per unit of volatility, e^(−rT) φ(d1) F √T: ≈ 37.76 in the worked case, so a
			// 0.01 rise in σ adds about 0.38 to the price.
			return (Math.exp(-interestRate*timeToMaturity)*standardNormalDistribution(d1))
				*(futurePrice*Math.pow(timeToMaturity, 0.5));
		}

		public double putVega(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			// Vega is the same for calls and puts, so this delegates to callVega.
			return callVega(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
		}

		public double callTheta(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			double d2 = d1-volatility*Math.pow(timeToMaturity, 0.5);
			// Change in value per year as calendar time passes, the negative of the derivative in
			// T: a volatility decay term plus r times the discounted N(d1) leg, minus r times the
			// discounted N(d2) leg. Worked case: −3.776 + 2.567 − 2.189 ≈ −3.40.
			return (-1*futurePrice*Math.exp(-interestRate*timeToMaturity)*standardNormalDistribution(d1)*volatility)
				/(2*Math.pow(timeToMaturity, 0.5))
				+(interestRate*futurePrice*Math.exp(-interestRate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(d1))
				-(interestRate*strikePrice*Math.exp(-interestRate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(d2));
		}

		public double putTheta(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d1 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5));
			double d2 = d1-volatility*Math.pow(timeToMaturity, 0.5);
			// Same decay term with the put legs on N(−d1) and N(−d2); at F = K it matches the
			// call: −3.776 − 2.189 + 2.567 ≈ −3.40.
			return (-1*futurePrice*Math.exp(-interestRate*timeToMaturity)*standardNormalDistribution(d1)*volatility)
				/(2*Math.pow(timeToMaturity, 0.5))
				-(interestRate*futurePrice*Math.exp(-interestRate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(-d1))
				+(interestRate*strikePrice*Math.exp(-interestRate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(-d2));
		}

		/**
		 * d2 is built in one expression here and equals d1 - σ√T from the pricing methods. The
		 * futures price does not move with the rate, so only the discount e^(-rT) does: rho is -T
		 * times the call price, -T e^(-rT)(F N(d1) - K N(d2)).
		 */
		public double callRho(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			double d2 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5))
				-volatility*Math.pow(timeToMaturity, 0.5);
			// d2 + σ√T rebuilds d1, so this is −T times the call price; the worked case gives −1 ×
			// 7.58 ≈ −7.58.
			return -timeToMaturity*Math.exp(-interestRate*timeToMaturity)*(futurePrice*PrivateMethods.cumulativeNormalDistribution(d2+volatility*Math.pow(timeToMaturity, 0.5))
				-strikePrice*PrivateMethods.cumulativeNormalDistribution(d2));
		}

		public double putRho(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {

			validateParameters(futurePrice, strikePrice, interestRate, volatility, timeToMaturity);
			// In the return, −d2 − σ√T is −d1, so the put uses the same legs as putOnFutures; at F
			// = K this equals the call rho, ≈ −7.58 in the worked case.
			double d2 = (Math.log(futurePrice/strikePrice)+0.5*Math.pow(volatility, 2)*timeToMaturity)
				/(volatility*Math.pow(timeToMaturity, 0.5))
				-volatility*Math.pow(timeToMaturity, 0.5);
			// -T times the put price, -T e^(-rT)(K N(-d2) - F N(-d1)).
			return (-1*timeToMaturity*Math.exp(-interestRate*timeToMaturity)*(strikePrice*PrivateMethods.cumulativeNormalDistribution(-d2)
				-futurePrice*PrivateMethods.cumulativeNormalDistribution(-d2-volatility*Math.pow(timeToMaturity, 0.5))));
		}

		// PRIVATE METHODS
		private void validateParameters(double futurePrice, double strikePrice, double interestRate, double volatility, double timeToMaturity) {
			// Only maturity and volatility are checked, and zero fails as well as negatives; the
			// futures price, strike and rate reach the formulas unchecked.
			if(timeToMaturity <= 0.0)
				throw new IllegalArgumentException("The timeToMaturity parameter should be greater then zero.");

			if(volatility <= 0.0)
				throw new IllegalArgumentException("The volatility parameter should be greater then zero.");
		}

		/**
		 * The standard normal density φ(x) = e^(−x²/2)/√(2π), not the cumulative function: φ(0) ≈
		 * 0.3989 and φ(0.1) ≈ 0.3970.
		 */
		private double standardNormalDistribution(double x) {
			return 1/Math.pow(2*Math.PI, 0.5)*Math.exp(-0.5*x*x);
		}
	}
}
