/*
 * Adds k-th derivatives to Function and provides two factories. constant returns a fixed value
 * with zero derivatives. shift returns a view that calls f on every evaluation.
 */
package syvodex.lib.finance.pricing.util.functions;

/**
 * A function that also gives its derivatives; order 0 is the value itself.
 */
public interface KOrderDiff extends Function {
	double getKOrderDerivative(int k, double x);

	/**
	 * The constant function c, whose derivatives of order 1 and more are 0; the process of the
	 * constant deterministic models.
	 */
	static KOrderDiff constant(final double c) {
		return new KOrderDiff() {
			public double getValueAt(double x) {
				return c;
			}

			public double getKOrderDerivative(int k, double x) {
				return k == 0 ? c : 0.0;
			}
		};
	}

	/**
	 * f read from s on, x -> f(s + x): the process of a deterministic model updated to time s.
	 */
	static KOrderDiff shift(final KOrderDiff f, final double s) {
		return new KOrderDiff() {
			public double getValueAt(double x) {
				return f.getValueAt(s + x);
			}

			public double getKOrderDerivative(int k, double x) {
				// Only the argument moves, so by the chain rule each derivative in x equals f's
				// derivative at s + x.
				return f.getKOrderDerivative(k, s + x);
			}
		};
	}
}
