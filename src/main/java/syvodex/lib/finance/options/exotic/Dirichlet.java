package syvodex.lib.finance.options.exotic;

//Boundary condition which supplies a method for pointwise evaluation.
public abstract class Dirichlet implements DirichletBoundaries {
	//Constructor.
	public Dirichlet() throws Exception {}
	/**
	 * Final, so every subclass reports the Dirichlet boundary type.
	 */
	public final int type() {
		return ExoticOptionsConstants.BT_DIRICHLET.value();
	}
	/**
	 * Declared without throws, so implementations cannot throw checked exceptions.
	 */
	public abstract double getValueAt(double x,int dim,
		boolean isUpperBoundary, double[] assetPrices,int dimensions);
}
