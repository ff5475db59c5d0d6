/*
 * Public interface joining the read-only LongRateContext with its write side and the scalar
 * read-write contract.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.LongRateContext;

public interface LongRateContextRW extends LongRateContext, LongRateContextW, ScalarContextRW {

}
