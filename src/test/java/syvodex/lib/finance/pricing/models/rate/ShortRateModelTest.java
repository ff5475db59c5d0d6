/*
 * Expects LongstaffSchwartz to throw BondsRuntimeException when built with 1.5, a correlation
 * outside the unit interval.
 */
package syvodex.lib.finance.pricing.models.rate;

import org.junit.Test;

import syvodex.lib.finance.pricing.core.BondsRuntimeException;

public class ShortRateModelTest {

	@Test(expected = BondsRuntimeException.class)
	public void correlationOutsideUnitIntervalIsRefused() {
		new LongstaffSchwartz("RiskFreeRate", 0.5, 1.0, 0.02, 0.03, 1.5, 0.1, 0.15, 0.1);
	}
}
