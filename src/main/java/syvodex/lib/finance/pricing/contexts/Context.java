/*
 * Holds a named graph node's current variables and its memory variables, and delegates every
 * neighbour lookup to the graph that owns the node. Subclasses supply the type codes, the
 * dependency indexes, the memory update and the copy. The graph reads and replaces the variable
 * and memory arrays directly by package access, so their lengths fix the node's share of the
 * global numbering. The find methods need contextGraph to be set, which only happens once the node
 * is added to a graph; before that they throw a NullPointerException.
 */
package syvodex.lib.finance.pricing.contexts;

import java.io.Serializable;

import syvodex.lib.finance.pricing.BondsException;

/**
 * A named node of a {@link ContextGraph}: the state of some variables at one time, with the
 * memory variables that path-dependent nodes carry from step to step.
 * <p>
 * Edges of the graph tell which nodes a node reads ({@link #findAppliableContextOfType}) and which
 * nodes read it ({@link #findDependentContextOfType}). Type codes: 0 any, 1 scalar, 2 price,
 * 3 volatility, 4 spot rate, 9 money market, 10 numeraire, 12 arithmetic average, 13 geometric
 * average, 15 max, 16 min, 17 trigger.
 */
public abstract class Context implements Cloneable, Serializable {
  String name;
  double[] variables;
  double[] memoryVariables;
  /**
   * The graph this node belongs to; set when the node is added to a graph.
   */
  public ContextGraph contextGraph;

  /**
   * Both arrays are cloned, so later writes by the caller do not reach the node, nor writes to the
   * node the caller.
   */
  protected Context(String name, double[] variables, double[] memory) {
    this.name = name;
    this.variables = variables.clone();
    this.memoryVariables = memory.clone();
  }

  /**
   * Copies the name and the values; the copy belongs to no graph until it is added to one.
   */
  protected Context(Context source) {
    // contextGraph is not copied, so the new node answers no lookups until a graph adopts it.
    this(source.name, source.variables, source.memoryVariables);
  }

  public String getName() {return name;}

  public double getVariable(int index) {return variables[index];}

  public void setVariable(int index, double value) {variables[index] = value;}

  public double getMemoryVariable(int index) {return memoryVariables[index];}

  /**
   * The first node of the given type among the nodes this node reads (the sources of its edges).
   */
  public Context findAppliableContextOfType(int type) throws BondsException {
    // true asks the graph for an edge whose dependent end is this node and returns its source.
    return contextGraph.findLinked(this, type, true);
  }

  /**
   * The first node of the given type among the nodes that read this node.
   */
  public Context findDependentContextOfType(int type) throws BondsException {
    return contextGraph.findLinked(this, type, false);
  }

  public boolean hasType(int type) {
    int[] types = getTypes();
    // A linear scan; duplicate codes in getTypes are harmless because the first match returns.
    for (int i = 0; i <= types.length - 1; i++) {
      if (types[i] == type) {
        return true;
      }
    }
    return false;
  }

  public static String getTypeName(int type) {
    switch (type) {
    case 0: return "any";
    case 1: return "scalar";
    case 2: return "price";
    case 3: return "volatility";
    case 4: return "spot rate";
    case 9: return "money market";
    case 10: return "numeraire";
    case 12: return "arithmetic average";
    case 13: return "geometric average";
    case 15: return "max";
    case 16: return "min";
    case 17: return "trigger";
    // Codes without a name, such as 5, print as "type 5", so error messages never fail on an
    // unknown code.
    default: return "type " + type;
    }
  }

  /**
   * The type codes of this node, 0 (any) first.
   */
  public abstract int[] getTypes();

  public abstract int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int functionType) throws BondsException;

  /**
   * The memory variables after a step ending at newTime; by default they do not change.
   */
  public double[] getUpdatedMemoryVariables(double newTime, double dt) throws BondsException {
    // A fresh array is returned so the graph can install it without sharing storage with the old
    // memory.
    return memoryVariables.clone();
  }

  public abstract Object clone();
}
