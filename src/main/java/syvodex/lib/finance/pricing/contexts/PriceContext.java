/*
 * Scalar context that also exposes a price reading through getPrice.
 */
package syvodex.lib.finance.pricing.contexts;

public interface PriceContext extends ScalarContext {
  double getPrice();
}
