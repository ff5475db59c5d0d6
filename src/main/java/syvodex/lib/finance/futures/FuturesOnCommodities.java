package syvodex.lib.finance.futures;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * A suite of futures equations for commodities.
 * 
 */
public class FuturesOnCommodities implements Serializable {

	// Reference to the nested Implementation class, which
	// is the class that implements the methods of this suite.
	private FuturesOnCommoditiesImplementation reference = null;

	/**
	 * Creates a new suite of methods
	 */
	public FuturesOnCommodities() {
		// The implementation object is created once here and never replaced, so every public
		// method delegates to the same instance. Its class also implements Serializable, so this
		// non-transient field does not stop the outer object from being serialized.
		reference = new FuturesOnCommoditiesImplementation();
	}

	/**
	 * Returns the futures price of a commodity that is held for
	 * investment purposes.
	 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity that is held for investment purposes.
	 */
	public double investmentCommodity(double S, double U, double r, Date t0, Date t1, BusinessCalendar bc) {
		// Each Date overload turns the t0 to t1 interval into a year fraction through the given
		// business calendar, then runs the same formula as the overload that takes years directly.
		// The two agree whenever they see the same year fraction.
		return reference.investmentCommodity(S, U, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity that is held for
	 * investment purposes.
	 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity that is held for investment purposes.
	 */
	public double investmentCommodity(double S, double U, double r, double u) {
		// The year-based overloads pass their arguments through unchanged. Neither this method nor
		// the implementation checks ranges, so bad inputs come back as NaN or infinite doubles
		// rather than as exceptions.
		return reference.investmentCommodity(S, U, r, u);
	}

	/**
	 * Returns the futures price of a commodity with proportionate costs that is held for
	 * investment purposes.
	 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity with proportionate costs that is held for investment purposes.
	 */
	public double investmentCommodityWithProportionateCosts(double S, double q, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.investmentCommodityWithProportionateCosts(S, q, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity with proportionate costs that is held for
	 * investment purposes.
	 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity with proportionate costs that is held for investment purposes.
	 */
	public double investmentCommodityWithProportionateCosts(double S, double q, double r, double u) {
		return reference.investmentCommodityWithProportionateCosts(S, q, r, u);
	}

	/**
	 * Returns the futures price of a commodity that is held for
	 * consumption purposes.
	 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity that is held for consumption purposes.
	 */
	public double consumptionCommodity(double S, double U, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.consumptionCommodity(S, U, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity that is held for
	 * consumption purposes.
	 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity that is held for consumption purposes.
	 */
	public double consumptionCommodity(double S, double U, double r, double u) {
		return reference.consumptionCommodity(S, U, r, u);
	}

	/**
	 * Returns the futures price of a commodity with proportionate costs that is held for consumption purposes.
	 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity with proportionate costs that is held for consumption purposes.
	 */
	public double consumptionCommodityWithProportionateCosts(double S, double q, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.consumptionCommodityWithProportionateCosts(S, q, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity with proportionate costs that is held for consumption purposes.
	 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity with proportionate costs that is held for consumption purposes.
	 */
	public double consumptionCommodityWithProportionateCosts(double S, double q, double r, double u) {
		return reference.consumptionCommodityWithProportionateCosts(S, q, r, u);
	}

	/**
	 * Returns the convenience yield implied by the futures price.
	 * <br><b>Formula:</b> y = r + log((S + U) / F) / u
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param F The futures price
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the convenience yield implied by the futures price.
	 */
	public double convenienceYield(double S, double U, double r, double F, Date t0, Date t1, BusinessCalendar bc) {
		return reference.convenienceYield(S, U, r, F, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the convenience yield implied by the futures price.
	 * <br><b>Formula:</b> y = r + log((S + U) / F) / u
	 * @param S The spot price
	 * @param U The storage cost
	 * @param r The risk free rate
	 * @param F The futures price
	 * @param u The maturity in years
	 * @return the convenience yield implied by the futures price.
	 */
	public double convenienceYield(double S, double U, double r, double F, double u) {
		return reference.convenienceYield(S, U, r, F, u);
	}

	/**
	 * Returns the convenience yield implied by the futures price with proportionate holding costs.
	 * <br><b>Formula:</b> y = r + q - log(F / S) / u
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param F The futures price
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the convenience yield implied by the futures price with proportionate holding costs.
	 */
	public double convenienceYieldWithProportionalCosts(double S, double q, double r, double F, Date t0, Date t1, BusinessCalendar bc) {
		return reference.convenienceYieldWithProportionalCosts(S, q, r, F, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the convenience yield implied by the futures price with proportionate holding costs.
	 * <br><b>Formula:</b> y = r + q - log(F / S) / u
	 * @param S The spot price
	 * @param q The proportionate holding costs
	 * @param r The risk free rate
	 * @param F The futures price
	 * @param u The maturity in years
	 * @return the convenience yield implied by the futures price with proportionate holding costs.
	 */
	public double convenienceYieldWithProportionalCosts(double S, double q, double r, double F, double u) {
		return reference.convenienceYieldWithProportionalCosts(S, q, r, F, u);
	}

	/**
	 * Returns the yield of the convenience yield implied by the cost of carry.
	 * <br><b>Formula:</b> y = r - log(F / S) / u
	 * @param S The spot price
	 * @param F The futures price
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the yield of the convenience yield implied by the cost of carry.
	 */
	public double convenienceYieldFromCarry(double S, double F, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.convenienceYieldFromCarry(S, F, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the yield of the convenience yield implied by the cost of carry.
	 * <br><b>Formula:</b> y = r - log(F / S) / u
	 * @param S The spot price
	 * @param F The futures price
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the yield of the convenience yield implied by the cost of carry.
	 */
	public double convenienceYieldFromCarry(double S, double F, double r, double u) {
		return reference.convenienceYieldFromCarry(S, F, r, u);
	}

	/**
	 * Returns the futures price of a commodity that is held for investment purposes.
	 * <br><b>Formula:</b> Se<sup>(r)u</sup>
	 * @param S The spot price
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity that is held for investment purposes.
	 */
	public double investmentCommodityWithCarry(double S, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.investmentCommodityWithCarry(S, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity that is held for investment purposes.
	 * <br><b>Formula:</b> Se<sup>(r)u</sup>
	 * @param S The spot price
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity that is held for investment purposes.
	 */
	public double investmentCommodityWithCarry(double S, double r, double u) {
		return reference.investmentCommodityWithCarry(S, r, u);
	}

	/**
	 * Returns the futures price of a commodity that is held for consumption purposes.
	 * <br><b>Formula:</b> Se<sup>(r - y)u</sup>
	 * @param S The spot price
	 * @param y The risk-adjusted continuous yield
	 * @param r The risk free rate
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the futures price of a commodity that is held for consumption purposes.
	 */
	public double consumptionCommodityWithCarry(double S, double y, double r, Date t0, Date t1, BusinessCalendar bc) {
		return reference.consumptionCommodityWithCarry(S, y, r, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the futures price of a commodity that is held for consumption purposes.
	 * <br><b>Formula:</b> Se<sup>(r - y)u</sup>
	 * @param S The spot price
	 * @param y The risk-adjusted continuous yield
	 * @param r The risk free rate
	 * @param u The maturity in years
	 * @return the futures price of a commodity that is held for consumption purposes.
	 */
	public double consumptionCommodityWithCarry(double S, double y, double r, double u) {
		return reference.consumptionCommodityWithCarry(S, y, r, u);
	}

	/**
	 * Returns the cost of carry.
	 * <br><b>Formula:</b> r = log(F / S) / u
	 * @param S The spot price
	 * @param F The futures price
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the cost of carry.
	 */
	public double costOfCarry(double S, double F, Date t0, Date t1, BusinessCalendar bc) {
		return reference.costOfCarry(S, F, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the cost of carry.
	 * <br><b>Formula:</b> r = log(F / S) / u
	 * @param S The spot price
	 * @param F The futures price
	 * @param u The maturity in years
	 * @return the cost of carry.
	 */
	public double costOfCarry(double S, double F, double u) {
		return reference.costOfCarry(S, F, u);
	}

	/**
	 * Returns the cost of carry for a commodity that is held for consumption purposes.
	 * <br><b>Formula:</b> r = log(F / S) / u  + y
	 * @param S The spot price
	 * @param F The futures price
	 * @param y The risk-adjusted continuous yield
	 * @param t0 Start date
	 * @param t1 End date
	 * @param bc Business calendar to be used
	 * @return the cost of carry for a commodity that is held for consumption purposes.
	 */
	public double costOfCarryForConsumption(double S, double F, double y, Date t0, Date t1, BusinessCalendar bc) {
		return reference.costOfCarryForConsumption(S, F, y, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
	}

	/**
	 * Returns the cost of carry for a commodity that is held for consumption purposes.
	 * <br><b>Formula:</b> r = log(F / S) / u  + y
	 * @param S The spot price
	 * @param F The futures price
	 * @param y The risk-adjusted continuous yield
	 * @param u The maturity in years
	 * @return the cost of carry for a commodity that is held for consumption purposes.
	 */
	public double costOfCarryForConsumption(double S, double F, double y, double u) {
		return reference.costOfCarryForConsumption(S, F, y, u);
	}

	/**
	 * Implementator
	 * A suite of futures equations for commodities.
	 */
	private static class FuturesOnCommoditiesImplementation implements Serializable {

		/**
		 * Returns the futures price of a commodity that is held for
		 * investment purposes.
		 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
		 * @param S The spot price
		 * @param U The storage cost
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity that is held for investment purposes.
		 */
		public double investmentCommodity(double S, double U, double r, double u) {
			// Storage cost U is added to the spot price before compounding, so it is treated as an
			// amount paid up front. Example: S = 100, U = 2, r = 0.05, u = 1 gives 102 * e^0.05 =
			// 107.23. With u = 0 the result is just S + U.
			return (S + U)*Math.exp(r*u);
		}

		/**
		 * Returns the futures price of a commodity with proportionate costs that is held for investment purposes.
		 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
		 * @param S The spot price
		 * @param q The proportionate holding costs
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity with proportionate costs that is held for investment purposes.
		 */
		public double investmentCommodityWithProportionateCosts(double S, double q, double r, double u) {
			// Holding costs enter as an extra continuous rate on top of r. Example: S = 100, r =
			// 0.05, q = 0.01, u = 0.5 gives 100 * e^0.03 = 103.05. A negative q lowers the price
			// the way a yield would.
			return S*Math.exp((r + q)*u);
		}

		/**
		 * Returns the futures price of a commodity that is held for
		 * consumption purposes.
		 * <br><b>Formula:</b> (S + U)e<sup>ru</sup>
		 * @param S The spot price
		 * @param U The storage cost
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity that is held for consumption purposes.
		 */
		public double consumptionCommodity(double S, double U, double r, double u) {
			// Uses the same expression as investmentCommodity, so for the same inputs both return
			// the same price.
			return (S + U)*Math.exp(r*u);
		}

		/**
		 * Returns the futures price of a commodity with proportionate costs that is held for consumption purposes.
		 * <br><b>Formula:</b> Se<sup>(r + q)u</sup>
		 * @param S The spot price
		 * @param q The proportionate holding costs
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity with proportionate costs that is held for consumption purposes.
		 */
		public double consumptionCommodityWithProportionateCosts(double S, double q, double r, double u) {
			// Uses the same expression as investmentCommodityWithProportionateCosts, so for the
			// same inputs both return the same price.
			return S*Math.exp((r + q)*u);
		}

		/**
		 * Returns the convenience yield implied by the futures price.
		 * <br><b>Formula:</b> y = r + log((S + U) / F) / u
		 * @param S The spot price
		 * @param U The storage cost
		 * @param r The risk free rate
		 * @param F The futures price
		 * @param u The maturity in years
		 * @return the convenience yield implied by the futures price.
		 */
		public double convenienceYield(double S, double U, double r, double F, double u) {
			// Solves F = (S + U)e^((r - y)u) for y. Example: S = 100, U = 2, r = 0.05, F = 105, u
			// = 1 gives 0.05 + log(102/105) = 0.05 - 0.0290 = 0.0210. With u = 0 the division
			// yields an infinite or NaN value. A ratio (S + U) / F at or below zero makes the
			// logarithm -Infinity or NaN.
			return r + (Math.log((S + U) / F) - Math.log(1)) / u;
		}

		/**
		 * Returns the convenience yield implied by the futures price with proportionate holding costs.
		 * <br><b>Formula:</b> y = r + q - log(F / S) / u
		 * @param S The spot price
		 * @param q The proportionate holding costs
		 * @param r The risk free rate
		 * @param F The futures price
		 * @param u The maturity in years
		 * @return the convenience yield implied by the futures price with proportionate holding costs.
		 */
		public double convenienceYieldWithProportionalCosts(double S, double q, double r, double F, double u) {
			// Solves F = S e^((r + q - y)u) for y. Example: S = 100, F = 104, r = 0.05, q = 0.01,
			// u = 1 gives 0.06 - 0.0392 = 0.0208. The logarithms are taken separately, so two
			// negative prices give NaN here, whereas log(F/S) would give a finite value.
			return r + q - (Math.log(F) - Math.log(S))/u;
		}

		/**
		 * Returns the yield of the convenience yield implied by the cost of carry.
		 * <br><b>Formula:</b> y = r - log(F / S) / u
		 * @param S The spot price
		 * @param F The futures price
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the yield of the convenience yield implied by the cost of carry.
		 */
		public double convenienceYieldFromCarry(double S, double F, double r, double u) {
			// Inverts consumptionCommodityWithCarry: passing F = S e^((r - y)u) back returns y.
			// Example: S = 100, F = 104, r = 0.05, u = 1 gives 0.05 - 0.0392 = 0.0108. With u = 0,
			// 1.0/u is infinite.
			return r - (1.0/u)*Math.log(F/S);
		}

		/**
		 * Returns the futures price of a commodity that is held for investment purposes.
		 * <br><b>Formula:</b> Se<sup>(r)u</sup>
		 * @param S The spot price
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity that is held for investment purposes.
		 */
		public double investmentCommodityWithCarry(double S, double r, double u) {
			// Pure carry with no storage cost or yield, equal to
			// investmentCommodityWithProportionateCosts with q = 0. costOfCarry inverts it and
			// returns r.
			return S*Math.exp(r*u);
		}

		/**
		 * Returns the futures price of a commodity that is held for consumption purposes.
		 * <br><b>Formula:</b> Se<sup>(r - y)u</sup>
		 * @param S The spot price
		 * @param y The risk-adjusted continuous yield
		 * @param r The risk free rate
		 * @param u The maturity in years
		 * @return the futures price of a commodity that is held for consumption purposes.
		 */
		public double consumptionCommodityWithCarry(double S, double y, double r, double u) {
			// Example: S = 100, r = 0.05, y = 0.02, u = 2 gives 100 * e^0.06 = 106.18. When y
			// exceeds r, the futures price falls below spot.
			return S*Math.exp((r-y)*u);
		}

		/**
		 * Returns the cost of carry.
		 * <br><b>Formula:</b> r = log(F / S) / u
		 * @param S The spot price
		 * @param F The futures price
		 * @param u The maturity in years
		 * @return the cost of carry.
		 */
		public double costOfCarry(double S, double F, double u) {
			// Annualised log growth from spot to futures price. Example: S = 100, F = 105, u = 0.5
			// gives log(1.05) / 0.5 = 0.0976. With u = 0, even F equal to S gives NaN, because
			// Infinity * 0 is NaN.
			return (1.0/u)*Math.log(F/S);
		}

		/**
		 * Returns the cost of carry for a commodity that is held for consumption purposes.
		 * <br><b>Formula:</b> r = log(F / S) / u  + y
		 * @param S The spot price
		 * @param F The futures price
		 * @param y The risk-adjusted continuous yield
		 * @param u The maturity in years
		 * @return the cost of carry for a commodity that is held for consumption purposes.
		 */
		public double costOfCarryForConsumption(double S, double F, double y, double u) {
			// Adding y back inverts consumptionCommodityWithCarry with respect to r: feeding F = S
			// e^((r - y)u) returns r.
			return (1.0/u)*Math.log(F/S) + y;
		}
	} // FuturesOnCommoditiesImplementation

// End of FuturesOnCommodities
}
