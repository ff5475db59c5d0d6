/*
 * Scalar context giving the spot rate, from which the money-market context reads its rate.
 */
package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;

public interface SpotRateContext extends ScalarContext {
  double getSpotRate() throws BondsException;
}
