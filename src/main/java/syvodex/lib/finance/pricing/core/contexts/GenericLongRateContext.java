/*
 * Wraps a scalar context so that the long-rate interface maps onto its single value: setLongRate
 * writes that value and getLongRateIndex gives its slot.
 */
package syvodex.lib.finance.pricing.core.contexts;

/**
 * A scalar context holding a long interest rate, beside the spot rate of a two-factor rate model.
 * No type code is reserved for long rates, so its types are those of a scalar (0, 1): it is found
 * by name.
 */
public class GenericLongRateContext extends GenericScalarContext implements LongRateContextRW {

	/**
	 * The second argument becomes the initial long rate in variable slot 0.
	 */
	public GenericLongRateContext(String name, double rate) {
		super(name, rate, new double[0]);
	}

	public GenericLongRateContext(GenericLongRateContext contextToClone) {
		super(contextToClone);
	}

	public void setLongRate(double rate) {
		setValue(rate);
	}

	/**
	 * Always 0, the only variable slot of a scalar context.
	 */
	public int getLongRateIndex() {
		return getValueIndex();
	}

	public Object clone() {
		// Uses the copy constructor, so the clone stays a GenericLongRateContext rather than
		// becoming a plain scalar.
		return new GenericLongRateContext(this);
	}

}
