package uk.ac.evmerel.dcs.automed.qproc;

import java.util.HashMap;

// Provides a way to write mutable data structures allowing sharing without
// cycles in Java. Hides implementation of tags, and represents
// data as objects.

public class Node
{
	// Tags: an application of l() to r(); a constructor symbol (Nil, Cons, TupleN, Void); a
	// lambda with its two parts; a value (number, string, boolean, Any); a variable name; a
	// scheme, its data a SchemeInfo; a pattern; a function symbol (Let, (++), (--), Comp, Gen).
	public static final int APPLY = 1;
	public static final int SYMBOL = 2;
	public static final int PRIMVAR = 3;
	public static final int VALUE = 4;
	public static final int VAR = 5;
	public static final int EXTENT = 6;
	public static final int PATTERN = 7;
	public static final int FUNC_SYMBOL = 8;

	private int tag;
	private Node l, r;
	private Object data;

	public Node(int i, Object t, Object u, Object d)
	{
		tag = i; l = (Node)t; r = (Node)u; data = d;
	}

	public Node(int i, Object t, Object u)
	{
		this(i, t, u, null);
	}

	public Node(int i, Object d)
	{
		this(i, null, null, d);
	}

	public Node(Object t, Object u)
	{
		this(APPLY, t, u, null);
	}

	private Node()
	{}

	public String text() { return data == null ? null : data.toString(); }
	public Object data() { return data; }
	public boolean isNum() { return data instanceof Double; }
	public double num() { return ((Double)data).doubleValue(); }
	public int tag() { return tag; }
	public Node l() { return l; }
	public Node r() { return r; }
	public void set_l(Node t) { l = t; }
	public void set_r(Node u) { r = u; }
	public void setData(Object d) { data = d; }
	public void setTag(int i) { tag = i; }

	// Makes this node a copy of the given node, to make it easy to replace
	// one pointer on the heap with another.
	public void mimicThisNode(Node a)
	{
		if (a == null) throw new NullPointerException();
		tag = a.tag; l = a.l; r = a.r; data = a.data;
	}
	
	// Makes a copy of this graph without copying the same node twice - the
	// principle being that if a node maps to a copy in the map, that copy
	// will be returned, shared amongst any other DAGs the original node was
	// shared amongst.
	private Node copyOfGraph(HashMap dup)
	{
		Node result = (Node)dup.get(this);
		if (result != null) return result;
		result = new Node();
		result.tag = tag;
		result.data = data;
		if (l != null) result.l = l.copyOfGraph(dup);
		if (r != null) result.r = r.copyOfGraph(dup);
		dup.put(this, result);
		return result;
	}

	public Node copyOfGraph() { return copyOfGraph(new HashMap()); }
}
