/*
 * Holds one named dependency between two nodes of a compound model, with a flag saying whether it
 * is hard.
 */
package syvodex.lib.finance.pricing.models;

import java.io.Serializable;

/**
 * A dependency between two nodes of a compound model: the node name2 reads the node name1.
 * A hard dependency makes name2's model read name1 after name1's step of the same time step.
 */
public class Dependency implements Serializable {
	public boolean hard;
	public String name1;
	public String name2;

	public Dependency(String name1, String name2, boolean hard) {
		this.name1 = name1;
		this.name2 = name2;
		this.hard = hard;
	}
}
