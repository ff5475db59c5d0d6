/*
 * Marks a scalar context that also exposes its value as a geometric average.
 */
package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;

/**
 * A scalar context whose value can be read as a geometric average (AsianOption reads it).
 */
public interface GeometricAverageContext extends ScalarContext {
  double getGeometricAverage() throws BondsException;
}
