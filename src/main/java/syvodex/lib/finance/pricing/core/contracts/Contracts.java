package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.Pricer;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contexts.ScalarContext;
import syvodex.lib.finance.pricing.contracts.CashExchange;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Class containing auxiliary methods for contracts.
 */
public class Contracts {
	/**
	 * Only static helpers are provided, so no instance is ever created.
	 */
	private Contracts() {
	}

	/** Returns the price of the asset determined by yield to maturity y of
	 * the following stream of cash-flows:<br> 
	 * value = SUM [for i = 1 to cashFlow.length] (
	 * cashFlow[i].amount * exp(-y*cashFlow[i].moment) )
	 */
	public static double YTM2price(double y, CashExchange[] cashFlow) {
		// An empty cashFlow array gives 0.0. Example: one flow of 100 at moment 1 with y = 0.05
		// gives 100 * exp(-0.05), about 95.12.
		double value = 0.0;
		for (int i = 0; i <= cashFlow.length - 1; i++) {
			value += cashFlow[i].amount * Math.exp(-y * cashFlow[i].moment);
		}
		return value;
	}

	/** Determines the value of an underlying asset of a contingent-claim contract.
	 * @param t time
	 * @param currentContext the current context graph
	 * @param model the stochastic differential model
	 * @param underlyingName underlying asset name of the context graph node. Can be <CODE>null</CODE>,
	 * in which case <CODE>underlyingContract</CODE> or <CODE>underlyingType</CODE> have to be used.
	 * @param underlyingContract underlying contract. If <CODE>null</CODE>, <CODE>underlyingName</CODE> or <CODE>underlyingType</CODE> have
	 * to be used.
	 * @param pricer an analytic contract pricer that is used if <CODE>underlyingContract</CODE> is not null.
	 * If underlying pricer is necessary, but not provided, exception is thrown.
	 * @param underlyingType If underlyingName is null and underlyingContract is null, then the first node in
	 * the context graph of that type is searched for and its value taken.
	 * @return the value of the underlying.
	 */
	public static double getUnderlyingValue(
			double t,
			ContextGraph currentContext,
			StochasticDifferentialModel model,
			String underlyingName,
			GeneralContract underlyingContract,
			Pricer pricer,
			int underlyingType


	) throws BondsException {
		// Both name and contract null selects the type lookup. A non-null contract always wins
		// over a name, and pricer is used only in that branch.
		if (underlyingName == null && underlyingContract == null)
			return ((ScalarContext)currentContext.findFirstByType(underlyingType)).getValue();
		if (underlyingContract == null)
			return ((ScalarContext)currentContext.findByName(underlyingName)).getValue();
		else
			return pricer.getFairValue(underlyingContract, model, t).getPrice();
	}

	/**
	 * Same selection rules as getUnderlyingValue, but the context graph is taken from path at time
	 * t rather than passed in.
	 */
	public static double getHistoricalUnderlyingValue(
			double t,
			Path path,
			StochasticDifferentialModel model,
			String underlyingName,
			GeneralContract underlyingContract,
			Pricer pricer,
			int underlyingType

	) throws BondsException {
				ContextGraph currentContext = path.getContextGraphAt(t);
				if (underlyingName == null && underlyingContract == null)
			return ((ScalarContext)currentContext.findFirstByType(underlyingType)).getValue();
				if (underlyingContract == null)
			return ((ScalarContext)currentContext.findByName(underlyingName)).getValue();
				else {
			// The model is first moved to the state of node 0 of the path's graph at t, so the
			// underlying's cash flows after t are priced from that historical state, on the path's
			// time step.
			StochasticDifferentialModel updatedModel = model.getUpdatedModel(currentContext.getNode(0), t);
			return pricer.getFairValue(seenFrom(underlyingContract, t), updatedModel, path.getTimeInterval()).getPrice();
		}
	}

	/**
	 * The contract as a model updated at t sees it: its cash flows after t, at their moments less t.
	 */
	private static GeneralContract seenFrom(final GeneralContract contract, final double t) {
		return new GeneralContract() {
			public double getExpiry() {
				return contract.getExpiry() - t;
			}

			public boolean needsUpdatedModel() {
				return contract.needsUpdatedModel();
			}

			public CashExchange[] getAccumulatedCashflow(double startTime, double maturityTime, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException {
				CashExchange[] cashflow = contract.getAccumulatedCashflow(startTime + t, maturityTime + t, initialPath, fullPath, model);
				for (int i = 0; i <= cashflow.length - 1; i++)
					cashflow[i].moment -= t;
				return cashflow;
			}
		};
	}
}
