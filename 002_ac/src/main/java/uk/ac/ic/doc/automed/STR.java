package uk.ac.ic.doc.automed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
Class STR holds the methods of the schemas and transformations repository: schemas, the schema
objects they hold with their schemes, and the primitive transformations between schemas.
Each method corresponds to a SQL statement over the STR's tables, or part of a statement.

@see uk.ac.ic.doc.automed.DataSourceRepository
*/
public class STR{

  /**
  Name of the data source for the STR
  */
  public static String STR_DataSourceName="STR";

  /**
  Names of the transformation actions; action n is tranActionNames[n-1]
  */
  private static final String[] tranActionNames = {"add", "del", "ren", "ext", "con", "ident"};

  private static int debugLevel = 0;

  public static void setDebugLevel(int level){
    debugLevel = level;
  }

  /**
  Returns true when the debug level set is at least level
  */
  public static boolean atDebugLevel(int level){
    return debugLevel >= level;
  }

  private static Object executeStatement(String cmd, Object[] params)
  throws SQLException, DataSourceRepositoryException{
    return DataSourceRepository.executeStatement(STR_DataSourceName, cmd, params);
  }

  private static Object[][] query(String cmd, Object[] params)
  throws SQLException, DataSourceRepositoryException{
    return Util.resultSetToArray((ResultSet)executeStatement(cmd, params));
  }

  private static int[] column(Object[][] rows){
    int[] result = new int[rows.length];
    for(int i = 0; i < rows.length; i++)result[i] = ((Integer)rows[i][0]).intValue();
    return result;
  }

  /**
  Creates a schema and returns its sid. The three flags are stored in the schema row.
  */
  public static int createSchema(String name, boolean flag1, boolean flag2, boolean flag3)
  throws SQLException, DataSourceRepositoryException{
    return ((Integer)query("insert into schema(name, flag1, flag2, flag3) values(?, ?, ?, ?) returning sid",
                           new Object[]{name, Boolean.valueOf(flag1), Boolean.valueOf(flag2), Boolean.valueOf(flag3)})[0][0]).intValue();
  }

  public static void setSchemaName(int sid, String name)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("update schema set name = ? where sid = ?", new Object[]{name, Integer.valueOf(sid)});
  }

  /**
  Removes a schema and its record of the objects it holds
  */
  public static void removeSchema(int sid)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("delete from schema_contents where sid = ?", new Object[]{Integer.valueOf(sid)});
    executeStatement("delete from schema where sid = ?", new Object[]{Integer.valueOf(sid)});
  }

  /**
  Returns the sid of the schema with this name (the smallest, where several have it), -1 where none
  */
  public static int getSchemaId(String name)
  throws SQLException, DataSourceRepositoryException{
    Object[][] rows = query("select sid from schema where name = ? order by sid", new Object[]{name});
    return rows.length == 0 ? -1 : ((Integer)rows[0][0]).intValue();
  }

  /**
  Returns the name of the schema, null where there is no schema with this sid
  */
  public static String getSchemaName(int sid)
  throws SQLException, DataSourceRepositoryException{
    Object[][] rows = query("select name from schema where sid = ?", new Object[]{Integer.valueOf(sid)});
    return rows.length == 0 ? null : (String)rows[0][0];
  }

  /**
  Creates an object of construct cid with the given value in schema sid and returns its obid
  */
  public static int createSchemaObject(int sid, int cid, String value)
  throws SQLException, DataSourceRepositoryException{
    int obid = ((Integer)query("insert into schema_object(cid, value) values(?, ?) returning obid",
                               new Object[]{Integer.valueOf(cid), value})[0][0]).intValue();
    executeStatement("insert into schema_contents(sid, obid) values(?, ?)", new Object[]{Integer.valueOf(sid), Integer.valueOf(obid)});
    return obid;
  }

  /**
  Removes an object from the STR and from every schema that holds it
  */
  public static void removeSchemaObject(int obid)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("delete from schema_contents where obid = ?", new Object[]{Integer.valueOf(obid)});
    executeStatement("delete from schema_object where obid = ?", new Object[]{Integer.valueOf(obid)});
  }

  /**
  Returns the obids of the objects that schema sid holds, in obid order
  */
  public static int[] getSchemaObjects(int sid)
  throws SQLException, DataSourceRepositoryException{
    return column(query("select obid from schema_contents where sid = ? order by obid", new Object[]{Integer.valueOf(sid)}));
  }

  /**
  Returns {cid, value} of the object, null where there is no object with this obid
  */
  public static Object[] getSchemaObject(int obid)
  throws SQLException, DataSourceRepositoryException{
    Object[][] rows = query("select cid, value from schema_object where obid = ?", new Object[]{Integer.valueOf(obid)});
    return rows.length == 0 ? null : rows[0];
  }

  /**
  Component pos of the object's scheme refers to the object childObid
  */
  public static void createScheme(int obid, int pos, int childObid)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("insert into scheme(obid, pos, child_obid) values(?, ?, ?)",
                     new Object[]{Integer.valueOf(obid), Integer.valueOf(pos), Integer.valueOf(childObid)});
  }

  /**
  Component pos of the object's scheme is a literal
  */
  public static void createScheme(int obid, int pos, String literal)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("insert into scheme(obid, pos, literal) values(?, ?, ?)",
                     new Object[]{Integer.valueOf(obid), Integer.valueOf(pos), literal});
  }

  public static void removeAllSchemes(int obid)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("delete from scheme where obid = ?", new Object[]{Integer.valueOf(obid)});
  }

  /**
  Returns the components of the object's scheme in position order, a row {pos, child_obid, literal}
  each; child_obid is null for a literal
  */
  public static Object[][] getSchemes(int obid)
  throws SQLException, DataSourceRepositoryException{
    return query("select pos, child_obid, literal from scheme where obid = ? order by pos", new Object[]{Integer.valueOf(obid)});
  }

  /**
  Records a transformation from schema fromSid to schema toSid and returns its tid. Except for
  ident, schema toSid then holds the objects of fromSid, less fromObid for del, con and ren, and
  toObid for add, ext and ren.
  */
  public static int createTransformation(String action, int fromObid, int toObid, int fromSid, int toSid, String function, String constraint)
  throws SQLException, DataSourceRepositoryException, IntegrityException{
    int act = java.util.Arrays.asList(tranActionNames).indexOf(action) + 1;
    if(act == 0)throw new IntegrityException("Unknown transformation action \"" + action + "\"");
    Integer to = Integer.valueOf(toSid);
    if(act != 6){
      int removed = (act == 2 || act == 3 || act == 5) ? fromObid : 0;
      executeStatement("insert into schema_contents(sid, obid)" +
                       " select ?, obid from schema_contents where sid = ? and obid <> ?" +
                       " and obid not in (select obid from schema_contents where sid = ?)",
                       new Object[]{to, Integer.valueOf(fromSid), Integer.valueOf(removed), to});
      if(act == 1 || act == 3 || act == 4)
        executeStatement("insert into schema_contents(sid, obid) select ?, ?" +
                         " where not exists (select 1 from schema_contents where sid = ? and obid = ?)",
                         new Object[]{to, Integer.valueOf(toObid), to, Integer.valueOf(toObid)});
    }
    return ((Integer)query("insert into transformation(action, from_obid, to_obid, from_sid, to_sid, function, constraint_text)" +
                           " values(?, ?, ?, ?, ?, ?, ?) returning tid",
                           new Object[]{Integer.valueOf(act), Integer.valueOf(fromObid), Integer.valueOf(toObid),
                                        Integer.valueOf(fromSid), to, function, constraint})[0][0]).intValue();
  }

  /**
  Removes the transformations from schema fromSid to schema toSid
  */
  public static void removeTransformation(int fromSid, int toSid)
  throws SQLException, DataSourceRepositoryException{
    executeStatement("delete from transformation where from_sid = ? and to_sid = ?", new Object[]{Integer.valueOf(fromSid), Integer.valueOf(toSid)});
  }

  /**
  Returns the sids of the schemas that have a transformation into schema sid, null where none
  */
  public static int[] getTranFromSchema(int sid)
  throws SQLException, DataSourceRepositoryException{
    int[] sids = column(query("select distinct from_sid from transformation where to_sid = ? order by from_sid", new Object[]{Integer.valueOf(sid)}));
    return sids.length == 0 ? null : sids;
  }

  /**
  Returns the sids of the schemas that schema sid has a transformation into, null where none
  */
  public static int[] getTranToSchema(int sid)
  throws SQLException, DataSourceRepositoryException{
    int[] sids = column(query("select distinct to_sid from transformation where from_sid = ? order by to_sid", new Object[]{Integer.valueOf(sid)}));
    return sids.length == 0 ? null : sids;
  }

  /**
  Returns the first transformation recorded between the two schemas, made in either direction, as
  a row {tid, action, from_obid, to_obid, from_sid, to_sid, function, constraint}; null where none
  */
  public static Object[] getTransformation(int sidA, int sidB)
  throws SQLException, DataSourceRepositoryException{
    Object[][] rows = query("select tid, action, from_obid, to_obid, from_sid, to_sid, function, constraint_text" +
                            " from transformation where (from_sid = ? and to_sid = ?) or (from_sid = ? and to_sid = ?) order by tid",
                            new Object[]{Integer.valueOf(sidA), Integer.valueOf(sidB), Integer.valueOf(sidB), Integer.valueOf(sidA)});
    return rows.length == 0 ? null : rows[0];
  }

  /**
  Returns the name of action number act (1 to 6)
  */
  public static String getActionName(int act){
    return tranActionNames[act - 1];
  }

}
