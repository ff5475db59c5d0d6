/*
 * Wraps f without copying it, so each call reads f's current value at x.
 */
package syvodex.lib.finance.pricing.util.functions;

/**
 * The function a + b * f(x) of a given KOrderDiff f; its derivatives of order 1 and more are
 * b times those of f. The process of the deterministic volatility and price models.
 */
public class AffineKOrderDiff implements KOrderDiff {
	private double a;
	private double b;
	private KOrderDiff f;

	public AffineKOrderDiff(double a, double b, KOrderDiff f) {
		this.a = a;
		this.b = b;
		this.f = f;
	}

	public double getValueAt(double x) {
		return a + b * f.getValueAt(x);
	}

	public double getKOrderDerivative(int k, double x) {
		// For k = 0 the value goes through getValueAt, so a is added only there; f's own order-0
		// derivative is never called.
		return k == 0 ? getValueAt(x) : b * f.getKOrderDerivative(k, x);
	}
}
