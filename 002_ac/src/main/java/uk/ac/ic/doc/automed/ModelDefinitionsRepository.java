package uk.ac.ic.doc.automed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
Class ModelDefinitionsRepository indicates those methods relevant to AutoMed's ModelDefinitionRepository.
Each method corresponds to a SQL statement over this sub-schema, or part of a
statement.

@see uk.ac.ic.doc.automed.DataSourceRepository
*/
public class ModelDefinitionsRepository{

  /**
  Name of the data source for the MDR
  */
  public static String MDR_DataSourceName="MDR";

  /**
  name of user supplied via the -u flag in main(), if any, to be used for access data source
  */
  public static String userName=null;

  /**
   * Reads the same field as getMDR_DataSourceName. Every statement in this class reads it when the
   * statement runs.
   */
  public static String getDataSourceName(){
  	return MDR_DataSourceName;
  	}
  /**
   * Writes the same field as setMDR_DataSourceName, so the change applies to every later statement
   * in this class.
   */
  public static void setDataSourceName(String dataSourceName){
  	MDR_DataSourceName = dataSourceName;
  	}

  /**
  Returns the name of the MDR data source
  @return java.lang.String
  */
  public static String getMDR_DataSourceName(){
    return MDR_DataSourceName;
  }

  /**
  Sets the name of the MDR data source
  @param mDRDataSourceName String
  */
  public static void setMDR_DataSourceName(String mDRDataSourceName){
    MDR_DataSourceName = mDRDataSourceName;
  }

  /** Sample of how to use this class directly.
     **   java uk.ac.ic.doc.automed.ModelDefinitionsRepository
     **      -h          Display help info
     **      -d <name>   Use data source <name>
     **      -u <name>   Use user name <name>
     **
     **<br><em>Note: </em>default datasouce is MDR but this can be overridden by using -d
     **
     **@param args array of strings containing the arguments to the program.  Possible args are shown above
     */
  public static void main(String[] args){
    try{
      // d and u are marked with ':' as options that take a value. The switch below reads that
      // value from the next element.
      String[] prArgs = Util.getOpts("hH?d:u:", args);
      int     nArgs = prArgs.length;
      for(int argIdx = 0; (argIdx < nArgs); argIdx++){
        System.out.println("prArgs[" + argIdx + "] = " + prArgs[argIdx]);
        // Every element must be an option, with either a '-' or a '/' prefix. Anything else ends
        // option parsing with an exception.
        if(!(prArgs[argIdx].startsWith("-") || prArgs[argIdx].startsWith("/"))){
          throw new RuntimeException("Non-option argument \"" + prArgs[argIdx] + "\" not expected here!!!");
        }
        int     nLen = prArgs[argIdx].length();
        // Starts at 1 to skip the prefix. Each later character is a flag of its own, so "-h?" is
        // read as -h and then -?.
        for(int nChar = 1; (nChar < nLen); nChar++){
          switch(prArgs[argIdx].charAt(nChar)){
            case 'h':
            case 'H':
            case '?':
              System.out.println("ModelDefinitionsRepository {options}\n" +
                                 "  -h         help\n" +
                                 "  -d name    use datasource \"name\"\n" +
                                 "  -u name    use username \"name\"");
              // System.exit never returns, so control never falls through into case 'd'.
              System.exit(0);
            case 'd':
              // -d takes the next element as its value. Java evaluates the left index first, so
              // ++argIdx moves onto the value before the right side is read. The assignment leaves
              // the array as it was, and only the index advances, so the outer loop skips the
              // value. If -d is the last element, the index runs past the array, and the outer
              // handler prints the ArrayIndexOutOfBoundsException.
              prArgs[++argIdx] = prArgs[argIdx];
              MDR_DataSourceName = prArgs[argIdx];
              break;
            case 'u':
              // Works the same way as -d: the element after -u becomes the user name, and the
              // outer loop skips it.
              prArgs[++argIdx] = prArgs[argIdx];
              userName = prArgs[argIdx];
              break;
            default:
              throw new RuntimeException("Unrecognized argument " + "-" + prArgs[argIdx].charAt(nChar) +
                                         " not expected here!!!");
          }
        }
       }
      //Set up datasource
      DataSourceRepository.setDefaultDataSource(MDR_DataSourceName);
      // The default user name is replaced only when -u was given. Otherwise the repository keeps
      // its own default.
      if(userName != null)DataSourceRepository.setDefaultUserName(userName);
      DataSourceRepository.setCommandClass(ModelDefinitionsRepository.class);
      DataSourceRepository.setCommandHelp(commandHelp);

      boolean done = false;
      BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
      System.out.println("type 'help' for list of commands)");
      // The loop ends on end of input, when readLine returns null, or on "quit" or "exit" in any
      // letter case.
      while(!done){
        System.out.print(">");
        try{
          String line = br.readLine();
          if(line == null) done = true;
          else{
            String[] commandArgs = Util.tokenize(line.trim());
            // A line that gives no tokens, such as an empty one, just shows the prompt again.
            if(commandArgs.length > 0){
              if(commandArgs[0].equalsIgnoreCase("quit") || commandArgs[0].equalsIgnoreCase("exit")){
                done = true;
              }
              else{
                try{
                  // Errors from one command are printed, and the loop goes on to the next line.
                  DataSourceRepository.dispatchCommand(commandArgs);
                }catch(DataSourceRepositoryException ex){
                  System.out.println(ex.getMessage());
                }catch(ModelDefinitionsRepositoryException ex){
                  System.out.println(ex.getMessage());
                }catch(SQLException e){
                  System.out.println(e.toString());
                }
              }
            }
          }
        }catch(Throwable thr){
          // Any other Throwable, including runtime errors from a command, is printed with its
          // stack trace and does not end the loop.
          System.out.println(thr.toString());
          thr.printStackTrace(System.out);
        }
      }
    }catch(Exception e){
      // Reached only for failures outside the command loop, such as a bad option. main then
      // returns.
      System.out.println(e.toString());
      e.printStackTrace(System.out);
    }
  }

  /**
   * Runs cmd on the data source named by MDR_DataSourceName at the moment of the call.
   * DataSourceRepository.executeStatement returns a failure as a Throwable instead of throwing it,
   * so it is rethrown here. SQLException, RuntimeException and Error are rethrown as they are, and
   * any other Throwable is wrapped in a RuntimeException. A non-null restrictToClass requires the
   * result to be an instance of that class: callers pass ResultSet for queries and Integer for
   * updates and inserts. Null skips the check.
   */
  private static Object executeStatement(String cmd, boolean noFeedback, Class restrictToClass)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object result = DataSourceRepository.executeStatement(MDR_DataSourceName, cmd, noFeedback);
    if(result instanceof Throwable){
      // The feedback is printed before the rethrow, and only when noFeedback is false.
      if(!noFeedback)Util.printSQLFeedback(result, System.out, cmd);
      if(result instanceof SQLException)throw (SQLException)result;
      else if(result instanceof RuntimeException)throw (RuntimeException)result;
      else if(result instanceof Error)throw (Error)result;
      else throw new RuntimeException("Caught unexpected Throwable sublass \"" + result.getClass().getName() + "\"");
    }
    else{
      if(restrictToClass != null && !restrictToClass.isAssignableFrom(result.getClass()))
        throw new ModelDefinitionsRepositoryException("Unexpected return type from DataSourceRepository.executeStatement: \"" + result.getClass().getName() +
                                                      "\" while expecting \"" + restrictToClass.getName() + "\"");
    }
    return result;
  }

  // Doubles single quotes so a value can be embedded in a quoted SQL string literal
  private static String sqlQuote(String value){
    // Example: it's becomes it''s. A null value stays null, and string concatenation then writes
    // it as the text null, so the statement compares against the literal 'null'.
    return value == null ? null : value.replaceAll("'", "''");
  }

  /**
  Creates a new model with a given name and returns its model id.
  Note that model names must be unique
  @param name name of model to be created
  @return mid of new model
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if a model with this name already exists
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int createModel(String name)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Model names are kept unique by checking before the insert. An existing name raises an
    // exception that carries that model's MID, and nothing is inserted.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"MID\" from model" +
                                                " where name = '" + sqlQuote(name) + "'",
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) != 0)
      throw new ModelDefinitionsRepositoryException("Model \"" + name + "\" already exists with MID=" + ((Integer)Array.get(Array.get(result, 0), 0)).intValue());
    // Only the Integer type of the insert result is checked, so the MID given to the new row is
    // read back by name in the next query. That lookup depends on the name being unique, which the
    // check above keeps.
    executeStatement(
      "insert into model(name)" +
      " values('" + sqlQuote(name) + "')", false,
      Integer.class);
    result = Util.resultSetToArray((ResultSet)executeStatement(
                                     "select \"MID\" from model" +
                                     " where name = '" + sqlQuote(name) + "'",
                                     false,
                                     ResultSet.class));
    return((Integer)result[0][0]).intValue();
  }

  /**
  Removes the model with a specified model id.
  @param mid model id of the model to be removed
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void removeModel(int mid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getModelName(mid);//Has side effect of throwing exception if mid is not the MID of any model in the MDR
    executeStatement("delete from model" +
                     " where \"MID\" = " + mid + "",
                     true,
                     null);
  }

  /**
  Returns array of MIDs of all the models in the MDR
  @return array containing MIDs all the models in the MDR
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository.
  @throws ModelDefinitionsRepositoryException if the DataSourceRepository returns an unexpected result type
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int[] getModels()
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // There is no order by, so MIDs come in whatever order the data source returns them. An empty
    // model table gives an empty array.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"MID\" from model",
                                                false,
                                                ResultSet.class));
    int[] resultArray = new int[Array.getLength(result)];
    for(int idx = 0; idx < resultArray.length; idx++){
      resultArray[idx] = ((Integer)Array.get(Array.get(result, idx), 0)).intValue();
    }
    return resultArray;
  }

  /**
  Returns MID of the model with name matching a pattern supplied as an argument, using
  the '%' and '_' wildcard characters.
  It is advisable..but not forced.. to check whether there is more than one
  model with a name matching the supplied pattern.
  If more than one model matches the pattern the model getting returned will be the one
  with the smallest MID.
  @param name name of model to be matched (wild cards allowed)
  @return mid of model that matches the supplied pattern
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if no model matching the supplied pattern is found
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getModelByName(String name)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // sqlQuote escapes only single quotes, so '%' and '_' in name stay wildcards. Ordering by MID
    // makes the first row the smallest matching MID.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"MID\"" +
                                                " from model" +
                                                " where name like " + "'" + sqlQuote(name) + "'" +
                                                " order by \"MID\"",
                                                false,
                                                ResultSet.class));
    // No match always raises the exception; no sentinel MID is returned.
    if(Array.getLength(result) == 0)throw new ModelDefinitionsRepositoryException("No modelling language with name like " + name);
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Returns names all the models in the MDR
  @return String[] array of string containing the names of the models in the MDR
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if the DataSourceRepository returns an unexpected result type
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static String[] getModelNames()
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Same row-order rule as getModels, so the positions here need not line up with the array
    // getModels returns.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select name from model",
                                                false,
                                                ResultSet.class));
    String[] resultArray = new String[Array.getLength(result)];
    for(int idx = 0; idx < resultArray.length; idx++){
      resultArray[idx] = ((String)Array.get(Array.get(result, idx), 0));
    }
    return resultArray;
  }



  /**
  Gets the name of the model with a given model id.
  @param mid model id of the model whose name is required
  @return java.lang.String
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static String getModelName(int mid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Other methods call this only for the exception it throws on an unknown MID. The returned
    // name is discarded there.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select name" +
                                                " from model" +
                                                " where \"MID\" = " + mid,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)throw new ModelDefinitionsRepositoryException("No modelling language with MID = " + mid);
    return (String)Array.get(Array.get(result, 0), 0);
  }

  /**
  Sets the name of a model
  @param mid model id of model whose name is to be changed
  @param newName new name of the model
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setModelName(int mid, String newName)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getModelName(mid);//Has side effect of throwing an exception if mid does not identify a model in the MDR
    executeStatement("update model" +
                     " set name = '" + sqlQuote(newName) + "'" +
                     " where \"MID\" = " + mid,
                     true,
                     Integer.class);
  }

  /**
  Creates a construct in the model with a given model id and returns the construct's CID.
  @param mid model id of the model in which the construct is to be created
  @param cName name of the construct to be created
  @param constructClass class of the construct to be created
  @param isRoot true if this construct is to be a root construct in the model
  @return cid of new construct
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if constructClass is out of range, or a construct with this name already exists
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int createConstruct(int mid, String cName, int constructClass, boolean isRoot)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // The model is checked before the class range, so an unknown MID is reported even when
    // constructClass is also out of range.
    String modelName = getModelName(mid);
    // Only construct classes 1 to 6 are accepted. setConstructClass uses the same range.
    if((constructClass < 1) ||
        (constructClass > 6))
      throw new ModelDefinitionsRepositoryException("constructClass=" + constructClass + " out of range : [" + 1 + "-" + 6 + "]");

    // A construct name only has to be unique within its own model. The same name may already exist
    // under another MID.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"CID\" from construct" +
                                                " where \"MID\" = " + mid +
                                                " and name = '" + sqlQuote(cName) + "'",
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) != 0)
      throw new ModelDefinitionsRepositoryException("Construct \"" + cName + "\" already exists in model " + "\"" + modelName + "\" with CID=" + ((Integer)Array.get(Array.get(result, 0), 0)).intValue());
    // isRoot is stored as 1 or 0. isConstructRoot reads only 1 as true.
    executeStatement("insert into construct(\"MID\", name, class, \"isRoot\")" +
                     " values(" + mid + ", '" + sqlQuote(cName) + "', " + constructClass + "," + (isRoot ? 1 : 0) + ")",
                     false,
                     Integer.class);
    // Read back by MID and name for the same reason as in createModel. This works because names
    // are unique within a model.
    result = Util.resultSetToArray((ResultSet)executeStatement(
                                     "select \"CID\" from construct" +
                                     " where \"MID\" = " + mid +
                                     " and name = '" + sqlQuote(cName) + "'",
                                     false,
                                     ResultSet.class));
    return((Integer)result[0][0]).intValue();
  }

  /**
  Removes a construct from the construct table of the MDR.
  @param cid construct id of the construct to be removed
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void removeConstruct(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructName(cid);//Has side effect of throwing exception if cid is not the CID of any construct in the MDR
    executeStatement("delete from construct" +
                     " where \"CID\" = " + cid + "",
                     true,
                     null);
  }

  /**
  Returns all the constructs of a model.
  @param mid model id of the model in the construct table is to be queried
  @return array of cid's of constructs of the model with id mid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int[] getConstructs(int mid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // This check separates an unknown model, which throws, from a model that has no constructs,
    // which gives an empty array.
    getModelName(mid);//Has side effect of throwing exception if mid is not the MID of any model in the MDR
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"CID\"" +
                                                " from construct" +
                                                " where \"MID\" = " + mid,
                                                false,
                                                ResultSet.class));
    int[] resultArray = new int[Array.getLength(result)];
    for(int idx = 0; idx < resultArray.length; idx++){
      resultArray[idx] = ((Integer)Array.get(Array.get(result, idx), 0)).intValue();
    }
    return resultArray;
  }

  /**
  Returns names of all the constructs of a model.
  @param mid model id of the model in the construct table is to be queried
  @return array of names of constructs of the model with id mid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static String[] getConstructNames(int mid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // As in getConstructs, an unknown MID throws, while a model with no constructs gives an empty
    // array.
    getModelName(mid);
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select name" +
                                                " from construct" +
                                                " where \"MID\" = " + mid,
                                                false,
                                                ResultSet.class));
    String[] resultArray = new String[Array.getLength(result)];
    for(int idx = 0; idx < resultArray.length; idx++){
      resultArray[idx] = ((String)Array.get(Array.get(result, idx), 0));
    }
    return resultArray;
  }

  /**
  Returns the name of the construct identified by the construct id cid.
  @param cid construct id of the construct whose name is required
  @return name of the construct with construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static String getConstructName(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Setters and removers call this only for the exception it throws on an unknown CID. The
    // returned name is discarded there.
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select name" +
                                                " from construct" +
                                                " where \"CID\" = " + cid,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0){
      throw new ModelDefinitionsRepositoryException("No construct with CID = " + cid);
    }
    return (String)Array.get(Array.get(result, 0), 0);
  }

  /**
  Sets the name of a construct identified by its construct id cid.
  @param cid construct id of the construct whose name is being set
  @param newName new name of the construct with construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified cid
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructName(int cid, String newName)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructName(cid);//Has side effect of throwing an exception if cid does not identify a construct in the MDR
    executeStatement("update construct" +
                     " set name = '" + sqlQuote(newName) + "'" +
                     " where \"CID\" = " + cid,
                     true,
                     Integer.class);
  }

  /**
  Returns the model id of the model to which the construct identified by the construct id cid belongs.
  @param cid construct id of the construct whose model id is required
  @return model id of the construct identified by construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructMID(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"MID\"" +
                                                " from construct" +
                                                " where \"CID\" = " + cid,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0){
      throw new ModelDefinitionsRepositoryException("No construct with CID = " + cid);
    }
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the model to which the construct identified by construct id cid belongs.
  @param cid construct id of the construct whose model id is being set
  @param mid new mid of the construct identified by construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no constructwith the specified CID or
  no model with the specified MID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructMID(int cid, int mid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // The target model and the construct must both exist before the MID changes. The model is
    // checked first.
    getModelName(mid);
    getConstructName(cid);//Has side effect of throwing an exception if cid does not identify a construct in the MDR
    executeStatement("update construct" +
                     " set \"MID\" = " + mid +
                     " where \"CID\" = " + cid,
                     true,
                     Integer.class);
  }

  /**
  Returns the class of the construct identified by the construct id cid.
  @param cid construct id of the construct whose class is required
  @return class of the construct with construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructClass(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select class" +
                                                " from construct" +
                                                " where \"CID\" = " + cid,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0){
      throw new ModelDefinitionsRepositoryException("No construct with CID = " + cid);
    }
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the class of the construct identified by the construct id cid.
  @param cid construct id of the construct whose class is to be set
  @param newClass new class of the construct with construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified cid, or newClass is out of range
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructClass(int cid, int newClass)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructName(cid);//Has side effect of throwing an exception if cid does not identify a construct in the MDR
    // The range check runs after the existence check, so an unknown CID is reported first.
    if((newClass < 1) ||
        (newClass > 6))
      throw new ModelDefinitionsRepositoryException("constructClass=" + newClass + " out of range : [" + 1 + "-" + 6 + "]");
    executeStatement("update construct" +
                     " set class = " + newClass +
                     " where \"CID\" = " + cid,
                     true,
                     Integer.class);
  }

  /**
  Returns true if the construct identified by construct id cid is a root; false otherwise.
  @param cid construct id of the construct
  @return whether construct is a root or not
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static boolean isConstructRoot(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"isRoot\"" +
                                                " from construct" +
                                                " where \"CID\" = " + cid,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0){
      throw new ModelDefinitionsRepositoryException("No construct with CID = " + cid);
    }
    int is= ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
    // Any stored value other than 1 reads as false.
    return is==1?true:false;
  }

  /**
  Sets whether the construct identified by construct id cid is a root or not.
  @param cid construct id of the construct
  @param isRoot true if construct is a root of its model; false otherwise
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if cid does not identify a construct in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructRoot(int cid, boolean isRoot)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructName(cid);//Has side effect of throwing an exception if cid does not identify a construct in the MDR
    executeStatement("update construct" +
                     " set \"isRoot\" = " + (isRoot ? 1 : 0) +
                     " where \"CID\" = " + cid,
                     true,
                     Integer.class);
  }

  /**
  Creates a construct scheme (a row of the constructScheme table of the MDR)
  @param cid construct id of the construct in the construct scheme is being created
  @param schemeType type of the scheme
  @param argCID construct id of the associated construct in the scheme, if any
  @param isKey true if the associated argument of this scheme (if it exists) is a key
  @param HDMType HDMtype of the scheme
  @param lowerBound lower bound of the scheme
  @param upperBound upper bound of the scheme
  @return scheme position of the created construct scheme
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID that contains this scheme in its definition,
  if schemeType out of range, if the scheme is not nullary and argCID does not identify a construct,
  or if HDMType of the scheme is out of range.
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int createConstructScheme(int cid, int schemeType, int argCID, boolean isKey, int HDMType, int lowerBound, int upperBound)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Checks run in this order: the construct exists, the type is in 1 to 4, the argument
    // construct exists for non-nullary types, and HDMType is in 1 to 10. The first failure throws,
    // and nothing is inserted.
    getConstructName(cid);
    if((schemeType < 1) ||
        (schemeType > 4))
      throw new ModelDefinitionsRepositoryException("scheme type" + schemeType + " out of range : [" + 1 + "-" + 4 + "]");

    // scheme type 1 (nullary) has no associated construct
    if(schemeType == 1)argCID = 0;
    else getConstructName(argCID);// Has side effect of throwing exception if argCID not found in MDR
    if((HDMType < 1) ||
        (HDMType > 10))
      throw new ModelDefinitionsRepositoryException("scheme HDMtype" + HDMType + " out of range : [" + 1 + "-" + 10 + "]");

    // To choose a schemePos for this scheme in construct with CID cid: get max scheme pos so far + 1
    Object maxPos = Util.resultSetToArray((ResultSet)executeStatement("select max(\"schemePos\")" +
                                          " from \"constructScheme\"" +
                                          " where \"CID\" = " + cid,
                                          false,
                                          ResultSet.class))[0][0];
    // max over no rows gives one row holding null, so the first scheme of a construct gets
    // position 1. Gaps below the highest position are not filled. With schemes at 1, 2 and 4 the
    // next one gets 5, and after the one at 4 is removed the next gets 3.
    int schemePos = maxPos == null ?
                    1 :
                    ((Integer)maxPos).intValue() + 1;
    // No column list is given, so the values must follow the table's column order: cid first, then
    // schemePos, type, argCID, isKey, HDMType, lowerBound and upperBound. A nullary scheme is
    // stored here with argCID 0, while setConstructSchemeArgCID stores 0 as null.
    // getConstructSchemeArgCID returns 0 in both cases. lowerBound and upperBound are stored
    // without any range check.
    executeStatement("insert into \"constructScheme\"" +
                     " values(" + cid + "," + schemePos + "," + schemeType + "," + argCID + "," + (isKey ? 1 : 0) + "," + HDMType + "," + lowerBound + "," + upperBound + ")",
                     false,
                     Integer.class);
    return schemePos;
  }

  /**
  Removes a construct scheme (a row of the constructScheme table of the MDR)
  @param cid construct id of the construct in the construct scheme is being removed
  @param schemePos scheme position of selected construct scheme
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct scheme for construct with given cid and scheme supplied scheme pos
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void removeConstructScheme(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Removing a scheme does not renumber the others. Positions above the removed one keep their
    // numbers, and the count falls by one.
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing exception if no such construct/scheme in MDR
    executeStatement("delete from \"constructScheme\"" +
                     " where \"CID\" = " + cid + " and \"schemePos\" = " + schemePos,
                     true,
                     null);
  }

  /**
  Returns the number of schemes defining the construct with construct id cid
  @param cid construct id of the construct
  @return the number of schemes defining the construct with construct id cid
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeCount(int cid)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // The count is taken before the existence check, but an unknown CID still ends in the
    // exception rather than returning 0. A known construct with no schemes gives 0.
    Object[][] count = Util.resultSetToArray((ResultSet)executeStatement(
                                               "select count(*) from \"constructScheme\" where \"CID\" = " + cid,
                                               false,
                                               ResultSet.class));
    // Has side effect of throwing exception if no construct in MDR WITH SPECIFIED CID
    getConstructName(cid);
    // Cast to Number rather than Integer, because the Java type returned for count(*) can vary
    // with the driver.
    return((Number)count[0][0]).intValue();
  }

  /**
  Returns the type of construct scheme with construct id cid and scheme pos schemePos
  @param cid construct id of the construct
  @param schemePos scheme position of construct scheme
  @return type of construct scheme with construct id cid and scheme pos schemePos
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct scheme for construct with given cid and scheme supplied scheme pos
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeType(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select type" +
                                                " from \"constructScheme\" " +
                                                " where \"CID\" = " + cid +
                                                " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    // Many other methods call this only for the exception it throws on an unknown (cid, schemePos)
    // pair.
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the type of construct scheme with construct id cid and scheme pos schemePos
  @param cid construct id of the construct
  @param schemePos scheme position of the construct scheme
  @param newType new type of construct scheme
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no such constructScheme, or newType is out of range
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeType(int cid, int schemePos, int newType)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing an exception if (cid,pos)doesnot identify a construct scheme in the MDR

    // Only types 1 to 4 are accepted, as in createConstructScheme. Unlike there, argCID is left as
    // stored when the type changes to or from 1.
    if((newType < 1) ||
        (newType > 4))
      throw new ModelDefinitionsRepositoryException("schemeType=" + newType + " out of range : [" + 1 + "-" + 4 + "]");

    executeStatement("update \"constructScheme\"" +
                     " set type = " + newType +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
  Returns the construct ID of the associated construct  of a construct scheme specified by the construct ID and scheme position.
  @param cid construct id of the construct
  @param schemePos scheme position of the construct scheme
  @return identifier of associated construct of the construct scheme, or 0 if it has none
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if cid does not identify a construct in the MDR, or pos does not identify a
  construct scheme of this construct identified by cid.
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeArgCID(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"argCID\"" +
                                                " from \"constructScheme\"" +
                                                " where \"CID\" = " + cid +
                                                " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    // setConstructSchemeArgCID stores an argCID of 0 as null
    Object argCID= Array.get(Array.get(result, 0), 0);
    return argCID == null ? 0 : ((Integer)argCID).intValue();
  }

  /**
  Sets the construct ID of the associated construct  of a construct scheme specified by the construct ID and scheme position.
  @param cid construct id of the construct
  @param schemePos scheme position of the construct scheme
  @param argCID new associated construct id, or 0 for none
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if cid does not identify a construct in the MDR, or schemePos does not identify a
  construct scheme of this construct identified by cid, or argCID is nonzero and does not identify a construct in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeArgCID(int cid, int schemePos, int argCID)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing an exception if (cid,pos)doesnot identify a construct scheme in the MDR
    // 0 means no associated construct and is written as null. Any other value must be an existing
    // CID before the update runs.
    if(argCID != 0) getConstructName(argCID);// Has side effect of throwing exception if argCID not found in MDR
    executeStatement("update \"constructScheme\"" +
                     " set \"argCID\" = " + ((argCID == 0) ? "null" : Integer.toString(argCID)) +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
  Returns true if the construct identified by construct id cid is a key; false otherwise.
  @param cid construct id of the construct in the construct scheme
  @param schemePos scheme position of the construct scheme
  @return whether associated construct in construct scheme is a key or not
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if there is no construct with the specified CID, or if <schemePos> is not the scheme position of a scheme defining the construct
  identified by <cid>
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static boolean isConstructSchemeKey(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"isKey\"" +
                                                " from \"constructScheme\"" +
                                                " where \"CID\" = " + cid + " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    int is= ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
    // Any stored value other than 1 reads as false.
    return is==1?true:false;
  }

  /**
  Sets whether the construct identified by construct id cid is a key or not.
  @param cid construct id of the construct in the construct scheme
  @param schemePos scheme position of the construct scheme
  @param set_isKey true if construct is a key of its model; false otherwise
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if cid does not identify a construct in the MDR,
  or <schemePos> is not the scheme position of a scheme defining the construct
  identified by <cid>
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeKey(int cid, int schemePos, boolean set_isKey)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing an exception if <schemePos> is not the scheme position of a scheme defining the construct
    executeStatement("update \"constructScheme\"" +
                     " set \"isKey\" = " + (set_isKey ? 1 : 0) +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
  Returns the HDM type of the construct scheme.
  @param cid construct id of the construct
  @param schemePos scheme position of the construct scheme
  @return HDM type of construct scheme
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeHDMType(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"HDMType\"" +
                                                " from \"constructScheme\"" +
                                                " where \"CID\" = " + cid + " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the HDM type of the construct scheme.
  @param cid construct id of the construct
  @param schemePos scheme position of the construct scheme
  @param set_constructSchemeHDMType new HDM type of construct scheme
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR,
  or the new HDM type is out of range
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeHDMType(int cid, int schemePos, int set_constructSchemeHDMType)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // The pair must exist before the range check. The accepted HDM types, 1 to 10, match
    // createConstructScheme.
    getConstructSchemeType(cid, schemePos);
    if((set_constructSchemeHDMType < 1) ||
        (set_constructSchemeHDMType > 10))
      throw new ModelDefinitionsRepositoryException("HDMType=" + set_constructSchemeHDMType + " out of range : [" + 1 + "-"
          + 10 + "]");

    executeStatement("update \"constructScheme\"" +
                     " set \"HDMType\" = " + set_constructSchemeHDMType +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
  Returns the lower bound (as an integer) of the construct scheme specified by a construct ID and scheme position.
  @param cid construct id of the construct whose lower bound is required
  @param schemePos scheme position
  @return lower bound
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeLowerBound(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"lowerBound\"" +
                                                " from \"constructScheme\"" +
                                                " where \"CID\" = " + cid + " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the lower bound (as an integer) of the construct scheme specified by a construct ID and scheme position.
  @param cid construct id of the construct whose lower bound is being set
  @param schemePos scheme position
  @param set_lowerBound lower bound
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeLowerBound(int cid, int schemePos, int set_lowerBound)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Any int is stored. It is neither range-checked nor compared with the upper bound.
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing an exception if (cid,pos)doesnot identify a construct scheme in the MDR
    executeStatement("update \"constructScheme\"" +
                     " set \"lowerBound\" = " + set_lowerBound +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
  Returns the upper bound (as an integer) of the construct scheme specified by a construct ID and scheme position.
  @param cid construct id of the construct whose upper bound is required
  @param schemePos scheme position
  @return upper bound
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static int getConstructSchemeUpperBound(int cid, int schemePos)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    Object[][] result = Util.resultSetToArray((ResultSet)executeStatement(
                                                "select \"upperBound\"" +
                                                " from \"constructScheme\"" +
                                                " where \"CID\" = " + cid + " and \"schemePos\" = " + schemePos,
                                                false,
                                                ResultSet.class));
    if(Array.getLength(result) == 0)
      throw new ModelDefinitionsRepositoryException("No constructScheme with CID=" + cid + " and schemePos=" + schemePos);
    return ((Integer)Array.get(Array.get(result, 0), 0)).intValue();
  }

  /**
  Sets the upper bound (as an integer) of the construct scheme specified by a construct ID and scheme position.
  @param cid construct id of the construct whose upper bound is being set
  @param schemePos scheme position
  @param set_upperBound new upper bound
  @throws DataSourceRepositoryException if there is a problem with the DataSourceRepository
  @throws ModelDefinitionsRepositoryException if (<cid>, <schemePos>) does not identify a construct scheme in the MDR
  @throws java.io.IOException from DataSourceRepository
  @throws java.sql.SQLException from DataSourceRepository
  */
  public static void setConstructSchemeUpperBound(int cid, int schemePos, int set_upperBound)
  throws java.sql.SQLException, DataSourceRepositoryException, ModelDefinitionsRepositoryException, java.io.IOException{
    // Any int is stored. It is neither range-checked nor compared with the lower bound.
    getConstructSchemeType(cid, schemePos);//Has side effect of throwing an exception if (cid,pos)doesnot identify a construct scheme in the MDR
    executeStatement("update \"constructScheme\"" +
                     " set \"upperBound\" = " + set_upperBound +
                     " where \"CID\" = " + cid + " and \"schemePos\"=" + schemePos,
                     true,
                     Integer.class);
  }

  /**
   * Returns normally when the CID is in the construct table and throws otherwise. Unlike
   * getConstructName, it reads the ResultSet directly instead of converting it to an array.
   */
  public static void cidExists(int cid)
  throws ModelDefinitionsRepositoryException, java.sql.SQLException, DataSourceRepositoryException, java.io.IOException{
    ResultSet rs = (ResultSet)executeStatement("select \"CID\" from construct where \"CID\"=" + cid,
                   false,
                   ResultSet.class);
    boolean found = rs.next();
    rs.getStatement().close();
    if(!found) throw new ModelDefinitionsRepositoryException("No record for CID=" + cid + " found in the construct table of the MDR");
  }

  /**
   * Each row holds a command name followed by the names of its arguments. main passes the table to
   * DataSourceRepository.setCommandHelp.
   */
  private static final String[][] commandHelp = {
    {"createModel",
     "name"},
    {"removeModel",
     "mid"},
    {"getModelByName",
     "name"},
    {"getModelName",
     "mid"},
    {"setModelName",
     "mid",
     "name"},
    {"createConstruct",
     "mid",
     "name",
     "constructClass",
     "isRoot"},
    {"removeConstruct",
     "cid"},
    {"getConstructs",
     "mid"},
    {"getConstructNames",
     "mid"},
    {"getConstructName",
     "cid"},
    {"setConstructName",
     "cid",
     "name"},
    {"getConstructClass",
     "cid"},
    {"setConstructClass",
     "cid",
     "class"},
    {"getConstructMID",
     "cid"},
    {"setConstructMID",
     "cid",
     "mid"},
    {"isConstructRoot",
     "cid"},
    {"setConstructRoot",
     "cid",
     "isRoot"},
    {"createConstructScheme",
     "cid",
     "type",
     "argCID",
     "isKey",
     "HDMType",
     "lowerBound",
     "upperBound"},
    {"removeConstructScheme",
     "cid",
     "pos"},
    {"getConstructSchemeCount",
     "cid"},
    {"getConstructSchemeType",
     "cid",
     "pos"},
    {"setConstructSchemeType",
     "cid",
     "pos",
     "schemeType"},
    {"getConstructSchemeArgCID",
     "cid",
     "pos"},
    {"setConstructSchemeArgCID",
     " cid",
     " pos",
     "argCID"},
    {"isConstructSchemeKey",
     "cid",
     "pos"},
    {"setConstructSchemeKey",
     "cid",
     "pos",
     "isKey"},
    {"getConstructSchemeHDMType",
     "cid",
     "pos"},
    {"setConstructSchemeHDMType",
     "cid",
     "pos",
     "HDMType"},
    {"getConstructSchemeLowerBound",
     "cid",
     "pos"},
    {"setConstructSchemeLowerBound",
     "cid",
     "pos",
     "lowerBound"},
    {"getConstructSchemeUpperBound",
     "cid",
     "pos"},
    {"setConstructSchemeUpperBound",
     "cid",
     "pos",
     "upperBound"},
    {"cidExists",
     "cid"}};
}
