/*
 * Marks a scalar context exposing its running minimum.
 */
package syvodex.lib.finance.pricing.contexts;

/**
 * A scalar context holding a running minimum.
 */
public interface MinContext extends ScalarContext {
  double getMin();
}
