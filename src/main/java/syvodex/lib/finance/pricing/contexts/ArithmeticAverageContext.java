/*
 * Marks a scalar context that also exposes its value as an arithmetic average.
 */
package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;

/**
 * A scalar context whose value can be read as an arithmetic average (AsianOption reads it).
 */
public interface ArithmeticAverageContext extends ScalarContext {
  double getArithmeticAverage() throws BondsException;
}
