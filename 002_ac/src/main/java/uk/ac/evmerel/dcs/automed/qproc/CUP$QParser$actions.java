/*
 * Runs the semantic action for each reduction of the query parser on the java_cup runtime. Each
 * case reads the right-hand-side Symbols from the parse stack by their offset from TOP, builds a
 * value for the left-hand side and returns a new Symbol with it. That value is a Node tree, an
 * ArrayList that a later reduction turns into a Cons/Nil chain or a Tuple application through ASG,
 * or a plain String. Each new Symbol spans from the left position of its first consumed symbol to
 * the right position of its last. Case 1 also stops the parser, so it is the last reduction of a
 * successful parse.
 */
package uk.ac.evmerel.dcs.automed.qproc;

import java.util.ArrayList;

/**
 * Holds the action code for one parser. The switch keeps no state between calls, so each reduction
 * depends only on the stack contents it is given.
 */
class CUP$QParser$actions
{
  private final QParser parser;
  
  CUP$QParser$actions(QParser parser)
  {
    this.parser = parser;
  }
  
  /**
   * STACK holds Symbols with the rightmost right-hand-side symbol at index TOP, so TOP-k is the
   * k-th symbol from the right. The first Symbol constructor argument is the left-hand-side
   * nonterminal id, and the parser uses it for its goto step. Most *left and *right locals are
   * read but not used; positions come from the spans built in each RESULT.
   */
  public final Object CUP$QParser$do_action(
    int                        ACTION_NUMBER, 
    java_cup.runtime.lr_parser PARSER, 
    java.util.Stack            STACK, 
    int                        TOP
  )
    throws java.lang.Exception
  {
    switch (ACTION_NUMBER) {
      // Single-symbol pass-through to nonterminal 1. Value and span are unchanged.
      case 0:
        { Object RESULT =null;
 int vleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int vright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object v = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 RESULT = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, v); 
          return RESULT;}
      // Two symbols. The value comes from TOP-1, and TOP-0 supplies only the right position.
      // Nonterminal 0 is the start result, and done_parsing makes the parser return this Symbol's
      // value.
      case 1:
        { Object RESULT =null;
 int vleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int vright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object v = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;
 RESULT = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, v); 
 
  PARSER.done_parsing();
              return RESULT;}
      case 2:
        { Object RESULT =null;
 int nleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-4)).left;
 int nright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-4)).right;
 Object n = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-4)).value;
 int qAleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int qAright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object qA = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int qBleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int qBright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object qB = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        // Builds (((Let n) qA) qB) with the name as a VAR node. The rule has six symbols, so the
        // span starts at TOP-5.
        Node m = new Node(new Node(new Node(new Node(Node.FUNC_SYMBOL, "Let"), new Node(Node.VAR, (String)n)), qA), qB);
        RESULT = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-5)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // Three symbols. The operator at TOP-1 is consumed for its span only. The result is the
      // curried application ((op q1) q2), the same shape used for Let and Gen.
      case 3:
        { Object RESULT =null;
 int q1left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int q1right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object q1 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int q2left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int q2right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q2 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(new Node(new Node(Node.FUNC_SYMBOL, "(++)"), q1), q2);
        RESULT = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Same shape as the previous case with a different operator symbol. Both operand values are
      // inserted as they are, without copying.
      case 4:
        { Object RESULT =null;
 int q1left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int q1right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object q1 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int q2left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int q2right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q2 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(new Node(new Node(Node.FUNC_SYMBOL, "(--)"), q1), q2);
        RESULT = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Two adjacent expressions become one APPLY node with q1 as the function and q2 as the
      // argument. Longer runs nest to the left because q1 may already be an application.
      case 5:
        { Object RESULT =null;
 int q1left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int q1right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object q1 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;
 int q2left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int q2right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q2 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(q1, q2);
        RESULT = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // The token text is converted with new Double, so text that is not a valid decimal throws
      // NumberFormatException out of the parse. For example, "3" is stored as the Double 3.0.
      case 6:
        { Object RESULT =null;
 int nleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int nright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object n = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node m = new Node(Node.VALUE, new Double((String)n));
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // The token text is stored unchanged as a String VALUE, with no conversion.
      case 7:
        { Object RESULT =null;
 int nleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int nright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object n = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node m = new Node(Node.VALUE, (String)n);
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // An identifier becomes a VAR leaf carrying its name.
      case 8:
        { Object RESULT =null;
 int sleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int sright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object s = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(Node.VAR, (String)s);
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // No token value is read. The leaf is the constant VALUE "Any", spanning the single keyword
      // symbol.
      case 9:
        { Object RESULT =null;
 
        Node n = new Node(Node.VALUE, "Any");
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // The token text is kept as a String VALUE, like the string case above.
      case 10:
        { Object RESULT =null;
 int bleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int bright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object b = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(Node.VALUE, (String)b);
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Each reduction gets a fresh Void SYMBOL node, so trees never share this leaf.
      case 11:
        { Object RESULT =null;

        Node n = ASG.voidQuery().root();
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // A single name gives an EXTENT node with a one-argument SchemeInfo. These are the nodes
      // that listOfSchemes collects and that replaceAllSchemaRefs and replaceNullSchemaRefs
      // rebind.
      case 12:
        { Object RESULT =null;
 int sleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int sright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object s = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(Node.EXTENT, new SchemeInfo((String)s));
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Two names, at TOP-2 and TOP-0 with a separator between them, go into a two-argument
      // SchemeInfo.
      case 13:
        { Object RESULT =null;
 int hdbleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int hdbright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object hdb = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int tlbleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int tlbright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object tlb = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node n = new Node(Node.EXTENT, new SchemeInfo((String)hdb, (String)tlb));
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Five symbols. The head expression is at TOP-3 and the qualifier list at TOP-1, and the
      // span starts at TOP-4. The list becomes a Cons chain, so qualifiers [g1, g2] give ((Comp q)
      // (Cons g1 (Cons g2 Nil))).
      case 14:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-3)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-3)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-3)).value;
 int qlleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int qlright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object qlist = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;

        Node n = new Node(new Node(new Node(Node.FUNC_SYMBOL, "Comp"), q), 
                                      ASG.toASGList((ArrayList)qlist).root());
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-4)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Two symbols with no value between them give a fresh Nil node. This is the same leaf that
      // ends a Cons chain.
      case 15:
        { Object RESULT =null;
 
        Node n = ASG.emptyQuery().root();
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Three symbols with the list in the middle. For example, [a, b] becomes (Cons a (Cons b
      // Nil)), since toASGList builds from the last element backwards.
      case 16:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;

        Node n = ASG.toASGList((ArrayList)q).root();
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // The element count sets the head name, and elements apply to the left. For example, [a, b]
      // becomes ((Tuple2 a) b), which fromASGTuple unwinds back to [a, b].
      case 17:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;

        Node n = ASG.toASGTuple((ArrayList)q).root();
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Three symbols around one expression. The inner value is passed through unchanged, and only
      // the span widens to cover the outer symbols.
      case 18:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;

        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, q);
      
              return RESULT;}
      // The values come from TOP-1 and TOP-0, but the span starts at TOP-2, so the first of the
      // three symbols serves only for position.
      case 19:
        { Object RESULT =null;
 int q1left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int q1right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object q1 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;
 int q2left = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int q2right = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q2 = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        // listOfSchemes walks PRIMVAR nodes the same way it walks applications.
        Node n = new Node(Node.PRIMVAR, q1, q2);
        RESULT = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, n);
      
              return RESULT;}
      // Left-recursive list rule. The list built so far is reused and appended to in place, so
      // elements keep source order. For example, [a] followed by b gives [a, b].
      case 20:
        { Object RESULT =null;
 int qlleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int qlright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object ql = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        ((ArrayList)ql).add(q);
        RESULT = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, ql);
      
              return RESULT;}
      // Base case of the left-recursive list. It starts a new ArrayList holding the one element,
      // under nonterminal 3.
      case 21:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
        ArrayList ql = new ArrayList();
        ql.add(q);
        RESULT = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, ql);
      
              return RESULT;}
      // Right-recursive list rule. The head is inserted at index 0 of the list already built for
      // the tail, so the order is still source order. For example, s = a with [b, c] gives [a, b,
      // c]. Each insert shifts the existing elements.
      case 22:
        { Object RESULT =null;
 int sleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int sright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object s = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int slleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int slright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object sl = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        ((ArrayList)sl).add(0, s);
        RESULT = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, sl);
      
              return RESULT;}
      // Base case of the right-recursive list. It gives a one-element ArrayList under nonterminal
      // 4.
      case 23:
        { Object RESULT =null;
 int sleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int sright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object s = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
        ArrayList sl = new ArrayList();
        sl.add(s);
        RESULT = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, sl);
      
              return RESULT;}
      // Pass-through to nonterminal 5. It lets a plain expression stand wherever a generator may
      // appear.
      case 24:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        RESULT = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, q);
      
              return RESULT;}
      // The expression at TOP-2 and the value at TOP-0 give ((Gen q) n). Node n is the right
      // operand, in the same curried shape as the binary operators.
      case 25:
        { Object RESULT =null;
 int qleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int qright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object q = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int nleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int nright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object n = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        Node m = new Node(new Node(new Node(Node.FUNC_SYMBOL, "Gen"), q), n);
        RESULT = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // Three symbols with the name in the middle. The name is wrapped in angle-bracket pairs as a
      // String, so x becomes "<<x>>".
      case 26:
        { Object RESULT =null;
 int sleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).left;
 int sright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-1)).right;
 Object s = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-1)).value;

        String m = "<<"+s+">>";
        RESULT = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // Single-element case of the comma-joined string list. The value passes through unchanged
      // under nonterminal 7.
      case 27:
        { Object RESULT =null;
 int rleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int rright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object r = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        RESULT = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, r);
      
              return RESULT;}
      // Right-recursive join. The head and the already joined tail are concatenated with a comma,
      // so "a" and "b,c" give "a,b,c". Values are converted by string concatenation.
      case 28:
        { Object RESULT =null;
 int rleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left;
 int rright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).right;
 Object r = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-2)).value;
 int rlleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int rlright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object rl = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;

        String m = r+","+rl;
        RESULT = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-2)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, m);
      
              return RESULT;}
      // Pass-through to nonterminal 8. This and the next three cases differ only in which
      // right-hand symbol they accept; the value and span are unchanged.
      case 29:
        { Object RESULT =null;
 int pleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int pright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object p = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        RESULT = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, p);
      
              return RESULT;}
      // Pass-through to nonterminal 8, carrying the value and span unchanged.
      case 30:
        { Object RESULT =null;
 int tleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int tright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object t = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        RESULT = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, t);
      
              return RESULT;}
      // Pass-through to nonterminal 8, carrying the value and span unchanged.
      case 31:
        { Object RESULT =null;
 int aleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int aright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object a = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        RESULT = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, a);
      
              return RESULT;}
      // Pass-through to nonterminal 8, carrying the value and span unchanged.
      case 32:
        { Object RESULT =null;
 int cleft = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left;
 int cright = ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right;
 Object c = (Object)((java_cup.runtime.Symbol) STACK.elementAt(TOP-0)).value;
 
        RESULT = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).left, ((java_cup.runtime.Symbol)STACK.elementAt(TOP-0)).right, c);
      
              return RESULT;}
      // Any action number outside 0 to 32 ends the parse with a checked Exception rather than a
      // result.
      default:
        throw new Exception(
          "Invalid action number found in internal parse table"
        );
    }
  }

  // ==========================================
}
