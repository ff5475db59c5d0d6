package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.functions.Function;

/**
 * Hull-White model dr = (f(t) - kappa r)dt + sigma dW, r(0) = r0: f is the theta(t) of the drift
 * as a function of time, kappa the speed of mean reversion.
 */
public class HullWhite extends OneFactorRateModel {
	private Function f;
	private double kappa;
	private double sigma;

	public HullWhite(String name, Function f, double kappa, double sigma, double r0) {
		super(name, r0);
		this.f = f;
		this.kappa = kappa;
		this.sigma = sigma;
	}

	protected double increment(double r, double t, double dt, double z) {
		return euler(f.getValueAt(t) - kappa * r, sigma, dt, z);
	}
}
