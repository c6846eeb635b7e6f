package uk.ac.ic.doc.automed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
Class TemplateExecutionRepository holds the methods of the template execution repository (TER):
the run-time argument sequences of composite transformations being invoked (table
invocation_arguments), the invocations in progress and the statements they have executed.
Each method corresponds to a SQL statement over the TER's tables.

@see uk.ac.ic.doc.automed.DataSourceRepository
*/
public class TemplateExecutionRepository{

  /**
  Name of the data source for the TER
  */
  public static String TER_DataSourceName="TER";

  static Object[][] query(String dataSourceName, String cmd, Object[] params) throws RepositoryAccessException{
    try{
      Object result = DataSourceRepository.executeStatement(dataSourceName, cmd, params);
      return result instanceof ResultSet ? Util.resultSetToArray((ResultSet)result) : null;
    }catch(SQLException | DataSourceRepositoryException ex){
      throw new RepositoryAccessException(ex.getMessage());
    }
  }

  private static Object[][] query(String cmd, Object[] params) throws RepositoryAccessException{
    return query(TER_DataSourceName, cmd, params);
  }

  private static Object[] args(int a, int b){
    return new Object[]{Integer.valueOf(a), Integer.valueOf(b)};
  }

  /**
  The first column of the rows as ints, null where there are no rows
  */
  static int[] intColumn(Object[][] rows){
    if(rows.length == 0)return null;
    int[] result = new int[rows.length];
    for(int i = 0; i < rows.length; i++)result[i] = ((Number)rows[i][0]).intValue();
    return result;
  }

  /**
  The first column of the rows as Strings, null where there are no rows
  */
  static String[] stringColumn(Object[][] rows){
    if(rows.length == 0)return null;
    String[] result = new String[rows.length];
    for(int i = 0; i < rows.length; i++)result[i] = (String)rows[i][0];
    return result;
  }

  /**
  Starts a new run-time argument sequence with the entry (argPos, value) and returns its arg_id
  */
  public static int createFirstArgument(int argPos, String value) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    int argId = ((Number)query("select nextval('invocation_arguments_arg_id_seq')", new Object[0])[0][0]).intValue();
    createArgument(argId, argPos, value);
    return argId;
  }

  public static void createArgument(int argId, int argPos, String value) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    query("insert into invocation_arguments(arg_id, arg_pos, value) values(?, ?, ?)",
          new Object[]{Integer.valueOf(argId), Integer.valueOf(argPos), value});
  }

  public static void setArgumentsValue(int argId, int argPos, String value) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    query("update invocation_arguments set value = ? where arg_id = ? and arg_pos = ?",
          new Object[]{value, Integer.valueOf(argId), Integer.valueOf(argPos)});
  }

  public static String getArgumentsValue(int argId, int argPos) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    Object[][] rows = query("select value from invocation_arguments where arg_id = ? and arg_pos = ?", args(argId, argPos));
    if(rows.length == 0)
      throw new TemplateExecutionRepositoryException("No entry at position " + argPos + " of arg_id " + argId + " in TER.invocation_arguments");
    return (String)rows[0][0];
  }

  /**
  The positions of the sequence in order, null where arg_id has no entry
  */
  public static int[] getArgumentsArgPosList(int argId) throws RepositoryAccessException{
    return intColumn(query("select arg_pos from invocation_arguments where arg_id = ? order by arg_pos", new Object[]{Integer.valueOf(argId)}));
  }

  /**
  The values of the sequence in position order, null where arg_id has no entry
  */
  public static String[] getArgumentsValueList(int argId) throws RepositoryAccessException{
    return stringColumn(query("select value from invocation_arguments where arg_id = ? order by arg_pos", new Object[]{Integer.valueOf(argId)}));
  }

  public static void removeArguments(int argId) throws RepositoryAccessException{
    query("delete from invocation_arguments where arg_id = ?", new Object[]{Integer.valueOf(argId)});
  }

  public static void createCompositeTransformationInvocation(int transId, int argId) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    query("insert into composite_transformation_invocation(trans_id, arg_id) values(?, ?)", args(transId, argId));
  }

  public static void removeCompositeTransformationInvocation(int transId) throws RepositoryAccessException{
    query("delete from composite_transformation_invocation where trans_id = ?", new Object[]{Integer.valueOf(transId)});
  }

  public static void createCompositeTransformationExecution(int transId, int pc, int stId, int argId) throws TemplateExecutionRepositoryException, RepositoryAccessException{
    query("insert into composite_transformation_execution(trans_id, pc, st_id, arg_id) values(?, ?, ?, ?)",
          new Object[]{Integer.valueOf(transId), Integer.valueOf(pc), Integer.valueOf(stId), Integer.valueOf(argId)});
  }

  public static void removeCompositeTransformationExecution(int transId) throws RepositoryAccessException{
    query("delete from composite_transformation_execution where trans_id = ?", new Object[]{Integer.valueOf(transId)});
  }

  public static boolean transidExistsInCompositeTransformationExecution(int transId) throws RepositoryAccessException{
    return query("select 1 from composite_transformation_execution where trans_id = ?", new Object[]{Integer.valueOf(transId)}).length > 0;
  }

}
