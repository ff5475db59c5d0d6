/*
 * Rate model that follows a fixed curve: the public constructor builds the ForwardRate
 * interpolation once, and the initial context reads it at 0. getUpdatedModel wraps the curve
 * shifted to t through the private constructor, without rebuilding the interpolation. Example: a
 * flat curve at 0.03 prices a bond to T = 2 at exp(-0.06) ≈ 0.9418.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericSpotRateContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.ForwardRate;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic rate model: the spot rate follows the curve through (0, spotRate) and the first n
 * points (maturity[i], yield[i]), interpolated by method as {@link ForwardRate} does (CONSTANT 18,
 * LINEAR 19, SPLINE 20). Each yield is read as the spot rate at its maturity, so a zero-coupon
 * bond to T is worth exp(-integral of the curve over [0, T]). Its one node is a spot-rate context
 * (type 4) of the given name. An unknown method throws the unchecked InvalidParametersException.
 */
public class ConstantYieldCurveModel extends DeterministModel {
	private String name;
	private KOrderDiff curve;

	public ConstantYieldCurveModel(String name, double[] maturity, double[] yield, int n, int method, double spotRate) {
		// The interpolation is built here once, from the first n points and the chosen method;
		// later updates only shift it.
		this(name, new ForwardRate(maturity, yield, n, method, spotRate));
	}

	/**
	 * Private, so that a shifted curve can be wrapped directly.
	 */
	private ConstantYieldCurveModel(String name, KOrderDiff curve) {
		this.name = name;
		this.curve = curve;
	}

	public KOrderDiff getProcess(int num) {
		return curve;
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		// The curve at 0 is the point (0, spotRate), which becomes the start rate.
		return newInitialContext(new GenericSpotRateContext(name, curve.getValueAt(0.0)));
	}

	/** The rate depends on time only: the update reads the curve from t on. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		// The context is ignored, because only time moves a deterministic curve.
		return new ConstantYieldCurveModel(name, KOrderDiff.shift(curve, t));
	}
}
