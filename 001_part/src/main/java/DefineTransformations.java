/*
 * Demonstrates schema transformation and integration in an AutoMed repository. Three ER schemas,
 * stored as er_s1, er_s2 and er_s3, are each rewritten by a chain of primitive transformations,
 * and the results are integrated in pairs. Each transform method first checks that the objects it
 * needs exist; if not, it prints the schema's scheme names and returns null. Every step yields a
 * new schema, so each call must be made on the schema returned by the step before it. main runs
 * the three ER chains, lists each result and passes only non-null pairs to integrateSchemas; the
 * HDM chain is defined but never called.
 */
import java.io.IOException;
import java.sql.SQLException;

import uk.ac.ic.doc.automed.AutoMedException;
import uk.ac.ic.doc.automed.STR;
import uk.ac.ic.doc.automed.reps.Construct;
import uk.ac.ic.doc.automed.reps.Model;
import uk.ac.ic.doc.automed.reps.Schema;
import uk.ac.ic.doc.automed.reps.SchemaObject;
import uk.ac.ic.doc.automed.reps.SchemasNotIdenticalException;
import uk.ac.ic.doc.automed.reps.Transformation;

/** Defines transformations between ER Schemas
 *
 */
public class DefineTransformations
{
  /**
   * Replaces the sex attribute of person with two subclass entities. male and female are added
   * with queries that select persons by sex value and are joined to person by a total
   * generalisation. The attribute is then deleted, with a query that rebuilds it from the new
   * entities.
   */
  public static Schema transforms1Tos4(Schema s1)
      throws AutoMedException, SQLException, IOException
  {
    Model model = Model.getModel("er");
    Construct entity = model.getConstruct("entity");
    Construct attribute = model.getConstruct("attribute");
    Construct relationship = model.getConstruct("relationship");
    Construct generalisation = model.getConstruct("generalisation");

    SchemaObject person = s1.getSchemaObjectByName("<<person>>");
    SchemaObject personSex =
      s1.getSchemaObjectByName("<<person,sex,notnull>>");

    if(person==null || personSex==null)
    {
      System.out.println("Schema "+s1.getName()+" does not contain "+
        "<<person>> and <<person,sex,notnull>>");
      System.out.println(
        s1.getAllSchemeNamesString(true,-1,-1));
      return null;
    }

    // applyAddTransformation returns only the new schema, while s1 stays as the transformation's
    // source, so getTransformation can find the step below.
    Schema s2 = s1.applyAddTransformation(entity, new Object[]{"male"},
      "male(X):-person-sex(X,male)", null);

    Schema s3 = s2.applyAddTransformation(entity, new Object[]{"female"},
        "female(X):-person-sex(X,female)", null);

    // The transformations are looked up again to obtain the newly created male and female objects,
    // which exist only in s2 and s3 respectively.
    Transformation t1 = Transformation.getTransformation(s1,s2);
    Transformation t2 = Transformation.getTransformation(s2,s3);
    SchemaObject male = t1.getSchemaObject(s2);
    SchemaObject female = t2.getSchemaObject(s3);

    // The generalisation's arguments are its name, the kind total, the parent person, then the
    // children male and female; no query is given.
    Schema s4 = s3.applyAddTransformation(generalisation,
      new Object[]{"sex","total",person,male,female}, null, null);

    // The attribute is deleted only after male and female are defined over it, and the query
    // states how person-sex is recomputed from them.
    Schema s5 = s4.applyDeleteTransformation(personSex,
      "person-sex(X,Y) :- male(X),Y=m;female(X),Y=f",null);

    return s5;
  }

  /**
   * Moves the dname attribute of person into a separate dept entity. dept is added from the dname
   * values and given dname as its key. It is linked to person by a worksin relationship, and
   * finally the old attribute is deleted.
   */
  public static Schema transforms2Tos4(Schema s1)
      throws AutoMedException, SQLException, IOException
  {
    Model model = Model.getModel("er");
    Construct entity = model.getConstruct("entity");
    Construct attribute = model.getConstruct("attribute");
    Construct relationship = model.getConstruct("relationship");

    SchemaObject person = s1.getSchemaObjectByName("<<person>>");
    SchemaObject personDept =
      s1.getSchemaObjectByName("<<person,dname,notnull>>");

    // Returns null, printing the scheme names, when <<person>> or the dname attribute is absent.
    if(person==null || personDept==null)
    {
      System.out.println("Schema "+s1.getName()+" does not contain "+
        "<<person>> and <<person,dname,notnull>>");
      System.out.println(
        s1.getAllSchemeNamesString(true,-1,-1));
      return null;
    }

    // createAddTransformation returns the Transformation rather than a schema, so getOtherSchema
    // gives the new schema and getSchemaObject the added object.
    Transformation t = Transformation.createAddTransformation(
      s1, entity, new Object[]{"dept"},
      "dept(X):-person-dept(_,X)", null);

    Schema s2 = t.getOtherSchema(s1);
    SchemaObject dept = t.getSchemaObject(s2);

    // The key attribute's query maps each dept to itself, because dept values are taken directly
    // from the dname values.
    t = Transformation.createAddTransformation(
      s2, attribute, new Object[]{dept,"dname","key"},
      "dept-dname(X,X):-dept(X)", null);
    Schema s3 = t.getOtherSchema(s2);

    // No query is passed for the relationship; both participants, person from s1 and dept from s2,
    // are still present in s3.
    t = Transformation.createAddTransformation(
      s3, relationship, new Object[]{"worksin",person,dept,"1:1","1:N"},
      null, null);
    Schema s4 = t.getOtherSchema(s3);

    // The delete comes last so that its query can rebuild the attribute from the worksin
    // relationship added just above.
    t = Transformation.createDeleteTransformation( s4,personDept,
      "person-dname(X,Y) :- person-worksin-dept(X,Y)", null);
    Schema s5 = t.getOtherSchema(s4);

    return s5;
  }

  /**
   * Removes the degree part of the schema and adds a name attribute to person. The title and code
   * attributes and the runby relationship are contracted first, then the degree entity itself; a
   * person name attribute is then added by extension.
   */
  public static Schema transforms3Tos4(Schema s1)
      throws AutoMedException, SQLException, IOException
  {
    Model model = Model.getModel("er");
    Construct entity = model.getConstruct("entity");
    Construct attribute = model.getConstruct("attribute");
    Construct relationship = model.getConstruct("relationship");
    Construct generalisation = model.getConstruct("generalisation");

    SchemaObject person = s1.getSchemaObjectByName("<<person>>");
    SchemaObject degree = s1.getSchemaObjectByName("<<degree>>");
    SchemaObject degreeCode =
      s1.getSchemaObjectByName("<<degree,code,key>>");
    SchemaObject degreeTitle =
      s1.getSchemaObjectByName("<<degree,title,notnull>>");
    SchemaObject runby =
      s1.getSchemaObjectByName("<<runby,degree,dept,1:1,1:N>>");

    if(person==null || degreeCode==null)
    {
      System.out.println("Schema "+s1.getName()+" does not contain "+
        "<<person>> and <<degree,code,key>>");
      System.out.println(
        s1.getAllSchemeNamesString(true,-1,-1));
      return null;
    }

    // Contract and extend steps pass null in place of queries, unlike the add and delete steps in
    // the other chains.
    Transformation t = Transformation.createContractTransformation(
      s1, degreeTitle, null, null);
    Schema s2 = t.getOtherSchema(s1);

    t = Transformation.createContractTransformation(
      s2, degreeCode, null, null);
    Schema s3 = t.getOtherSchema(s2);

    t = Transformation.createContractTransformation(
      s3, runby, null, null);
    Schema s4 = t.getOtherSchema(s3);

    // degree is contracted only after the attributes and relationship whose schemes name it have
    // been removed.
    t = Transformation.createContractTransformation(
      s4, degree, null, null);
    Schema s5 = t.getOtherSchema(s4);

    // The extend on s5 uses the person object found in s1, which none of the contractions above
    // removes.
    t = Transformation.createExtendTransformation(
      s5, attribute, new Object[]{person,"name","notnull"}, null, null);
    Schema s6 = t.getOtherSchema(s5);

    return s6;
  }

  /**
   * Performs the same male and female split as transforms1Tos4, but on an HDM schema. Here the
   * subclasses are nodes, the attribute is an edge from person to sex, and subset constraints take
   * the place of the generalisation.
   */
  public static Schema transforms1Tos4HDM(Schema s1)
    throws AutoMedException, SQLException, IOException
  {
    Model model = Model.getModel("hdm");
    Construct node = model.getConstruct("node");
    Construct edge = model.getConstruct("edge");
    Construct constraint = model.getConstruct("constraint");

    SchemaObject sex = s1.getSchemaObjectByName("<<sex>>");
    SchemaObject personSex = s1.getSchemaObjectByName("<<_,person,sex>>");

    if(sex==null || personSex==null)
    {
      System.out.println("Schema "+s1.getName()+
        " does not contain all of"+
        "<<sex>> and <<_,person,sex>>");
      System.out.println(s1.getAllSchemeNamesString(true,-1,-1));
      return null;
    }

    Schema s2 = s1.applyAddTransformation(node, new Object[]{"male"},
      "male(X):-person-sex(X,male)", null);

    Schema s3 = s2.applyAddTransformation(node,
      new Object[]{"female"},
      "female(X):-person-sex(X,female)", null);

    // The constraints name the nodes by scheme string, so male, female and person must already
    // exist in the schema being changed.
    Schema s4 = s3.applyAddTransformation(
      constraint, new Object[]{"subset(<<male>>,<<person>>)"}, null, null);

    Schema s5 = s4.applyAddTransformation(
      constraint, new Object[]{"subset(<<female>>,<<person>>)"},
      null, null);

    // The edge is deleted before the sex node it links to, and each delete carries a query that
    // rebuilds the removed data.
    Schema s6 = s5.applyDeleteTransformation(personSex,
      "person-sex(X,Y) :- male(X),Y=m;female(X),Y=f",null);

    Schema s7 = s6.applyDeleteTransformation(sex,
      "sex(X) :- X=m;X=f",null);

    return s7;
  }

  /**
   * Compares two schemas by object name in both directions and prints any difference. Identity
   * transformations are created only when both differences are empty.
   */
  public static void integrateSchemas(Schema s1, Schema s2)
      throws AutoMedException, SQLException, IOException
  {
    // Each array holds objects of one schema whose names the other lacks, so both directions are
    // needed to catch extra objects on either side.
    SchemaObject[] soa12 = s1.differenceByName(s2);
    SchemaObject[] soa21 = s2.differenceByName(s1);

    boolean identical = true;
    if(soa12.length>0)
    {
      identical = false;
      System.out.println(s1.getName()+"-"+s2.getName()+"="+java.util.Arrays.toString(soa12));
    }
    if(soa21.length>0)
    {
      identical = false;
      System.out.println(s2.getName()+"-"+s1.getName()+"="+java.util.Arrays.toString(soa21));
    }

    if(identical)
    {
      try
      {
        // Matching names do not guarantee success, so a SchemasNotIdenticalException is reported
        // below with each schema's scheme names and its unmatched objects.
        Transformation.createIdentTransformations(s1, s2, null, null);
        System.out.println("Integration of "+s1.getName()+" and "+
          s2.getName()+" succeeded");
      }
      catch(SchemasNotIdenticalException sie)
      {
        System.out.println(sie.toString());
        sie.printStackTrace(System.out);
        System.out.println("================");
        System.out.println("*** Schema "+sie.getFromSchema().getName());
        System.out.println(sie.getFromSchema().getAllSchemeNamesString(true,-1,-1));
        System.out.println("----------------");
        System.out.println("*** Objects not matched");
        soa12 = sie.getFromObjectsUnmatched();
        for(int i=0; i<soa12.length; i++)
          System.out.println(soa12[i].getSchemeNamesString(-1,-1));
        System.out.println("================");
        System.out.println("*** Schema "+sie.getToSchema().getName());
        System.out.println(sie.getToSchema().getAllSchemeNamesString(true,-1,-1));
        System.out.println("----------------");
        System.out.println("*** Objects not matched");
        soa21 = sie.getToObjectsUnmatched();
        for(int i=0; i<soa21.length; i++)
          System.out.println(soa21[i].getSchemeNamesString(-1,-1));
        System.out.println("================");
      }
      catch(Throwable q)
      {
        // Any other failure prints both full schemas before the error, to show what was being
        // integrated.
        System.out.println("================");
        System.out.println("*** Schema "+s1.getName());
        System.out.println(s1.getAllSchemeNamesString(true,-1,-1));
        System.out.println("----------------");
        System.out.println("*** Schema "+s2.getName());
        System.out.println(s2.getAllSchemeNamesString(true,-1,-1));
        System.out.println("================");
        System.out.println(q.toString());
        q.printStackTrace(System.out);
      }
    }
    else
      System.out.println("Integration failed, since it is only allowed if schemas identical");
  }

  /**
   * A null result from a chain means a required object was missing; that schema is then skipped
   * for listing and for any integration that needs it.
   */
  public static void main(String args[])
  {
    try
    {
      System.out.println("AutoMed Repository: Transformation and Integration Demo");

      // The debug level is set before any schema is read from the repository.
      STR.setDebugLevel(0);

      Schema s1 = Schema.getSchema("er_s1");
      Schema s2 = Schema.getSchema("er_s2");
      Schema s3 = Schema.getSchema("er_s3");

      Schema s4 = transforms1Tos4(s1);
      if(s4!=null) s4.listSchema();

      Schema s5 = transforms2Tos4(s2);
      if(s5!=null) s5.listSchema();

      Schema s6 = transforms3Tos4(s3);
      if(s6!=null) s6.listSchema();

      if(s4!=null && s5!=null) integrateSchemas(s4,s5);

      if(s5!=null && s6!=null) integrateSchemas(s5,s6);
    }
    catch(SQLException sqlex)
    {
      // Each checked exception type is caught separately only to print its stack trace; the final
      // Throwable handler reports anything else to standard error.
      sqlex.printStackTrace();
    }
    catch(IOException ioex)
  	{
      ioex.printStackTrace();
  	}
    catch(AutoMedException umedex)
    {
      umedex.printStackTrace();
    }
    catch(Throwable q)
    {
      System.err.println(q.toString());
      q.printStackTrace();
    }
  }
}
