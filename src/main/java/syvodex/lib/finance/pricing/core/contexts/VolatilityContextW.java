/*
 * Package-private write contract for a volatility: a setter plus the variable index it occupies.
 */
package syvodex.lib.finance.pricing.core.contexts;

interface VolatilityContextW extends ScalarContextW {

	void setVolatility(double vol);
	int getVolatilityIndex();

}
