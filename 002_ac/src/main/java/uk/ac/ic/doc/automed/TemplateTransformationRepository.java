/*
 * Reads and writes the TTR's tables through TemplateExecutionRepository.query on the data source
 * named by TTR_DataSourceName, which turns SQL and data source failures into
 * RepositoryAccessException. Lookups that must find a row go through single, which throws
 * TemplateTransformationRepositoryException when there is none, while list lookups give null for
 * no rows through intColumn and stringColumn. Setters, and inserts of argument definitions,
 * program statements and returned values, first call getCompositeTransformationName so that an
 * unknown trans_id fails before anything is written. A template argument sequence is begun by
 * createFirstArgument, which draws its arg_id, and is extended by createArgument under that same
 * arg_id.
 */
package uk.ac.ic.doc.automed;

/**
Class TemplateTransformationRepository holds the methods of the template transformations
repository (TTR): composite transformations, their argument definitions, their programs of
statements, their returned values, and the template argument sequences (table arguments) that
statements and returned values take.
Each method corresponds to a SQL statement over the TTR's tables.

@see uk.ac.ic.doc.automed.DataSourceRepository
*/
public class TemplateTransformationRepository{

  /**
  Name of the data source for the TTR
  */
  public static String TTR_DataSourceName="TTR";

  /**
   * Shares the TER's query with the TTR's data source name, so a statement that yields an update
   * count rather than a ResultSet comes back as null; the inserts, updates and deletes below
   * ignore that result.
   */
  private static Object[][] query(String cmd, Object[] params) throws RepositoryAccessException{
    return TemplateExecutionRepository.query(TTR_DataSourceName, cmd, params);
  }

  /**
   * The single parameter of a statement keyed by one id; it is also used for arg_id lookups.
   */
  private static Object[] id(int transId){
    return new Object[]{Integer.valueOf(transId)};
  }

  /**
  The one value that a query for a composite transformation gives; an exception where none
  */
  private static Object single(String cmd, Object[] params, String what) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Only the first row's first column is used, so any further matching rows are ignored.
    Object[][] rows = query(cmd, params);
    // The message is built from what, e.g. "No composite transformation with trans_id 7 in the
    // TTR".
    if(rows.length == 0)throw new TemplateTransformationRepositoryException("No " + what + " in the TTR");
    return rows[0][0];
  }

  /**
  Updates the composite transformation; an exception where there is no such trans_id
  */
  private static void update(String cmd, Object value, int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Called only for its exception: an unknown trans_id throws here, so the update never runs
    // against a missing row.
    getCompositeTransformationName(transId);
    // Each update text passed in has the new value as its first ? and trans_id as its second,
    // matching this array's order.
    query(cmd, new Object[]{value, Integer.valueOf(transId)});
  }

  public static int createCompositeTransformation(String name, String description, boolean preservesEq)
  throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // This check keeps names unique at creation: a second create with the same name throws instead
    // of inserting a row.
    if(query("select trans_id from composite_transformation where name = ?", new Object[]{name}).length != 0)
      throw new TemplateTransformationRepositoryException("Composite transformation \"" + name + "\" already exists");
    // The returning clause makes the insert yield a ResultSet, so query gives a one-row array
    // whose only cell is the new trans_id.
    return ((Integer)query("insert into composite_transformation(name, description, preserves_eq) values(?, ?, ?) returning trans_id",
                           new Object[]{name, description, Boolean.valueOf(preservesEq)})[0][0]).intValue();
  }

  public static String getCompositeTransformationName(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    return (String)single("select name from composite_transformation where trans_id = ?", id(transId), "composite transformation with trans_id " + transId);
  }

  public static void setCompositeTransformationName(int transId, String name) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // An unknown trans_id throws in update; this method itself does not check the new name against
    // existing ones.
    update("update composite_transformation set name = ? where trans_id = ?", name, transId);
  }

  public static String getCompositeTransformationDescription(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    return (String)single("select description from composite_transformation where trans_id = ?", id(transId), "composite transformation with trans_id " + transId);
  }

  public static void setCompositeTransformationDescription(int transId, String description) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    update("update composite_transformation set description = ? where trans_id = ?", description, transId);
  }

  public static boolean getCompositeTransformationPreservesEquivalence(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    return ((Boolean)single("select preserves_eq from composite_transformation where trans_id = ?", id(transId), "composite transformation with trans_id " + transId)).booleanValue();
  }

  public static void setCompositeTransformationPreservesEquivalence(int transId, boolean preservesEq) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    update("update composite_transformation set preserves_eq = ? where trans_id = ?", Boolean.valueOf(preservesEq), transId);
  }

  /**
   * Throws when no row has this name; where several rows share it, single keeps only the first one
   * returned.
   */
  public static int getCompositeTransformationByName(String name) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    return ((Integer)single("select trans_id from composite_transformation where name = ?", new Object[]{name}, "composite transformation named " + name)).intValue();
  }

  /**
  The trans_ids of all composite transformations, null where there are none
  */
  public static int[] getCompositeTransformationsTransIdList() throws RepositoryAccessException{
    // intColumn gives null for no rows rather than an empty array, so callers must test for null
    // before iterating.
    return TemplateExecutionRepository.intColumn(query("select trans_id from composite_transformation order by trans_id", new Object[0]));
  }

  /**
  The trans_ids of the composite transformations that preserve equivalence, or that do not; null where none
  */
  public static int[] getCompositeTransformationsTransIdList(boolean preservesEq) throws RepositoryAccessException{
    return TemplateExecutionRepository.intColumn(query("select trans_id from composite_transformation where preserves_eq = ? order by trans_id",
                                                       new Object[]{Boolean.valueOf(preservesEq)}));
  }

  public static boolean isValidTransId(int transId) throws RepositoryAccessException{
    // Tests existence without throwing, unlike the getters: zero rows gives false.
    return query("select 1 from composite_transformation where trans_id = ?", id(transId)).length != 0;
  }

  public static void removeCompositeTransformation(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // This statement names only composite_transformation; argument definitions, program and
    // returned values have their own remove methods, and an unknown trans_id deletes nothing
    // without an error.
    query("delete from composite_transformation where trans_id = ?", id(transId));
  }

  public static void createCompositeTransformationDefinition(int transId, int pos, String name, String domain, String argKind, boolean isReturned)
  throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Existence check: an unknown trans_id throws before the insert.
    getCompositeTransformationName(transId);
    query("insert into argument_definition(trans_id, pos, name, domain, arg_kind, is_returned) values(?, ?, ?, ?, ?, ?)",
          new Object[]{Integer.valueOf(transId), Integer.valueOf(pos), name, domain, argKind, Boolean.valueOf(isReturned)});
  }

  /**
  {name, domain, arg_kind, is_returned} of the argument definition at pos
  */
  public static Object[] getCompositeTransformationDefinition(int transId, int pos) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    Object[][] rows = query("select name, domain, arg_kind, is_returned from argument_definition where trans_id = ? and pos = ?",
                            new Object[]{Integer.valueOf(transId), Integer.valueOf(pos)});
    // Throws rather than returning null, so callers need not test the row.
    if(rows.length == 0)throw new TemplateTransformationRepositoryException("No argument definition at position " + pos + " of trans_id " + transId);
    return rows[0];
  }

  /**
  The positions of the argument definitions that are returned values, or that are not; null where none
  */
  public static int[] getCompositeTransformationDefinitionArgPosList(int transId, boolean isReturned) throws RepositoryAccessException{
    // Passing true lists the positions of the returned values, passing false the positions of the
    // rest, each in pos order.
    return TemplateExecutionRepository.intColumn(query("select pos from argument_definition where trans_id = ? and is_returned = ? order by pos",
                                                       new Object[]{Integer.valueOf(transId), Boolean.valueOf(isReturned)}));
  }

  public static void removeCompositeTransformationDefinition(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Removes every argument definition of the transformation; the overload below removes only the
    // one at pos.
    query("delete from argument_definition where trans_id = ?", id(transId));
  }

  public static void removeCompositeTransformationDefinition(int transId, int pos) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    query("delete from argument_definition where trans_id = ? and pos = ?", new Object[]{Integer.valueOf(transId), Integer.valueOf(pos)});
  }

  public static void createCompositeTransformationProgram(int transId, int pc, int stId, int argId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Existence check: an unknown trans_id throws before the statement is inserted.
    getCompositeTransformationName(transId);
    query("insert into program(trans_id, pc, st_id, arg_id) values(?, ?, ?, ?)",
          new Object[]{Integer.valueOf(transId), Integer.valueOf(pc), Integer.valueOf(stId), Integer.valueOf(argId)});
  }

  public static int[] getCompositeTransformationProgramPcList(int transId) throws RepositoryAccessException{
    // This list and the two after it are each ordered by pc, so entry i of the pc, st_id and
    // arg_id lists describes the same program row, as long as nothing writes to program between
    // the calls.
    return TemplateExecutionRepository.intColumn(query("select pc from program where trans_id = ? order by pc", id(transId)));
  }

  public static int[] getCompositeTransformationProgramStIdList(int transId) throws RepositoryAccessException{
    return TemplateExecutionRepository.intColumn(query("select st_id from program where trans_id = ? order by pc", id(transId)));
  }

  public static int[] getCompositeTransformationProgramArgIdList(int transId) throws RepositoryAccessException{
    return TemplateExecutionRepository.intColumn(query("select arg_id from program where trans_id = ? order by pc", id(transId)));
  }

  public static int getCompositeTransformationProgramArgId(int transId, int pc) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // For a missing row the message reads, e.g., "No statement at pc 3 of trans_id 7 in the TTR".
    return ((Integer)single("select arg_id from program where trans_id = ? and pc = ?",
                            new Object[]{Integer.valueOf(transId), Integer.valueOf(pc)}, "statement at pc " + pc + " of trans_id " + transId)).intValue();
  }

  public static void removeCompositeTransformationProgram(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Removes the whole program of the transformation; the overload below removes one statement by
    // pc.
    query("delete from program where trans_id = ?", id(transId));
  }

  public static void removeCompositeTransformationProgram(int transId, int pc) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    query("delete from program where trans_id = ? and pc = ?", new Object[]{Integer.valueOf(transId), Integer.valueOf(pc)});
  }

  public static void createCompositeTransformationReturnedValuesDefinition(int transId, int argId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Existence check: an unknown trans_id throws before the returned_values row is inserted.
    getCompositeTransformationName(transId);
    query("insert into returned_values(trans_id, arg_id) values(?, ?)", new Object[]{Integer.valueOf(transId), Integer.valueOf(argId)});
  }

  public static int getCompositeTransformationReturnedValuesDefinitionArgId(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    return ((Integer)single("select arg_id from returned_values where trans_id = ?", id(transId), "returned values of trans_id " + transId)).intValue();
  }

  public static void setCompositeTransformationReturnedValuesDefinitionArgId(int transId, int argId) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // Called for its exception: a transformation with no returned_values row throws instead of the
    // update silently changing nothing.
    getCompositeTransformationReturnedValuesDefinitionArgId(transId);
    query("update returned_values set arg_id = ? where trans_id = ?", new Object[]{Integer.valueOf(argId), Integer.valueOf(transId)});
  }

  public static void removeCompositeTransformationReturnedValuesArgumentDefinition(int transId) throws RepositoryAccessException{
    query("delete from returned_values where trans_id = ?", id(transId));
  }

  /**
   * An unknown statement name throws the syntax repository exception, not the TTR one, so callers
   * must handle both kinds.
   */
  public static int getStatementId(String name) throws TemplateTransformationSyntaxRepositoryException, RepositoryAccessException{
    Object[][] rows = query("select st_id from statement where name = ?", new Object[]{name});
    if(rows.length == 0)throw new TemplateTransformationSyntaxRepositoryException("Unknown statement \"" + name + "\"");
    return ((Integer)rows[0][0]).intValue();
  }

  /**
  Starts a new template argument sequence with one entry and returns its arg_id
  */
  public static int createFirstArgument(int argPos, int argIdRef, int argPosRef, String value) throws RepositoryAccessException{
    // nextval on arguments_arg_id_seq gives a fresh arg_id on each call, so two sequences never
    // share one; the first entry is then inserted under it.
    int argId = ((Number)query("select nextval('arguments_arg_id_seq')", new Object[0])[0][0]).intValue();
    createArgument(argId, argPos, argIdRef, argPosRef, value);
    return argId;
  }

  public static void createArgument(int argId, int argPos, int argIdRef, int argPosRef, String value) throws RepositoryAccessException{
    // Each entry holds a value and a reference pair (argIdRef, argPosRef) at position argPos of
    // sequence argId.
    query("insert into arguments(arg_id, arg_pos, arg_id_ref, arg_pos_ref, value) values(?, ?, ?, ?, ?)",
          new Object[]{Integer.valueOf(argId), Integer.valueOf(argPos), Integer.valueOf(argIdRef), Integer.valueOf(argPosRef), value});
  }

  public static int[] getArgumentsArgPosList(int argId) throws RepositoryAccessException{
    // This list and the three after it are ordered by arg_pos, so entry i of each describes the
    // same arguments row.
    return TemplateExecutionRepository.intColumn(query("select arg_pos from arguments where arg_id = ? order by arg_pos", id(argId)));
  }

  public static int[] getArgumentsArgIdRefList(int argId) throws RepositoryAccessException{
    return TemplateExecutionRepository.intColumn(query("select arg_id_ref from arguments where arg_id = ? order by arg_pos", id(argId)));
  }

  public static int[] getArgumentsArgPosRefList(int argId) throws RepositoryAccessException{
    return TemplateExecutionRepository.intColumn(query("select arg_pos_ref from arguments where arg_id = ? order by arg_pos", id(argId)));
  }

  public static String[] getArgumentsValueList(int argId) throws RepositoryAccessException{
    return TemplateExecutionRepository.stringColumn(query("select value from arguments where arg_id = ? order by arg_pos", id(argId)));
  }

  public static String getArgumentsValue(int argId, int argPos) throws TemplateTransformationRepositoryException, RepositoryAccessException{
    // For a missing entry the message reads, e.g., "No entry at position 2 of arg_id 5 in the
    // TTR".
    return (String)single("select value from arguments where arg_id = ? and arg_pos = ?",
                          new Object[]{Integer.valueOf(argId), Integer.valueOf(argPos)}, "entry at position " + argPos + " of arg_id " + argId);
  }

}
