/*
 * Public write contract for a spot rate, adding a setter and the rate's variable index to the
 * scalar write interface.
 */
package syvodex.lib.finance.pricing.core.contexts;

public interface SpotRateContextW extends ScalarContextW {

	void setSpotRate(double rate);
	int getSpotRateIndex();
	
}
