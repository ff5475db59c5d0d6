package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public abstract class FixedExchangeMomentsContractCommon extends GeneralContractCommon implements FixedExchangeMomentsContract {
  /**
   * Returns the index of the first moment beyond the input time, or the number of moments if there is none.
   */
  public final int getFirstMoment(double time) {
    double moments[] = getMoments();
    for (int i = 0; i <= moments.length - 1; i++) {
      // The test is strictly greater, so a moment equal to time counts as past. With moments {1,
      // 2}, time 1 gives index 1.
      if (moments[i] > time) {
        return i;
      }
    }
    // This is also the result for an empty moments array.
    return moments.length;
  }

  public abstract double getPayoff(int transactionIndex, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException;

  public abstract double[] getMoments();
  public abstract int getNMoments();

  /**
   * This function returns the cash exchanges whose moments lie after startTime (excluded)
   * and up to maturityTime (included).
   * <p>
   * The format of the returned value is basically a vector of couples, named {@link CashExchange}.
   *
   * @param startTime    the end of the "past section" after which the payoffs should be returned (use Double.NEGATIVE_INFINITY as argument if you want all the payoffs up to the specified maturity)
   * @param maturityTime the last instant taken into account
   * @param fullPath     the path
   * @return the cash exchanges found in the interval, one per moment
   * @throws syvodex.lib.finance.pricing.BondsException
   */
  public CashExchange[] getAccumulatedCashflow(double startTime, double maturityTime, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException {
    CashExchange[] cashflow;
    double moments[] = getMoments();

    // -1 marks that no moment falls in the window; the result is then an empty array, never null.
    int firstIndex = -1;
    // The bounds come from getNMoments, which must not exceed getMoments().length.
    for (int i = 0; i <= getNMoments() - 1; i++) {
      if (startTime < moments[i] && (moments[i] < maturityTime || moments[i] == maturityTime)) {
        firstIndex = i;
        break;
      }
    }
    if (firstIndex == -1) {
      cashflow = new CashExchange[0];
    } else {
      int lastIndex = firstIndex;
      // Relies on ascending moments: the scan stops at the first moment past maturityTime.
      for (int i = firstIndex + 1; i <= getNMoments() - 1; i++) {
        if (moments[i] <= maturityTime) {
          lastIndex = i;
        } else {
          break;
        }
      }
      // One exchange per moment. For example, moments {1, 2, 3} with start 1 and maturity 3 give
      // indexes 1 to 2, so two entries.
      cashflow = new CashExchange[lastIndex - firstIndex + 1];
      for (int i = firstIndex; i <= lastIndex; i++) {
        double val = getPayoff(i, initialPath, fullPath, model);
        double moment = moments[i];
        cashflow[i - firstIndex] = new CashExchange(val, moment);
      }
    }
    return cashflow;
  }
}
