package syvodex.lib.finance.options.exotic;

/**
 * Boundary evaluated pointwise; implementations may throw checked exceptions.
 */
public interface DirichletBoundaries extends Boundaries {
	//Evaluates the boundary at x.
	public abstract double getValueAt(double x, int dim,
		boolean isLowerBoundary, double[] are,int iPar) throws Exception;
}
