package uk.ac.ic.doc.automed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

/**
 * The data sources that the repositories keep their tables in, named in datasources.properties
 * (name.url, name.user, name.password), one JDBC connection a data source, and the typed-command
 * shell that the repositories' main methods run.
 */
public class DataSourceRepository{

  private static Properties settings;
  private static HashMap connections = new HashMap();
  private static String defaultDataSource;
  private static String defaultUserName;
  private static Class commandClass;
  private static String[][] commandHelp = new String[0][];

  public static void setDefaultDataSource(String dataSourceName){
    defaultDataSource = dataSourceName;
  }

  public static void setDefaultUserName(String userName){
    defaultUserName = userName;
  }

  public static void setCommandClass(Class cls){
    commandClass = cls;
  }

  public static void setCommandHelp(String[][] help){
    commandHelp = help;
  }

  private static synchronized Connection getConnection(String dataSourceName)
  throws DataSourceRepositoryException, java.sql.SQLException{
    if(dataSourceName == null)dataSourceName = defaultDataSource;
    Connection con = (Connection)connections.get(dataSourceName);
    if(con != null)return con;
    if(settings == null){
      Properties p = new Properties();
      try(InputStream in = DataSourceRepository.class.getResourceAsStream("/datasources.properties")){
        if(in == null)throw new DataSourceRepositoryException("datasources.properties not found on the class path");
        p.load(in);
      }catch(IOException ex){
        throw new DataSourceRepositoryException("Cannot read datasources.properties: " + ex.getMessage());
      }
      settings = p;
    }
    String url = settings.getProperty(dataSourceName + ".url");
    if(url == null)throw new DataSourceRepositoryException("Unknown data source \"" + dataSourceName + "\"");
    String user = defaultUserName != null ? defaultUserName : settings.getProperty(dataSourceName + ".user");
    con = DriverManager.getConnection(url, user, settings.getProperty(dataSourceName + ".password"));
    connections.put(dataSourceName, con);
    return con;
  }

  /**
   * Runs one statement on the data source. Returns a ResultSet for a query and an Integer update
   * count otherwise. A failure of the statement is returned, not thrown.
   */
  public static Object executeStatement(String dataSourceName, String sql, boolean noFeedback)
  throws DataSourceRepositoryException{
    try{
      Statement st = getConnection(dataSourceName).createStatement();
      if(st.execute(sql))return st.getResultSet();
      Integer count = Integer.valueOf(st.getUpdateCount());
      st.close();
      return count;
    }catch(DataSourceRepositoryException ex){
      throw ex;
    }catch(Throwable thr){
      return thr;
    }
  }

  /**
   * Runs one statement with parameters (? in sql, one element of params each) on the data source.
   * Returns a ResultSet for a query and an Integer update count otherwise.
   */
  public static Object executeStatement(String dataSourceName, String sql, Object[] params)
  throws DataSourceRepositoryException, java.sql.SQLException{
    PreparedStatement st = getConnection(dataSourceName).prepareStatement(sql);
    for(int i = 0; i < params.length; i++)st.setObject(i + 1, params[i]);
    if(st.execute())return st.getResultSet();
    Integer count = Integer.valueOf(st.getUpdateCount());
    st.close();
    return count;
  }

  /**
   * Runs one typed command: words[0] names a public static method of the command class, the
   * other words are its arguments. What it returns is printed, an array an element a line.
   */
  public static void dispatchCommand(String[] words) throws Exception{
    if(words[0].equalsIgnoreCase("help")){
      for(int i = 0; i < commandHelp.length; i++){
        StringBuffer row = new StringBuffer(commandHelp[i][0]);
        for(int j = 1; j < commandHelp[i].length; j++)row.append(" ").append(commandHelp[i][j].trim());
        System.out.println(row);
      }
      return;
    }
    Method method = null;
    int nArgs = words.length - 1;
    int expected = -1;
    Method[] methods = commandClass.getMethods();
    for(int i = 0; i < methods.length; i++){
      if(methods[i].getName().equals(words[0]) && Modifier.isStatic(methods[i].getModifiers())){
        expected = methods[i].getParameterTypes().length;
        if(expected == nArgs)method = methods[i];
      }
    }
    if(expected < 0)throw new DataSourceRepositoryException("Unknown command \"" + words[0] + "\"; type 'help' for list of commands");
    if(method == null)throw new DataSourceRepositoryException("Command \"" + words[0] + "\" takes " + expected + " arguments, not " + nArgs);
    Class[] types = method.getParameterTypes();
    Object[] args = new Object[nArgs];
    for(int i = 0; i < nArgs; i++){
      String word = words[i + 1];
      if(types[i] == int.class){
        try{
          args[i] = Integer.valueOf(word);
        }catch(NumberFormatException ex){
          throw new DataSourceRepositoryException("Argument " + (i + 1) + " of " + words[0] + " must be a whole number, not \"" + word + "\"");
        }
      }
      else if(types[i] == boolean.class){
        if(!word.equalsIgnoreCase("true") && !word.equalsIgnoreCase("false"))
          throw new DataSourceRepositoryException("Argument " + (i + 1) + " of " + words[0] + " must be true or false, not \"" + word + "\"");
        args[i] = Boolean.valueOf(word);
      }
      else args[i] = word;
    }
    Object result;
    try{
      result = method.invoke(null, args);
    }catch(InvocationTargetException ex){
      if(ex.getCause() instanceof Error)throw (Error)ex.getCause();
      throw (Exception)ex.getCause();
    }
    if(result == null)return;
    if(result.getClass().isArray()){
      for(int i = 0; i < Array.getLength(result); i++)System.out.println(Array.get(result, i));
    }
    else System.out.println(result);
  }

}
