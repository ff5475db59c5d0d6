/*
 * Base type for contexts that each yield one double value.
 */
package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;

public interface ScalarContext {
  double getValue() throws BondsException;
}
