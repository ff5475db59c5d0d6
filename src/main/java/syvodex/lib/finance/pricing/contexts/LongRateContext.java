package syvodex.lib.finance.pricing.contexts;

/**
 * A scalar context holding a long interest rate, beside the spot rate of two-factor rate models.
 */
public interface LongRateContext extends ScalarContext {
}
