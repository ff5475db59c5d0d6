/*
 * Read-only contract giving the volatility of factor m up to end time t_end, which may throw
 * NotDefinedException, and the factor count.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.core.NotDefinedException;

public interface MultifactorForwardRateVolatilityContext {

    public double getVolatility( int m, double t_end )
	throws NotDefinedException;

    public int getNFactors();

}
