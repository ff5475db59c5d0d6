/*
 * Marks a scalar context exposing its running maximum.
 */
package syvodex.lib.finance.pricing.contexts;

/**
 * A scalar context holding a running maximum.
 */
public interface MaxContext extends ScalarContext {
  double getMax();
}
