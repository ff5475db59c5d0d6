package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;

/**
 * These contexts provide the numeraire and its interpolation between time steps.
 */
public interface NumeraireContext extends ScalarContext {
  double getNumeraire();
  /**
   * Returns the numeraire at newTime, which lies between thisTime and thisTime plus dt.
   */
  double interpolate(double newTime, double thisTime, double dt) throws BondsException;
}
