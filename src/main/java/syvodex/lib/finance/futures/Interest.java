package syvodex.lib.finance.futures;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * A suite of methods for interest rate calculations.
 * 
 */
public class Interest implements Serializable {

	// Reference to the nested Implementation class, which
	// is the class that implements the methods of this suite.
	private InterestImplementation reference = null;

	/**
	 * Creates a new suite of interest rate methods.
	 */
	public Interest() {
		// Created once and delegated to by every method. Its class is Serializable, so the outer
		// object can be serialized.
		reference = new InterestImplementation();
	}

	/**
	 * Returns the accumulated amount for a deposit that experience a 
	 * constant yearly interest rate.
	 * <br><b>Formula:</b> A(t) = P (1 + r)<sup>t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @param P The amount of the original investment
	 * @return the accumulated amount of the deposit.
	 */
	public double deposit(double r, Date t0, Date t1, double P, BusinessCalendar bc) {
		return reference.deposit(r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc), P);
	}

	/**
	 * Returns the accumulated amount for a deposit that experience a 
	 * constant yearly interest rate.
	 * <br><b>Formula:</b> A(t) = P (1 + r)<sup>t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param t The time in years
	 * @param P The amount of the original investment
	 * @return the accumulated amount of the deposit.
	 */
	public double deposit(double r, double t, double P) {
		return reference.deposit(r, t, P);
	}

	/**
	 * Returns the new accumulated amount when an interest rate compounds more
	 * than once per year.
	 * <br><b>Formula:</b> A(t) = P (1 + r / m)<sup>m t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param m The number of compoundings per year
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @param P The amount of the original investment
	 * @return the new accumulated amount when an interest rate compounds more than once per year.
	 */
	public double depositCompounded(double r, double m, Date t0, Date t1, double P, BusinessCalendar bc) {
		return reference.depositCompounded(r, m, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc), P);
	}

	/**
	 * Returns the new accumulated amount when an interest rate compounds more
	 * than once per year.
	 * <br><b>Formula:</b> A(t) = P (1 + r / m)<sup>m t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param m The number of compoundings per year
	 * @param t The time in years
	 * @param P The amount of the original investment
	 * @return the new accumulated amount when an interest rate compounds more than once per year.
	 */
	public double depositCompounded(double r, double m, double t, double P) {
		return reference.depositCompounded(r, m, t, P);
	}

	/**
	 * Returns the amount when a deposit is continuously compounded.
	 * <br><b>Formula:</b> A(t) = P e<sup>r t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @param P The amount of the original investment
	 * @return the amount when a deposit is continuously compounded.
	 */
	public double depositContinuouslyCompounded(double r, Date t0, Date t1, double P, BusinessCalendar bc) {
		return reference.depositContinuouslyCompounded(r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc), P);
	}

	/**
	 * Returns the amount when a deposit is continuously compounded.
	 * <br><b>Formula:</b> A(t) = P e<sup>r t</sup>
	 * @param r The yearly interest rate as a decimal number
	 * @param t The time in years
	 * @param P The amount of the original investment
	 * @return the amount when a deposit is continuously compounded.
	 */
	public double depositContinuouslyCompounded(double r, double t, double P) {
		return reference.depositContinuouslyCompounded(r, t, P);
	}

	/**
	 * Returns the continuously compounded rate given the actual compounding rate.
	 * <br><b>Formula:</b> r = m log(1 + R / m)
	 * @param R The yearly interest rate
	 * @param m The number of compoundings per year
	 * @return the continuously compounded rate given the actual compounding rate.
	 */
	public double interestCompoundToContinuous(double R, double m) {
		return reference.interestCompoundToContinuous(R, m);
	}

	/**
	 * Returns the real compounding rate given that the interest rate is continuously
	 * compounded.
	 * <br><b>Formula:</b> R = m(e<sup>r/m</sup> - 1)
	 * @param r The yearly interest rate as a decimal number
	 * @param m The number of compoundings per year
	 * @return the real compounding rate given that the interest rate is continuously compounded.
	 */
	public double interestContinuousToCompound(double r, double m) {
		return reference.interestContinuousToCompound(r, m);
	}

	/**
	 * Returns the yearly interest rate when it compounds more frequently.
	 * <br><b>Formula:</b>  R' = m' ((1 + R / m)<sup>m / m'</sup> - 1)
	 * @param m The original number of compoundings per year
	 * @param m_Prime The number of compoundings per year desired
	 * @param R The yearly original interest rate.
	 * @return yearly interest rate when it compounds more frequently.
	 */
	public double interestPeriodConversion(double m, double m_Prime, double R) {
		return reference.interestPeriodConversion(m, m_Prime, R);
	}

	/**
	 * Implementator.
	 * A suite of methods for interest rate calculations.
	 */
	private static class InterestImplementation implements Serializable {

		/**
		 * Returns the accumulated amount for a deposit that experience a 
		 * constant yearly interest rate.
		 * <br><b>Formula:</b> A(t) = P (1 + r)<sup>t</sup>
		 * @param r The yearly interest rate as a decimal number
		 * @param t The time in years
		 * @param P The amount of the original investment
		 * @return the accumulated amount of the deposit.
		 */
		public double deposit(double r, double t, double P) {
			// Annual compounding that also accepts a fractional number of years. Example: P =
			// 1000, r = 0.05, t = 2 gives 1102.50. If 1 + r is negative and t is not a whole
			// number, Math.pow returns NaN.
			return P*Math.pow((1+r), t);
		}

		/**
		 * Returns the new accumulated amount when an interest rate compounds more
		 * than once per year.
		 * <br><b>Formula:</b> A(t) = P (1 + r / m)<sup>m t</sup>
		 * @param r The yearly interest rate as a decimal number
		 * @param m The number of compoundings per year
		 * @param t The time in years
		 * @param P The amount of the original investment
		 * @return the new accumulated amount when an interest rate compounds more than once per year.
		 */
		public double depositCompounded(double r, double m, double t, double P) {
			// Example: P = 1000, r = 0.12, m = 12, t = 1 gives 1000 * 1.01^12 = 1126.83. For
			// finite t, m = 0 makes the exponent 0, and Math.pow then returns 1.0 even when r / m
			// is infinite or NaN, so the result is P.
			return P*Math.pow((1+r/m), (m*t));
		}

		/**
		 * Returns the amount when a deposit is continuously compounded.
		 * <br><b>Formula:</b> A(t) = P e<sup>r t</sup>
		 * @param r The yearly interest rate as a decimal number
		 * @param t The time in years
		 * @param P The amount of the original investment
		 * @return the amount when a deposit is continuously compounded.
		 */
		public double depositContinuouslyCompounded(double r, double t, double P) {
			// The limit of depositCompounded as m grows. Example: P = 1000, r = 0.05, t = 2 gives
			// 1105.17.
			return P*Math.exp(r*t);
		}

		/**
		 * Returns the continuously compounded rate given the actual compounding rate.
		 * <br><b>Formula:</b> r = m log(1 + R / m)
		 * @param R The yearly interest rate
		 * @param m The number of compoundings per year
		 * @return the continuously compounded rate given the actual compounding rate.
		 */
		public double interestCompoundToContinuous(double R, double m) {
			// Inverse of interestContinuousToCompound for the same m. Example: R = 0.12, m = 12
			// gives 12 * log(1.01) = 0.11940. An R / m at or below -1 makes the logarithm
			// -Infinity or NaN.
			return m * Math.log(1+R/m);
		}

		/**
		 * Returns the real compounding rate given that the interest rate is continuously
		 * compounded.
		 * <br><b>Formula:</b> R = m(e<sup>r/m</sup> - 1)
		 * @param r The yearly interest rate as a decimal number
		 * @param m The number of compoundings per year
		 * @return the real compounding rate given that the interest rate is continuously compounded.
		 */
		public double interestContinuousToCompound(double r, double m) {
			// Example: r = 0.11940, m = 12 gives back R = 0.12, matching
			// interestCompoundToContinuous.
			return m * (Math.exp(r/m) - 1.0);
		}

		/**
		 * Returns the yearly interest rate when it compounds more frequently.
		 * <br><b>Formula:</b>  R' = m' ((1 + R / m)<sup>m / m'</sup> - 1)
		 * @param m The original number of compoundings per year
		 * @param m_Prime The number of compoundings per year desired
		 * @param R The yearly original interest rate.
		 * @return yearly interest rate when it compounds more frequently.
		 */
		public double interestPeriodConversion(double m, double m_Prime, double R) {
			// Keeps annual growth equal, so (1 + R/m)^m equals (1 + R'/m')^m'. This also holds
			// when m_Prime is smaller than m. Example: m = 1, m_Prime = 12, R = 0.12 gives 12 *
			// (1.12^(1/12) - 1) = 0.11387.
			return m_Prime*(Math.pow((1+R/m), (m/m_Prime)) - 1);
		}
	}

// End of Interest
}
