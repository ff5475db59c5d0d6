package syvodex.lib.finance.options.exotic;

/**
 * Boundary evaluated pointwise; implementations may throw checked exceptions.
 */
public interface DirichletBoundaries extends Boundaries {
	//Evaluates the boundary at x.
	public abstract double getValueAt(double x, int dim,
		boolean isUpperBoundary, double[] assetPrices,int dimensions) throws Exception;
}
