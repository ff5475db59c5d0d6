/*
 * Scalar context that also exposes a volatility reading through getVolatility.
 */
package syvodex.lib.finance.pricing.contexts;

public interface VolatilityContext extends ScalarContext {
  double getVolatility();
}
