/*
 * Package-private write contract for a long rate: a setter plus the variable index it occupies.
 */
package syvodex.lib.finance.pricing.core.contexts;

interface LongRateContextW extends ScalarContextW {

	void setLongRate(double rate);
	int getLongRateIndex();

}
