/*
 * Checks that evaluateGrid steps two chosen inputs of a Function by a percentage per row and
 * column around a base point while holding the rest.
 */
package syvodex.lib.finance.options.exotic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScenarioGridTest {

	@Test
	public void gridStepsTwoVariablesAndKeepsTheOthers() {
		Function f = new Function() {
			public int getNVariables() {
				return 3;
			}

			public double getValueAt(double[] x) {
				// Weights 1, 10 and 100 keep each input's share visible: at row 0, column 0 the
				// value is 90 + 20 + 4500.
				return x[0] + 10 * x[1] + 100 * x[2];
			}
		};
		// Rows step x0 = 100 by 5% (90 to 110, input at row 2), columns step x2 = 50 by 10% (45 to
		// 55, input at column 1); x1 stays 2.
		double[][] g = new ScenarioGrid().evaluateGrid(f, 5, 3, 2, 1, 0, 2, 5.0, 10.0, new double[] { 100, 2, 50 });
		assertEquals(5, g.length);
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 3; j++)
				assertEquals((90 + 5 * i) + 20 + 100 * (45 + 5 * j), g[i][j], 1e-9);
	}
}
