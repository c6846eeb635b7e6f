package uk.ac.ic.doc.automed;

import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Helpers shared by the repositories and their command shells.
 */
public class Util{

  /**
   * Returns args with every option value that is written onto its flag ("-dMDR") split off into
   * the next element ("-d", "MDR"). In spec, a letter followed by ':' takes a value.
   */
  public static String[] getOpts(String spec, String[] args){
    ArrayList out = new ArrayList();
    for(int i = 0; i < args.length; i++){
      String arg = args[i];
      int split = -1;
      if(arg.startsWith("-") || arg.startsWith("/")){
        for(int c = 1; c < arg.length() - 1 && split < 0; c++){
          int at = spec.indexOf(arg.charAt(c));
          if(at >= 0 && at + 1 < spec.length() && spec.charAt(at + 1) == ':')split = c + 1;
        }
      }
      if(split < 0)out.add(arg);
      else{
        out.add(arg.substring(0, split));
        out.add(arg.substring(split));
      }
    }
    return (String[])out.toArray(new String[out.size()]);
  }

  /**
   * Splits a command line into words at white space. A word in double quotes is kept whole,
   * without its quotes.
   */
  public static String[] tokenize(String line){
    ArrayList words = new ArrayList();
    StringBuffer word = null;
    boolean quoted = false;
    for(int i = 0; i < line.length(); i++){
      char ch = line.charAt(i);
      if(ch == '"'){
        if(word == null)word = new StringBuffer();
        quoted = !quoted;
      }
      else if(Character.isWhitespace(ch) && !quoted){
        if(word != null)words.add(word.toString());
        word = null;
      }
      else{
        if(word == null)word = new StringBuffer();
        word.append(ch);
      }
    }
    if(word != null)words.add(word.toString());
    return (String[])words.toArray(new String[words.size()]);
  }

  /**
   * Prints a failed statement and the error it gave.
   */
  public static void printSQLFeedback(Object result, PrintStream out, String cmd){
    out.println("Statement failed: " + cmd);
    if(result instanceof Throwable)out.println(((Throwable)result).getMessage());
  }

  /**
   * Reads all rows of rs: a row each, its column values as JDBC returns them.
   */
  public static Object[][] resultSetToArray(ResultSet rs) throws SQLException{
    ResultSetMetaData md = rs.getMetaData();
    int columns = md.getColumnCount();
    ArrayList rows = new ArrayList();
    while(rs.next()){
      Object[] row = new Object[columns];
      for(int c = 0; c < columns; c++)row[c] = rs.getObject(c + 1);
      rows.add(row);
    }
    rs.getStatement().close();
    return (Object[][])rows.toArray(new Object[rows.size()][]);
  }

}
