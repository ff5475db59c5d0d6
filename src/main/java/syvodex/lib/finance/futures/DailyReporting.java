package syvodex.lib.finance.futures;

import java.io.Serializable;

/**
 * Public facade that forwards every call to a private nested implementation holding the formulas.
 * Both classes are Serializable, so the reference field serializes with the facade.
 */
public class DailyReporting
	implements Serializable {

	private DailyReportingImplementation reference = null;

	public DailyReporting() {
		reference = new DailyReportingImplementation();
	}

	/**
	 * <p>
	 * Returns the change in position, i.e. the quantity of the new transaction
	 * minus the quantity of the old transaction.
	 * </p>
	 * This can be used to aggregate the net position or quantity when doing
	 * daily margin calculations for futures transactions
	 * @param oldPosition    quantity long or quantity short in old transaction
	 * @param newPosition    quantity long or quantity short in new transaction
	 * @return               the new position minus the old position
	 */

	public int aggregatePosition(int oldPosition, int newPosition) {
		// Result is new minus old: old 10 and new 4 give -6, a reduction. This is plain int
		// subtraction, so results beyond the int range wrap.
		return reference.aggregatePosition(oldPosition, newPosition);
	}

	/**
	 * <p>
	 * The margin position to maintain,
	 * the amount per 1 future contract.
	 * </p><p>
	 * Expiry days should be known in days,
	 * A trade done on a given day will not include the expiry day,
	 * As marking to market (loss or profit) is done on every day,
	 * except for the future's expiry day
	 * </p>
	 * @param futurePrice  the future price
	 * @param position     position, either long or short
	 * @param numberOfContracts  number of contracts
	 * @param exchangeRate  the exchange rate 1 if no exchange rate (i.e. EUR to EUR)
	 * @return             the margin amount, the amount per 1 future contract, which has to be maintained
	 */

	public double margin(double futurePrice, double position, double numberOfContracts, double exchangeRate) {
		// All four factors are multiplied: price 100, position 2, 3 contracts and rate 1.5 give
		// 900. A zero in any factor gives zero.
		return reference.margin(futurePrice, position, numberOfContracts, exchangeRate);
	}

	/**
	 * <p>
	 * Calculates the value of marking the future to market. This means calculating
	 * the profit (or loss) based on current future price and future price agreed on in contract.
	 * For short position this must be reversed - if the price in agreed contract is higher
	 * than new future price you will be making a loss, if the agreed price is lower you would
	 * be making a profit
	 * </p><p>
	 * The profit (or loss) is then portioned to the customer at the end of the day,
	 * and the contract value is updated to the new futures price (agreed future price).
	 * </p>
	 * @param oldFuturePrice  the future price agreed on in contract
	 * @param newFuturePrice  the price of the future
	 * @param position        position, either X long contracts or X short contracts
	 * @param exchangeRate  the exchange rate 1 if no exchange rate (i.e. EUR to EUR)
	 * @return                the profit or loss resulting from re negotiating the futures price
	 */

	public double markToMarket(double oldFuturePrice, double newFuturePrice, double position, double exchangeRate) {
		// There is no separate short branch. A short position is passed as a negative position,
		// which flips the sign: old 100, new 105, position -2 and rate 1 give -10.
		return reference.markToMarket(oldFuturePrice, newFuturePrice, position, exchangeRate);
	}

	/**
	 * <p>
	 * This method will return the amount of the margin maintained oin future account
	 * to match or exceed the required margin.
	 * </p><p>
	 * If the margin maintained is lower than the maintained margin requirement, then the
	 * investor will get a margin call message. The margin call requires the investor to
	 * transfer funds to the future account, to reestablish the margin maintained the
	 * initial margin.
	 * </p>
	 * @param actualMargin        the actual margin , i.e. the amount transferred to the investor from the future account (or transfered from him)
	 * @param requiredMargin      the required margin, i.e. the maintained margin, which should have been
	 * @return                     the amount that have to be transferred to the investor or from his future account,
	 * i.e. may produce a positive (negative) amount
	 * which represents amount to be transferred from future account, or a negative
	 * (positive) amount which represent an amount to be transferred to the future account
	 */

	public double excessMargin(double actualMargin, double requiredMargin) {
		// Computed as required minus actual: required 500 and actual 350 give 150, a shortfall to
		// pay in. A surplus comes out negative.
		return reference.excessMargin(actualMargin, requiredMargin);
	}

	/**
	 * <p>
	 * Calculate the exchange of value, i.e. an exchange rate is needed.
	 * other exchange methods could be implemented. Here we assume that the exchange
	 * rate is known.
	 * </p>
	 * @param rate      the exchange rate
	 * @param amount    the amount to exchange
	 * @return the exchanged amount
	 */

	public double exchange(double rate, double amount) {
		// Plain multiplication, so converting back needs the reciprocal rate.
		return reference.exchange(rate, amount);
	}

	/**
	 * <p>
	 * Adds the interest over the interval to the future price.
	 * </p>
	 * @param futurePrice             the price of the underlying over interest element after the transaction
	 * @param interestOverIntervall   the interest over the interval (previous date to present date, in the expiry date
	 *  * should be the interest from previous payoff to the expiry date)
	 * @return the future price plus the interest over the interval
	 */

	public double priceAdjustment(double futurePrice, double interestOverIntervall) {
		// The interest is an absolute amount added to the price, not a rate: 100 plus 2.5 gives
		// 102.5.
		return reference.priceAdjustment(futurePrice, interestOverIntervall);
	}


	private static class DailyReportingImplementation
		implements Serializable {

		public DailyReportingImplementation() {}

		public int aggregatePosition(int oldPosition, int newPosition) {
			return (newPosition - oldPosition);
		}

		public double margin(double futurePrice, double position, double numberOfContracts, double exchangeRate) {
			return futurePrice * position * exchangeRate * numberOfContracts;
		}

		public double markToMarket(double oldFuturePrice, double newFuturePrice, double position, double exchangeRate) {
			return (newFuturePrice - oldFuturePrice) * exchangeRate * position;
		}

		public double excessMargin(double actualMargin, double requiredMargin) {
			return requiredMargin - actualMargin;
		}

		public double exchange(double rate, double amount) {
			return rate * amount;
		}

		public double priceAdjustment(double futurePrice, double interestOverIntervall) {
			return futurePrice + interestOverIntervall;
		}

	}
}

/*
daily settlement
Description: The repricing - revaluation of the futures position, the gains or losses on a futures contract brought to the accounts daily (i.e., marked to market).
*/
