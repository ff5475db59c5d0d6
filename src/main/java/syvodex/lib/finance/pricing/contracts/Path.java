package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;

/**
 * This object contains the path on which a contract is valued, on a discrete time grid.
 * <p>
 * Contexts and context graphs can be obtained at continuous times or at nodes of the discrete grid.
 */
public interface Path {
    int getNInitSteps();

    /**
     * Grid spacing; AsianOptionPathDependent never samples its average more often than this.
     */
    double getTimeInterval();

    Path getPathViewedFromNode(String nodeIdentifier);

    /**
     * Gets the context graph at a certain given time.
     *
     * @param time the time to assign to the returned context graph
     * @return a context graph containing contexts required by the client
     * @see #getContextGraphAtDiscreteTime
     */
    ContextGraph getContextGraphAt(double time) throws BondsException;

    /**
     * Same as {@link #getContextGraphAt}, but to be used only with time nodes of the discrete time grid
     * managed by the path.
     *
     * @param i the wanted time node
     * @return the context graph at the required time node
     */
    ContextGraph getContextGraphAtDiscreteTime(int i) throws BondsException;

    Context getContextAt(double time) throws BondsException;

    Context getContextAtDiscreteTime(int i) throws BondsException;

    /**
     * Time of grid node i; AsianOptionPathDependent starts its averaging at getTime(0).
     */
    double getTime(int i);

}
