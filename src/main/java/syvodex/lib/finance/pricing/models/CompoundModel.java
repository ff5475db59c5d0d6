package syvodex.lib.finance.pricing.models;

/**
 * A model made of several component models, evolved together on one context graph.
 */
public interface CompoundModel {
	/**
	 * Lets the node named source read the node named target (for example the price reads the
	 * volatility: addDependency("Price.Volatility", "Price")). An unknown name throws an
	 * EvaluationException.
	 */
	void addDependency(String target, String source);
}
