/*
 * Renders an IQL syntax graph made of binary APPLY nodes as query text, collected in one
 * StringBuffer that the constructor fills and toString returns. print walks down the left spine of
 * applications to reach the head and asks getArity how many arguments that head takes. It then
 * hands the collected spine to a per-construct printer, which reads its arguments from the spine.
 * Surplus applications are bracketed and printed after the construct. Cons lists are walked
 * element by element, and the two-argument constructor can print a top-level list one element per
 * line.
 */
package uk.ac.evmerel.dcs.automed.qproc;

import java.util.ArrayList;

// The class responsible for converting an ASG into a String object.
class TextIQL
{
  /**
   * Output shared by all print calls; each instance renders exactly one graph, during
   * construction.
   */
  private StringBuffer query = new StringBuffer();

  /**
   * Leaf tags take no arguments and unknown symbols throw a RuntimeException; print uses the
   * result to tell a head's own arguments from surplus applications.
   */
  private int getArity(Node n)
  {
    if (n.tag()==Node.VAR)
      return 0;
    else if (n.tag()==Node.VALUE)
      return 0;
    else if (n.tag()==Node.EXTENT)
      return 0;
    else if (n.tag()==Node.PATTERN)
      return 0;
    else if (n.tag()==Node.PRIMVAR)
      return 0;
    else
    {
      if (n.tag()==Node.SYMBOL || n.tag()==Node.FUNC_SYMBOL)
      {
	String symb = n.text();
	if (symb.equals("Comp"))
	  return 2;
	else if (symb.equals("Gen"))
	  return 2;
	else if (symb.equals("Let"))
	  return 3;
	else if (symb.equals("(++)"))
	  return 2;
	else if (symb.equals("(--)"))
	  return 2;
	else if (symb.equals("Nil"))
	  return 0;
	else if (symb.equals("Cons"))
	  return 2;
	else if (symb.startsWith("Tuple"))
	  return Integer.parseInt(symb.substring(5));
	else if (symb.equals("Void"))
    return 0;
	else
	  throw new RuntimeException("A Problem.");
      }
      else
	throw new RuntimeException("A Problem.");
    }
  }

  /**
   * n is an application of Cons to an element and a tail: n.l().r() is the element and n.r() the
   * tail. Recursion stops when the tail is a SYMBOL node such as Nil, so sep appears only between
   * elements.
   */
  private void printListInside(Node n, char sep)
  {
    print(n.l().r());
    if (n.r().tag()!=Node.SYMBOL)
    {
      query.append(sep);
      printListInside(n.r(),sep);
    }

  }

  private void printLambda(ArrayList ptrs)
  {
    query.append("lambda ");
    
    // The last spine entry is the PRIMVAR head itself, and both of its children are printed after
    // the keyword.
    int pos = ptrs.size();
    print(((Node)ptrs.get(pos-1)).l());
    print(((Node)ptrs.get(pos-1)).r());
    
  }

  private void printComp(ArrayList ptrs)
  {
    int pos = ptrs.size();
   
    query.append("[");
    // pos-2 holds the innermost application, so its right child is the first argument, the result
    // expression; pos-3 holds the qualifier list.
    print(((Node)ptrs.get(pos-2)).r());
    query.append("|");
    printListInside(((Node)ptrs.get(pos-3)).r(),';');
    query.append("]");
    
  }

  private void printGen(ArrayList ptrs)
  {
    int pos = ptrs.size();
    
    print(((Node)ptrs.get(pos-2)).r());
    query.append("<-");
    print(((Node)ptrs.get(pos-3)).r());

  }


  private void printLet(ArrayList ptrs)
  {
    int pos = ptrs.size();

    query.append("let ");
    print(((Node)ptrs.get(pos-2)).r());
    query.append("=");
    print(((Node)ptrs.get(pos-3)).r());
    query.append("in ");
    print(((Node)ptrs.get(pos-4)).r());
  
  }

  private void printAppend(ArrayList ptrs)
  {
    int pos = ptrs.size();

    query.append("(");
    print(((Node)ptrs.get(pos-2)).r());
    query.append("++");
    print(((Node)ptrs.get(pos-3)).r());
    query.append(")");
  
  }

  private void printDiff(ArrayList ptrs)
  {
    int pos = ptrs.size();

    query.append("(");
    print(((Node)ptrs.get(pos-2)).r());
    query.append("--");
    print(((Node)ptrs.get(pos-3)).r());
    query.append(")");
  
  }
  
  private void printNil()
  {
    query.append("[]");
  }
  
  private void printVoid()
  {
    query.append("Void ");
  }
  
  private void printList(ArrayList ptrs)
  {
      int pos = ptrs.size();

      query.append("[");
      // The outermost Cons application is passed as a whole, because printListInside reads the
      // element and the tail from it.
      printListInside(((Node)ptrs.get(pos-3)),',');
      query.append("]");
  }

  private void printTuple(ArrayList ptrs)
  {
    int pos = ptrs.size();

    query.append("(");
    
    print(((Node)ptrs.get(pos-2)).r());

    int n = Integer.parseInt(((Node)ptrs.get(pos-1)).text().substring(5));

    // Prints arguments two to n, moving outward. For Tuple3 with pos 4, the first argument comes
    // from index 2, then 1 and 0, and the loop stops at -1.
    for (int i=pos-3; i+1>=pos-n;i--)
    {
      query.append(",");
      print(((Node)ptrs.get(i)).r());
    }
    
    query.append(")");


    
  }

 private void print(Node n)
  {
    // Collect the chain of application nodes down to its head.

    ArrayList ptrs = new ArrayList();
    ptrs.add(n);
    // ptrs runs from the root to the head, so the head sits at size()-1 and the first argument at
    // size()-2.
    while (n.tag()==Node.APPLY)
    {
      n = n.l();
      ptrs.add(n);
    }

 

    int arity = getArity(n);

    // True when the head gets more arguments than its arity, as with a higher-order result; the
    // whole expression is then bracketed.
    boolean appArtifisAb = ptrs.size()-1 > arity;

    if (appArtifisAb) query.append("( ");


    // In this phase, there exists a pointer to Symbol, FuncSymbol, PrimVar,
    // or Lambda. If the expression refers to a high order function, then
    // there exists a pointer to the function itself. 

    if (n.tag()==Node.PRIMVAR)
      printLambda(ptrs);
    else if (n.tag()==Node.FUNC_SYMBOL)
    {
      String symb = n.text();
      if (symb.equals("Comp"))
	printComp(ptrs);
      else if (symb.equals("Gen"))
	printGen(ptrs);
      else if (symb.equals("Let"))
        printLet(ptrs);
      else if (symb.equals("(++)"))
	printAppend(ptrs);
      else if (symb.equals("(--)"))
	printDiff(ptrs);
    }
    else if (n.tag()==Node.SYMBOL)
      {
	String symb = n.text();
	if (symb.equals("Nil"))
	  printNil(); 
	else if (symb.equals("Cons"))
	  printList(ptrs);
	else if (symb.startsWith("Tuple"))
	  printTuple(ptrs);
      else if (symb.equals("Void"))
        printVoid();
      }
    else if (n.tag()==Node.VAR || n.tag()==Node.VALUE ||
	     n.tag()==Node.PATTERN || n.tag()==Node.EXTENT)
      query.append(n.text() + " ");


    if (appArtifisAb)
    {
      // For Comp applied three times, ptrs has 4 entries, so i starts at 4-(2+2)=0 and prints only
      // the outermost argument.
      for (int i=ptrs.size()-(arity+2);i>=0;i--)
	print(((Node)ptrs.get(i)).r());
    }


    if (appArtifisAb)
      query.append(") ");
   

  }

  private void printListRec(Node l)
  {
    // Prints each element, then a newline, and stops at Nil.
    if (l.tag()==Node.SYMBOL && l.text().equals("Nil"))
      return;
    else
    {
      print(l.l().r());
      query.append("\n");
      printListRec(l.r());
    }
  }

  // When createAllASGs is set, query_root is a list whose elements are
  // printed one per line.

  TextIQL(Node query_root, boolean createAllASGs)
    {
      if (createAllASGs)
	printListRec(query_root);
      else
	print(query_root);
    }

  TextIQL(Node query_root)
    {
      this(query_root,false);
    }
  
  public String toString()
  {
    return query.toString();
  }
 
}
