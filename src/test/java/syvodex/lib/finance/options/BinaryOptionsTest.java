/*
 * Checks cash-or-nothing pay-offs: the call pays the full 10 at and above the strike, while the
 * put pays only strictly below it.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryOptionsTest {

	@Test
	public void payOffsAtAboveAndBelowTheStrike() {
		BinaryOptions b = new BinaryOptions();
		assertEquals(10, b.payOffCall(101, 100, 10), 0);
		assertEquals(10, b.payOffCall(100, 100, 10), 0);
		assertEquals(0, b.payOffCall(99, 100, 10), 0);
		assertEquals(10, b.payOffPut(99, 100, 10), 0);
		assertEquals(0, b.payOffPut(100, 100, 10), 0);
	}
}
