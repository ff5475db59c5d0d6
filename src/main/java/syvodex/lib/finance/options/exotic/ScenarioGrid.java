package syvodex.lib.finance.options.exotic;

import java.io.Serializable;

/**
 * A class that generates an array of values (a grid) for a function of
 * several variables, described by the interface Function.
 * <BR><BR> Two of the variables are varied linearly, by a percentage of their
 * input values; the point with row index iColRow and column index iColCol
 * corresponds to the input values of these two variables.
 */
 
public class ScenarioGrid implements Serializable {
	private ScenarioGridImplementation reference = null;
	
	public ScenarioGrid() {
		super();
		this.reference = new ScenarioGridImplementation();
	  }
	
	public double[][] evaluateGrid(Function function,
								   int nColRow, int nColCol, int iColRow, int iColCol,
								   int iRowVar, int iColVar, double iRowFrac, double iColFrac,
								   double[] var) {
		return reference.evaluateGrid(function, nColRow, nColCol, iColRow, iColCol,
								      iRowVar, iColVar, iRowFrac, iColFrac, var);
	}
	
	/**
	 * The ScenarioGridImplementation class, instances of which are created by the
	 * ScenarioGrid instances.
	 */
	private static class ScenarioGridImplementation implements Serializable {
		/**
		 * Creates a new instance of the ScenarioGridImplementation class.
		 */
		public ScenarioGridImplementation() {
			super();
		}

		/**
		 * Generates an array of values (a grid) for a function of several
		 * variables, described by the interface Function.
		 * @param function the function to be evaluated on the grid.
		 * @param nColRow the number of rows of the grid.
		 * @param nColCol the number of columns of the grid.
		 * @param iColRow the row index corresponding to the input value of the row variable.
		 * @param iColCol the column index corresponding to the input value of the column variable.
		 * @param iRowVar the index of the variable varied along the rows.
		 * @param iColVar the index of the variable varied along the columns.
		 * @param iRowFrac the row step, as a percentage of the input value of the row variable.
		 * @param iColFrac the column step, as a percentage of the input value of the column variable.
		 * @param var the input values of the variables.
		 */
		public double[][] evaluateGrid(Object function,
									   int nColRow, int nColCol, int iColRow, int iColCol,
									   int iRowVar, int iColVar, double iRowFrac, double iColFrac,
									   double[] var) {
			// A null function fails with NullPointerException at getNVariables. An object that is
			// not a Function fails at this cast.
			Function functionAsFunction = retrieveDeliveryAsFunction(function);
		
			// Rows vary variable iRowVar and columns vary variable iColVar. Point
			// [iColRow][iColCol] uses both input values unchanged.
			double[][] delta = new double[nColRow][nColCol];
			int vCnt = functionAsFunction.getNVariables();

			double[] varBump = java.util.Arrays.copyOf(var, vCnt);
			double valRow, valCol;
			
			// step sizes for the two variables we will vary
			valRow = iRowFrac * Math.abs(var[iRowVar]) / 100.0;
			// A zero input value gives a zero step, so that whole row or column of the grid
			// repeats one value.
			valCol = iColFrac * Math.abs(var[iColVar]) / 100.0;

			// Example: var[iRowVar] = 100, iRowFrac = 5, nColRow = 5 and iColRow = 2 give row
			// values 90, 95, 100, 105 and 110.
			for (int i = 0; i <= nColRow - 1; i++) {
				varBump[iRowVar] = var[iRowVar] + (i - iColRow) * valRow;
				for (int j = 0; j <= nColCol - 1; j++) {
					varBump[iColVar] = var[iColVar] + (j - iColCol) * valCol;
					// For each point, compute the desired value by calling
					// the value method of the object passed as an argument
					delta[i][j] = functionAsFunction.getValueAt(varBump);
				}
			}
			return delta;
		}

		/**
		 * An internal method to retrieve a Function instance from the argument.
		 * @return the Function instance from the argument, or null.
		 */
		private Function retrieveDeliveryAsFunction(Object deliveryObject) {
			return (Function) deliveryObject;
		}

	}
}
