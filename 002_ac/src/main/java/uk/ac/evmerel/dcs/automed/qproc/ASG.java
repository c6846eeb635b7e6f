package uk.ac.evmerel.dcs.automed.qproc;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import uk.ac.ic.doc.automed.reps.Schema;

/**
 * A query is held as a tree of Node objects. Tags seen here: 1 is an application with l() applied
 * to r(), 2 is a named leaf such as Nil, 6 is a scheme reference.
 */
public class ASG
{
  /**
   * Builds a right-nested Cons chain ending in Nil. Walking backwards leaves the first element
   * outermost, so [a, b] becomes ((Cons a) ((Cons b) Nil)). The elements are linked in, not
   * copied, and an empty list gives a bare Nil.
   */
  public static ASG toASGList(ArrayList x)
  {
    Node r = new Node(Node.SYMBOL, "Nil");
    for (int i = x.size() - 1; i >= 0; i--)
    {
      Node e = (Node)x.get(i);
      r = new Node(new Node(new Node(Node.SYMBOL, "Cons"), e), r);
    }
    ASG a = new ASG();
    a.root = r;
    return a;
  }
  
  /**
   * Builds a left-nested application on a Tuple<n> head, so [a, b] becomes ((Tuple2 a) b). The
   * elements are linked in, not copied.
   */
  public static ASG toASGTuple(ArrayList x)
  {
    Node r = new Node(Node.SYMBOL, "Tuple"+x.size());
    for (int i = 0; i < x.size(); i++)
    {
      Node e = (Node)x.get(i);
      r = new Node(r, e);
    }
    ASG a = new ASG();
    a.root = r;
    return a;
  }
  
  public static ArrayList fromASGList(ASG a)
  {
    return fromASGList(a.root());
  }

  /**
   * Reverses toASGList: each element sits at the right of the left child, and the rest of the list
   * is the right child. The walk stops only on a node whose text is "Nil", and elements are
   * returned as copies.
   */
  public static ArrayList fromASGList(Node r)
  {
    ArrayList a = new ArrayList();
    while (!"Nil".equals(r.text()))
    {
      a.add(r.l().r().copyOfGraph());
      r = r.r();
    }
    return a;    
  }
  
  public static ArrayList fromASGTuple(ASG a)
  {
    return fromASGTuple(a.root());
  }

  /**
   * Recurses down the left spine to the SYMBOL head, then appends on the way back, so elements come
   * out in source order. Any SYMBOL head ends the walk, and the arity in its text is not checked.
   */
  public static ArrayList fromASGTuple(Node r)
  {
    if (r.tag() == Node.SYMBOL)
      return new ArrayList();
    else if (r.tag() == Node.APPLY)
    {
      ArrayList a = fromASGTuple(r.l());
      a.add(r.r().copyOfGraph());
      return a;
    }
    else
      throw new RuntimeException("Not a tuple.");
  }
  
  public static String fromASG(ASG a)
  {
    return fromASG(a.root());
  }

  public static String fromASG(Node r)
  {
    return new TextIQL(r).toString();
  }

  public static String formattedString(ASG a)
  {
    return formattedString(a.root());
  }

  public static String formattedString(Node r)
  {
    return new TextIQL(r, true).toString();
  }
  
  public static ArrayList listOfSchemes(ASG a)
  {
    return listOfSchemes(a.root());
  }
  
  public static ArrayList listOfSchemes(Node r)
  {
    ArrayList<String> list = new ArrayList<String>();
    makeListOfSchemes(list, r);
    return list;
  }
      
  /**
   * Depth-first through APPLY and PRIMVAR nodes, left before right, so names come out in source
   * order and repeats are kept.
   */
  private static void makeListOfSchemes(ArrayList<String> list, Node r)
  {
    if (r.tag() == Node.APPLY || r.tag() == Node.PRIMVAR)
    {
      makeListOfSchemes(list, r.l());
      makeListOfSchemes(list, r.r());
    }
    if (r.tag() == Node.EXTENT)
      list.add(r.text());
  }
  
  // no setters
  
  public Node root()
  {
    return root;
  }
  
  public String toString()
  {
    return fromASG(root);
  }
  
  public String formattedString()
  {
    return formattedString(root);
  }

  public ArrayList listOfSchemes()
  {
    return listOfSchemes(root);
  }

  // ==========================================

  public static ASG emptyQuery()
  {
    ASG a = new ASG();
    a.root = new Node(Node.SYMBOL, "Nil");
    return a;
  }
  
  public static ASG voidQuery()
  {
    ASG a = new ASG();
    a.root = new Node(Node.SYMBOL, "Void");
    return a;
  }
  
  /**
   * Rebinds every EXTENT node to schema and keeps its scheme name. The walk does not go below an
   * EXTENT node.
   */
  public static void replaceAllSchemaRefs(Node n, Schema schema)
  {
    if (n == null) return;
    if (n.tag() == Node.EXTENT)
    {
      String name = ((SchemeInfo)n.data()).scheme();
      n.setData(new SchemeInfo(schema, name));
      return;
    }
    replaceAllSchemaRefs(n.l(), schema);
    replaceAllSchemaRefs(n.r(), schema);
  }

  public static void replaceAllSchemaRefs(ASG a, Schema schema)
  {
    replaceAllSchemaRefs(a.root, schema);
  }
  
  /**
   * Like replaceAllSchemaRefs, but only fills EXTENT nodes that have no schema yet. Existing
   * bindings stay.
   */
  public static void replaceNullSchemaRefs(Node n, Schema schema)
  {
    if (n == null) return;
    if (n.tag() == Node.EXTENT)
    {
      SchemeInfo schemeInfo = (SchemeInfo)n.data();
      if (schemeInfo.schema() == null)
        n.setData(new SchemeInfo(schema, schemeInfo.scheme()));
      return;
    }
    replaceNullSchemaRefs(n.l(), schema);
    replaceNullSchemaRefs(n.r(), schema);
  }

  public static void replaceNullSchemaRefs(ASG a, Schema schema)
  {
    replaceNullSchemaRefs(a.root, schema);
  }

  // ==========================================

  private Node root;
  
  public ASG copyOfASG()
  {
    Node r = root.copyOfGraph();
    ASG a = new ASG();
    a.root = r;
    return a;
  }
  
  /**
   * Keeps a copyOfGraph of r, not r itself.
   */
  public ASG(Node r)
  {
    root = r.copyOfGraph();
  }

  public ASG(String query) throws Exception
  {
    // The value of the parse result must be the root Node, which the start action passes through
    // unchanged.
    root = (Node)new QParser(new QLexer(new StringReader(query))).parse().value;
  }

  public ASG(File file) throws Exception
  {
    FileInputStream in = new FileInputStream(file);
    try { root = (Node)new QParser(new QLexer(in)).parse().value; }
    finally { in.close(); }
  }

  private ASG(){}
}
