/*
 * Holds the nodes of one time step and the read edges between them, and maps a flat, global
 * variable index onto the node that owns it. Nodes are adopted rather than copied by addNode,
 * while addGraph, copySchema and clone copy nodes through their own clone and renumber edges by an
 * offset. Edges are stored as node indexes, so removing or reordering nodes would break them; the
 * class only ever appends. A pricing step typically writes all values with
 * applyContextGraphToVariables and later advances path memory with updateMemoryVariables.
 */
package syvodex.lib.finance.pricing.contexts;

import java.io.Serializable;
import java.util.ArrayList;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.core.contexts.ContextNotFoundException;

/**
 * The set of contexts at one time. Variables are numbered globally in node order: the variables of
 * node 0 first, then those of node 1, and so on; memory variables likewise.
 * <p>
 * An edge from node a to node b means that b reads a: a is appliable to b, b is dependent on a.
 */
public class ContextGraph implements Cloneable, Serializable {
  /**
   * List order is the global numbering of variables and memory and the index space of edges.
   */
  private ArrayList<Context> nodes = new ArrayList<Context>();
  /**
   * Pairs {appliable node index, dependent node index}.
   */
  private ArrayList<int[]> edges = new ArrayList<int[]>();

  /**
   * Adds the node (not a copy) as the last one and makes this its graph.
   */
  public void addNode(Context node) {
    nodes.add(node);
    // Re-pointing the node here lets its findAppliable and findDependent calls reach this graph.
    node.contextGraph = this;
  }

  /**
   * Adds copies of the nodes and the edges of another graph after the nodes of this one.
   */
  public void addGraph(ContextGraph other) {
    // Edge indexes of the other graph are shifted by the current size: with 3 nodes here, an edge
    // {0, 1} becomes {3, 4}.
    int offset = nodes.size();
    for (Context node : other.nodes) {
      // Each node is cloned and then adopted by this graph, so the other graph's nodes stay with
      // it.
      addNode((Context) node.clone());
    }
    for (int[] edge : other.edges) {
      edges.add(new int[]{edge[0] + offset, edge[1] + offset});
    }
  }

  /**
   * Lets the node named dependent read the node named appliable.
   */
  public void addEdge(String appliable, String dependent) throws ContextNotFoundException {
    // Both names are resolved before the edge is added, so an unknown name throws and leaves the
    // edges unchanged; with duplicate names the first node wins.
    edges.add(new int[]{nodes.indexOf(findByName(appliable)), nodes.indexOf(findByName(dependent))});
  }

  public int getNNodes() {return nodes.size();}

  public Context getNode(int index) throws ContextNotFoundException {
    if (index < 0 || index >= nodes.size()) {
      throw new ContextNotFoundException("No node " + index + " in a graph of " + nodes.size() + " nodes");
    }
    return nodes.get(index);
  }

  public Context findByName(String name) throws ContextNotFoundException {
    for (Context node : nodes) {
      // Names are compared by equals, in node order, so the first of several equal names is found.
      if (node.name.equals(name)) {
        return node;
      }
    }
    throw new ContextNotFoundException("No node named " + name);
  }

  public Context findFirstByType(int type) throws ContextNotFoundException {
    for (Context node : nodes) {
      if (node.hasType(type)) {
        return node;
      }
    }
    throw new ContextNotFoundException("No node of type " + Context.getTypeName(type));
  }

  /**
   * The first node of the given type at the other end of an edge of node: its sources when
   * appliable is true, its targets otherwise.
   */
  Context findLinked(Context node, int type, boolean appliable) throws ContextNotFoundException {
    int index = nodes.indexOf(node);
    for (int[] edge : edges) {
      // With appliable true the node must be the dependent end, edge[1], and the source edge[0] is
      // tested; otherwise the reverse. Edges are scanned in the order added, so the earliest
      // matching edge wins.
      if (edge[appliable ? 1 : 0] == index && nodes.get(edge[appliable ? 0 : 1]).hasType(type)) {
        return nodes.get(edge[appliable ? 0 : 1]);
      }
    }
    throw new ContextNotFoundException("No node of type " + Context.getTypeName(type) + (appliable ? " read by " : " reading ") + node.name);
  }

  public int getNVariables() {
    int n = 0;
    for (Context node : nodes) {
      n += node.variables.length;
    }
    return n;
  }

  public int getNMemoryVariables() {
    int n = 0;
    for (Context node : nodes) {
      n += node.memoryVariables.length;
    }
    return n;
  }

  /**
   * The index is reduced by each node's count until it fits: with nodes of 2 and 3 variables,
   * index 3 skips node 0 (3 - 2 = 1) and returns node 1's variable 1.
   */
  public double getVariable(int index) {
    for (Context node : nodes) {
      if (index < node.variables.length) {
        return node.variables[index];
      }
      index -= node.variables.length;
    }
    throw new IndexOutOfBoundsException("No variable " + index);
  }

  public void setVariable(int index, double value) {
    for (Context node : nodes) {
      if (index < node.variables.length) {
        node.variables[index] = value;
        return;
      }
      index -= node.variables.length;
    }
    throw new IndexOutOfBoundsException("No variable " + index);
  }

  public double getMemoryVariable(int index) {
    for (Context node : nodes) {
      if (index < node.memoryVariables.length) {
        return node.memoryVariables[index];
      }
      index -= node.memoryVariables.length;
    }
    throw new IndexOutOfBoundsException("No memory variable " + index);
  }

  /**
   * Sets every variable, and every memory variable unless memory is null; returns this graph.
   */
  public ContextGraph applyContextGraphToVariables(double[] variables, double[] memory) {
    // v and m walk the flat arrays in node order, so variables needs at least getNVariables
    // entries, and memory, when given, at least getNMemoryVariables.
    int v = 0;
    int m = 0;
    for (Context node : nodes) {
      for (int i = 0; i <= node.variables.length - 1; i++) {
        node.variables[i] = variables[v++];
      }
      // Testing memory in the loop condition skips memory for every node without a separate
      // branch.
      for (int i = 0; memory != null && i <= node.memoryVariables.length - 1; i++) {
        node.memoryVariables[i] = memory[m++];
      }
    }
    return this;
  }

  /**
   * Replaces the memory of every node by its getUpdatedMemoryVariables, all computed before any is
   * stored.
   */
  public void updateMemoryVariables(double newTime, double dt) throws BondsException {
    // Two passes make every node's update see the memory of the previous step; storing as it goes
    // would let later nodes read values already advanced.
    double[][] updated = new double[nodes.size()][];
    for (int n = 0; n <= nodes.size() - 1; n++) {
      updated[n] = nodes.get(n).getUpdatedMemoryVariables(newTime, dt);
    }
    for (int n = 0; n <= nodes.size() - 1; n++) {
      // The returned arrays are installed as they are, so each node's update must return storage
      // it no longer writes.
      nodes.get(n).memoryVariables = updated[n];
    }
  }

  /**
   * A graph with copies of the nodes (values included) and the same edges.
   */
  public ContextGraph copySchema() {
    ContextGraph copy = new ContextGraph();
    copy.addGraph(this);
    return copy;
  }

  public Object clone() {
    // Cloning goes through copySchema, so a clone holds new node objects, each copied by its own
    // clone, with the edges renumbered onto them.
    return copySchema();
  }
}
