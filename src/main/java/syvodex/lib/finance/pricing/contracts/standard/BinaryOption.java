/*
 * Prices a cash-or-nothing payment on the first price node at maturity, reusing VanillaOption's
 * type, strike, maturity and exercise and overriding only the payoff. The index is ignored because
 * there is one payment.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Cash-or-nothing option: pays payoff at maturity if the underlying S(T) is above the strike (CALL)
 * or below it (PUT), else nothing. S is the first price node (type 2) of the graph, read as it is:
 * under LognormalPrice, which starts at 1.0, the strike is relative to the initial price.
 * <p>
 * Its schedule and exercise are VanillaOption's; only the payoff differs.
 */
public class BinaryOption extends VanillaOption {
  private double payoff;

  /**
   * @param type   takes its values from the static constants CALL or PUT
   * @param payoff the amount paid if the option ends in the money
   * @throws InvalidParametersException if type is neither
   */
  public BinaryOption(int type, double payoff, double strike, double maturity, boolean isAmerican) throws InvalidParametersException {
    super(type, strike, 1.0, maturity, isAmerican);
    this.payoff = payoff;
  }

  public double getPayoff(int index, ContextGraph graph, StochasticDifferentialModel model) throws BondsException {
    // The price is read from the graph at maturity; the three nulls leave the lookup to the type
    // code 2.
    double priceAtMaturity = Contracts.getUnderlyingValue(maturity, graph, model, null, null, null, 2);
    // The comparison is strict, so a price equal to the strike pays nothing for either type.
    boolean inTheMoney = (type == CALL) ? priceAtMaturity > strike : priceAtMaturity < strike;
    return inTheMoney ? payoff : 0.0;
  }
}
