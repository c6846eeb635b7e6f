package uk.ac.ic.doc.automed.reps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.STR;
import uk.ac.ic.doc.automed.TemplateExecutionRepository;
import uk.ac.ic.doc.automed.TemplateExecutionRepositoryException;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;
import uk.ac.ic.doc.automed.TemplateTransformationRepositoryException;
import uk.ac.ic.doc.automed.TemplateTransformationSyntaxRepositoryException;

/**
 *
 * This class provides all the functions to create/manipulate/execute custom transformations i.e.
 * composite transformations.
 * The class is connected to the TTR and TER repositories, both holding information for the creation
 * and the execution of custom transformations.
 * These functions can be of different nature, A detailed explanation of each is provided in the
 * code comments closes to each method.
 * From a high level view, these functons include:
 * - creation/removal of custom transformations (both in and out of the system)
 * - creating/manipulating/removing the different components of a composite transformation
 *   (IMPORTANT: NOTE THAT BECAUSE OF THE HIERARCHY THAT EXISTS BETWEEN COMPOSITE TRANSFORMATION COMPONENT,
 *   'CHANGES' CAN BE MADE ONLY BY CREATING A NEW COMPONENT (I.E. IMPACT ALL ITS ENCLOSING STRUCTURES) OR
 *   CHANGING THE ATTRIBUTES).
 * - retrieving the custom transformations metadata from the applicable repositories.
 * - starting the execution of a composite transformation.
 *
 */
public class CompositeTransformation {

    /**
     * Callers receive arrays built from these lists, not the lists themselves.
     */
    private ArrayList argDefs;

    private ArrayList stmntExecs;

    /**
     * One instance per name. Both constructors register themselves here, and lookups by name check
     * this map before the repository. setName re-keys an entry, remove drops it, and
     * getAllCompositeTransformations replaces the whole map.
     */
    private static HashMap transformationMap = new HashMap();

    /**
     * Set to -1 by remove(); after that, remove() returns at once.
     */
    private int transId;

    /**
     * These are also the names executeTransformation passes to Statement.getStatement.
     */
    public final static String NEW_OBJECT_STATEMENT = "new_object";
    public final static String PRIMITIVE_TRANSFORMATION_STATEMENT = "primitive_transformation";
    public final static String FOREACH_STATEMENT = "foreach";
    public final static String EXTGENSCHEME_STATEMENT = "extend_gen_scheme";
    public final static String INVOCATION_STATEMENT = "transformation_invocation";
    public final static String CONTRACT_STATEMENT = "contract";

    /**
     * The ARG_* constants are 1-based positions within a statement's argument sequence; the
     * execute methods read and write TER values by them.
     */
    public final static int ARG_SID_IN_NEWOBJECT = 1;

    public final static int ARG_CID_IN_NEWOBJECT = 2;

    public final static int ARG_OBID_IN_NEWOBJECT = 3;

    public final static int ARG_VALUE_IN_NEWOBJECT = 4;

    public final static int ARG_ISTEMP_IN_NEWOBJECT = 5;

    public final static int ARG_SCHEME_IN_NEWOBJECT = 6;

    public final static int ARG_ACTION_IN_PRIMITIVE = 1;

    public final static int ARG_FROMOBJ_IN_PRIMITIVE = 2;

    public final static int ARG_TOOBJ_IN_PRIMITIVE = 3;

    public final static int ARG_FROMSCHEMA_IN_PRIMITIVE = 4;

    public final static int ARG_TOSCHEMA_IN_PRIMITIVE = 5;

    public final static int ARG_FUNCTION_IN_PRIMITIVE = 6;

    public final static int ARG_CONSTRAINTS_IN_PRIMITIVE = 7;

    public final static int ARG_SCHEMA_IN_FOREACH = 1;

    public final static int ARG_ARGSEQUENCES_IN_FOREACH = 2;

    public final static int ARG_ARGSINGLETONS_IN_FOREACH = 3;

    public final static int ARG_TRANS_IN_FOREACH = 4;

    /**
     * A foreach's returned lists take positions 5, 6, ..., one per returned value.
     */
    public final static int ARG_RETURNED_ARGS_START_IN_FOREACH = 5;

    public final static int ARG_SUBENTITIES_IN_EXTGENSCHEME = 1;

    public final static int ARG_SCHEMEID_IN_EXTGENSCHEME = 2;

    public final static int ARG_SCHEMEPOS_IN_EXTGENSCHEME = 3;

    public final static int ARG_TRANSFORMATION_IN_INVOCATION = 1;

    public final static int ARG_ARGUMENTS_IN_INVOCATION = 2;

    public final static int ARG_FROMSCHEMA_IN_CONTRACT = 1;

    public final static int ARG_OBJECT_IN_CONTRACT = 2;

    public final static int ARG_TOSCHEMA_IN_CONTRACT = 3;



    /**
     * This is the constructor used in creating a composite transformation "from scratch" (i.e. through the generic
     * API methods
     * @param name
     * @param description
     * @param preservesEq
     * @throws TemplateTransformationRepositoryException
     */
    public CompositeTransformation(String name, String description, boolean preservesEq) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        // The repository row is created first so transId is valid before the instance is
        // registered.
        transId = TemplateTransformationRepository.createCompositeTransformation(name, description, preservesEq);
        argDefs = new ArrayList();
        stmntExecs = new ArrayList();
        transformationMap.put(name, this);
    }

    /**
     * This is the constructor used in retriving composite transformation from the repository
     * @param transId
     * @throws TemplateTransformationRepositoryException
     */
    private CompositeTransformation(int transId) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        this.transId =transId;
        String name = TemplateTransformationRepository.getCompositeTransformationName(transId);

        // Null from the loaders becomes an empty list, so later iteration and add calls need no
        // checks.
        argDefs = TransformationArgumentDefinition.getArgumentDefinitionsForTransformation(transId);
        if (argDefs == null) argDefs = new ArrayList();

        stmntExecs = StatementExecution.getStatementExecutionsForTransformation(transId);
        if (stmntExecs == null) stmntExecs = new ArrayList();

        // Registering here caches every instance that getCompositeTransformation builds.
        transformationMap.put(name, this);
    }


    /**
     * This method removes a composite transformation given the name of the composite transformation.
     *
     * @param name
     * @throws TemplateTransformationRepositoryException
     * @throws RepositoryAccessException
     */
    public static void removeCompositeTransformation (String name)throws TemplateTransformationRepositoryException, RepositoryAccessException {
        // A cached instance removes itself along with its definitions and statement records.
        // Otherwise the repository records are removed directly, dependent ones before the
        // transformation row.
        int transId = TemplateTransformationRepository.getCompositeTransformationByName(name);
        if (transformationMap.containsKey(name)) {
            CompositeTransformation transformation = (CompositeTransformation)transformationMap.get(name);
            transformation.remove();
        } else {
            TemplateTransformationRepository.removeCompositeTransformationReturnedValuesArgumentDefinition(transId);
            TemplateTransformationRepository.removeCompositeTransformationDefinition(transId);
            TemplateTransformationRepository.removeCompositeTransformationProgram(transId);
            TemplateTransformationRepository.removeCompositeTransformation(transId);
        }
    }

    /**
     * This method removes the composite transformation from the repositories
     * @throws TemplateTransformationRepositoryException
     * @throws RepositoryAccessException
     */
    public void remove() throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        // transId <= 0 marks an instance already removed, so a second call does nothing.
        if (transId <=0)
            return;

        removeReturnedArgumentsDefinition();

        if (argDefs!=null) {
            for (Iterator it = argDefs.iterator(); it.hasNext();) {
                ((TransformationArgumentDefinition) it.next()).remove();
            }
            argDefs.clear();
        }
        if (stmntExecs!=null) {
            for (Iterator it = stmntExecs.iterator(); it.hasNext();) {
                ((StatementExecution) it.next()).remove();
            }
            stmntExecs.clear();
        }

        // The name is read before the row is deleted because getName fetches it from the
        // repository by transId.
        String name = getName();
        TemplateTransformationRepository.removeCompositeTransformation(transId);
        transformationMap.remove(name);
        transId = -1;
    }


    /**
     * This method retrieves all the existing composite transformations
     * @return CompositeTransformation[]
     * @throws RepositoryAccessException
     */
    public static CompositeTransformation [] getAllCompositeTransformations() throws RepositoryAccessException {
        HashMap allTransformationMap = new HashMap();
        int[] transIdList = TemplateTransformationRepository.getCompositeTransformationsTransIdList();
        // With no ids, the cache is emptied and null is returned, not an empty array.
        if (transIdList ==null) {
            transformationMap = allTransformationMap;
            return null;
        }

        for (int i = 0; i < transIdList.length; i++){
            try {
                String name = TemplateTransformationRepository.getCompositeTransformationName(transIdList[i]);
                // Cached instances are reused. One whose name cannot be read is printed and left
                // out.
                CompositeTransformation transformation = getCompositeTransformation(name);
                if (transformation !=null) allTransformationMap.put(name, transformation);
            } catch (TemplateTransformationRepositoryException e) {
                e.printStackTrace();
            }
        } // end for
        transformationMap = allTransformationMap;
        // Order follows the map, not transId order.
        return (CompositeTransformation[])(transformationMap.values().toArray(new CompositeTransformation[0]));
    }


    /**
     * This method retrieves the composite transformation are satisfying a given criterion
     * @param preservesEq
     * @return CompositeTransformation []
     * @throws RepositoryAccessException
     */
    public static CompositeTransformation [] getCompositeTransformations(boolean preservesEq) throws RepositoryAccessException {

        HashMap preservesEqMap = new HashMap();
        int[] transIdList = TemplateTransformationRepository.getCompositeTransformationsTransIdList(preservesEq);
        // Returns null when the repository gives no list. Instances built here also enter the
        // shared cache through the constructor.
        if (transIdList ==null)
            return null;

        for (int i = 0; i < transIdList.length; i++){
            try {
                String name = TemplateTransformationRepository.getCompositeTransformationName(transIdList[i]);
                CompositeTransformation transformation = getCompositeTransformation(name);
                if (transformation !=null) preservesEqMap.put(name, transformation);
            } catch (TemplateTransformationRepositoryException
                    e) {
                e.printStackTrace();
            }
        } // end for

        return (CompositeTransformation[])(preservesEqMap.values().toArray(new CompositeTransformation[0]));
    }


    /**
     * This method retrieves a composite transformation given the name of the transformation.
     * @param name
     * @return CompositeTransformation
     * @throws TemplateTransformationRepositoryException
     * @throws RepositoryAccessException
     */
    public static CompositeTransformation getCompositeTransformation(String name)throws TemplateTransformationRepositoryException, RepositoryAccessException
    {

        // A cached name returns the same instance each time.
        if (transformationMap.containsKey(name)) {
            return (CompositeTransformation)transformationMap.get(name);
        } else {
            int myTransId = TemplateTransformationRepository.getCompositeTransformationByName(name);
            return new CompositeTransformation(myTransId);
        }
    }

    protected static CompositeTransformation getCompositeTransformation(int transId)throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        String name = TemplateTransformationRepository.getCompositeTransformationName(transId);
        return getCompositeTransformation(name);
    }

    /**
     * These getters read the repository on every call; nothing is kept in memory.
     */
    public String getName() throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        return TemplateTransformationRepository.getCompositeTransformationName(transId);
    }

    public String getDescription() throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        return TemplateTransformationRepository.getCompositeTransformationDescription(transId);
    }

    public boolean preservesEquivalence() throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        return TemplateTransformationRepository.getCompositeTransformationPreservesEquivalence(transId);
    }

    public int getTransId() {
        return transId;
    }

    public void setName(String name) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        // The old name is read before the update so the cache entry can be re-keyed.
        String oldName = getName();
        TemplateTransformationRepository.setCompositeTransformationName(transId, name);
        transformationMap.remove(oldName);
        transformationMap.put(name, this);
    }

    public void setDescription(String description) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        TemplateTransformationRepository.setCompositeTransformationDescription(transId, description);
    }

    public void setPreservesEquivalence(boolean preservesEqu) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        TemplateTransformationRepository.setCompositeTransformationPreservesEquivalence(transId, preservesEqu);
    }

    public TransformationArgumentDefinition [] getArgumentDefinitions()
    {
        return (TransformationArgumentDefinition [])(argDefs.toArray(new TransformationArgumentDefinition[0]));
    }


    public TransformationArgumentDefinition [] getArgumentDefinitions(boolean isReturnedVal) throws RepositoryAccessException
    {
        ArrayList newList = new ArrayList();
        for (Iterator it = argDefs.iterator(); it.hasNext();) {
            TransformationArgumentDefinition argDef = (TransformationArgumentDefinition) it.next();
            // A definition whose flag cannot be read is printed and left out.
            try {
                boolean isReturned = argDef.getIsReturnedValue();
                if (isReturned == isReturnedVal) newList.add(argDef);
            } catch (TemplateTransformationRepositoryException e) {
                e.printStackTrace();
            }
        }
        return (TransformationArgumentDefinition [])(newList.toArray(new TransformationArgumentDefinition[0]));
    }


    public TransformationArgumentDefinition createArgumentDefinition (int pos, String name, String domain, String arg_kind, boolean isReturnedVal) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        TransformationArgumentDefinition argDef = new TransformationArgumentDefinition(transId, pos, name, domain, arg_kind, isReturnedVal);
        argDefs.add(argDef);
        return argDef;
    }


    public TransformationArgumentDefinition createArgumentDefinition (int pos, String arg_kind, boolean isReturnedVal) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        // Name and domain are stored as empty strings.
        TransformationArgumentDefinition argDef = new TransformationArgumentDefinition(transId, pos, new String(), new String(), arg_kind, isReturnedVal);
        argDefs.add(argDef);
        return argDef;
    }

    public TransformationArgumentDefinition getArgumentDefinitionAt (int pos)  throws AutoRepException
    {
        // The first definition with this position is returned; an exception is thrown when none
        // matches.
        TransformationArgumentDefinition [] arguments = getArgumentDefinitions();
        for (int i = 0; i < arguments.length; i++) {
            TransformationArgumentDefinition argDef = arguments[i];
            if (argDef.getPosition() == pos)
                return argDef;
        }
        throw new AutoRepException ("The specified position: " +pos+ " doensn't exist in order to be set. Invoke createArgumentDefinition!");
    }


    public void removeArgumentDefinition (int pos) throws TemplateTransformationRepositoryException, AutoRepException, RepositoryAccessException
    {
        // The repository record goes first; if that throws, the list keeps the definition.
        TransformationArgumentDefinition argDef = getArgumentDefinitionAt(pos);
        argDef.remove();
        int idx = argDefs.indexOf(argDef);
        argDefs.remove(idx);
    }

    public void createReturnedArgumentsDefinition (TemplateArgumentSequence tempArg) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        // The definition points at tempArg's sequence id; setReturnedArgumentsDefinition changes
        // which sequence that is.
        TemplateTransformationRepository.createCompositeTransformationReturnedValuesDefinition(transId, tempArg.getSequenceId());
    }

    /**
     * Set the returned argument
     * @param tempArg
     */
    public void setReturnedArgumentsDefinition (TemplateArgumentSequence tempArg) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        TemplateTransformationRepository.setCompositeTransformationReturnedValuesDefinitionArgId(transId, tempArg.getSequenceId());
    }

    public TemplateArgumentSequence getReturnedArgumentsDefinition() throws TemplateTransformationRepositoryException, RepositoryAccessException, AutoRepException
    {
        int argId = TemplateTransformationRepository.getCompositeTransformationReturnedValuesDefinitionArgId(transId);
        return TemplateArgumentSequence.getTemplateArgumentSequence(argId);
    }


    public void removeReturnedArgumentsDefinition() throws RepositoryAccessException
    {
        TemplateTransformationRepository.removeCompositeTransformationReturnedValuesArgumentDefinition(transId);
    }



    public StatementExecution [] getStatementExecutions()
    {
        return (StatementExecution [])stmntExecs.toArray(new StatementExecution[0]);
    }

    public StatementExecution createStatementExecution (int pc, Statement st, TemplateArgumentSequence argVal) throws TemplateTransformationRepositoryException, RepositoryAccessException
    {
        StatementExecution stmntExec = new StatementExecution(transId, pc, st, argVal);
        stmntExecs.add(stmntExec);
        return stmntExec;
    }


    public StatementExecution getStatementExecutionAt (int pc) throws AutoRepException
    {
        // The first execution with this pc is returned; an exception is thrown when none matches.
        StatementExecution [] stmnExecs = getStatementExecutions();
        for (int i = 0; i < stmnExecs.length; i++) {
            StatementExecution stmntExec = stmnExecs[i];
            if (stmntExec.getPc() == pc)
                return stmntExec;
        }
        throw new AutoRepException ("The specified pc: " +pc+ " doensn't exist in order to be set. Invoke createStatementExecution!");
    }


    public void removeStatementExecution (int pc) throws TemplateTransformationRepositoryException, AutoRepException, RepositoryAccessException
    {
        StatementExecution stmntExec = getStatementExecutionAt(pc);

        // The repository record goes first; if that throws, the list keeps the execution.
        stmntExec.remove();
        int idx = stmntExecs.indexOf(stmntExec);
        stmntExecs.remove(idx);
    }

    public boolean isExecuted() throws RepositoryAccessException
    {
        // Rows under transId exist only while invoke is running this transformation.
        if(TemplateExecutionRepository.transidExistsInCompositeTransformationExecution(transId))
            return true;
        else
            return false;
    }


    /**
     * This method invokes a composite transformation. It initially checks for transformation acceptance and
     * then gets into the execution of statments.
     * The method returns a Schema object which is the result of the execution.
     * @param rtArgSequence
     * @return Schema
     * @throws TemplateTransformationSyntaxRepositoryException
     * @throws TemplateExecutionRepositoryException
     * @throws TemplateTransformationRepositoryException
     * @throws AutoRepException
     * @throws RepositoryAccessException
     */
    public Schema invoke(RuntimeArgumentSequence rtArgSequence) throws TemplateTransformationSyntaxRepositoryException, TemplateExecutionRepositoryException, TemplateTransformationRepositoryException, AutoRepException, RepositoryAccessException
    {
    //First check if transformation is acceptable
        if(!preservesEquivalence()) {
            // Only transformations flagged as preserving equivalence may be invoked.
            throw new AutoRepException("Invalid trans_id in invoke: this transformation (" + transId + ") doesn't preserve schema equivalence");
        }
        // Execution rows under this id exist only while a run is in progress, since every run
        // deletes them when it ends or fails. This blocks a second run of the same transformation.
        if(isExecuted())
            throw new AutoRepException ("Composite transformation with id: " +transId+ " is currently being executed");


    //Then check argument definitions consistency
        int myTransId = this.transId;
        int myArgId = rtArgSequence.getSequenceId();
        // null means there are no non-returned argument definitions, so the run-time sequence is
        // not checked. Otherwise the sequence must be initialised and, when it has positions, have
        // the same count.
        int[] argPos = TemplateTransformationRepository.getCompositeTransformationDefinitionArgPosList(transId, false);
        if(argPos !=null){
            if(myArgId == -1)
                throw new AutoRepException("RuntimeArgumentSequence hasn't been initialised (no arguments objects in sequence)");
            //check that arg_id (myArgId) and trans_id (myTransId) match in their definitions
            int[] execArgPos = TemplateExecutionRepository.getArgumentsArgPosList(myArgId);
            if (execArgPos!=null && (argPos.length != execArgPos.length))
                throw new AutoRepException("transformation and argument sequence don't match for invocation");
        }

    //Then proceed to the execution
        //Create the entry in the TER composite_transformation_invocation table. This marks the starting of the transformation
        //IMPORTANT !!!: the execution takes place on the actual arguments used to invoke the transformation as they are currently
        // described in the trans_id and arg_id arguments in the input RuntimeArgumentSequence class
        TemplateExecutionRepository.createCompositeTransformationInvocation(myTransId, myArgId);
        // User-supplied values in position order. A template reference with argIdRef <= 0 and
        // posRef n reads entry n-1.
        String [] transfArgValueList = TemplateExecutionRepository.getArgumentsValueList(myArgId);
        // Program counters start at 1 and are carried through nested invocations and foreach
        // iterations, so every statement recorded during the run gets a distinct pc.
        int pcCount = 1;
        HashMap mapping = new HashMap();
        // One-element arrays act as output parameters. Each statement stores the schema and schema
        // object it produced, so later statements and the final result see the latest values.
        String [] schemaId = new String[1];
        String [] schemaObjectId = new String [1];

        //Need these structures in order to 'know' what to roll back in case of failure
        Vector createdArgIds = new Vector();
        Vector createdSchemaIds = new Vector();
        Vector createdSchemaObjectIds = new Vector();


        //Trigger the actual transformation execution.
        // ALL EXCEPTIONS ARE HANDLED IN THE FOLLOWING TYR BLOCK
        try {
            // myTransId is passed twice: once as the program to run and once as the id under which
            // execution rows are recorded. Nested calls change only the first.
            executeTransformation(myTransId, myTransId, transfArgValueList, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
        } catch (Exception e) {
            // STR is rolled back before the TER trace is removed. Both steps print and swallow
            // their own errors, so the wrapped exception carries the original cause.
            e.printStackTrace();

            //roll back STR
            rollbackSTR(createdSchemaIds, createdSchemaObjectIds);

            //remove TER info
            removeExecutionTrace(myTransId, createdArgIds);

            throw new AutoRepException("Run-time exception during execution of composite transformation. See log.",e);
        }


        //Remove TER info
        removeExecutionTrace(myTransId, createdArgIds);

        // This holds the schema written by the last statement that set one. parseInt rejects null
        // with NumberFormatException, so the program needs a statement that sets it;
        // ext_gen_scheme alone does not. The TER trace is already removed here, and STR changes
        // are kept.
        int finalSchemaId = Integer.parseInt(schemaId[0]);
        Schema finalSchema = null;
        try {
            finalSchema = Schema.getSchema(finalSchemaId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AutoRepException("Could not find created schema. Something is very wrong.");
        }
        return finalSchema;
    }

    /**
     * This is a helper method which navigates through all the statements that make up a composite transformation and
     * calls the appropriate methods to execute the statements and update the metadata in STR and TER.
     * @param myTransId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateTransformationSyntaxRepositoryException
     * @throws TemplateTransformationRepositoryException
     * @throws TemplateExecutionRepositoryException
     * @throws AutoRepException
     * @throws RepositoryAccessException
     */
    protected int executeTransformation(int myTransId, int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String [] schemaId, String [] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateTransformationSyntaxRepositoryException, TemplateTransformationRepositoryException, TemplateExecutionRepositoryException, AutoRepException, RepositoryAccessException
    {
        // These arrays are parallel: index i gives statement i's st_id and TTR arg id. Statements
        // run in array order; pcList is used only for its length.
        int [] pcList = TemplateTransformationRepository.getCompositeTransformationProgramPcList(myTransId);
        int [] stId = TemplateTransformationRepository.getCompositeTransformationProgramStIdList(myTransId);
        int [] argId = TemplateTransformationRepository.getCompositeTransformationProgramArgIdList(myTransId);

        //Iterates on all the statements that make up the composite transformation and executes them accordingly.
        //The statement id is accessed and based on that, the appropriate execute method is called.
        //Also updates the TER.compositeTransformationExecution accordingly
        if (pcList==null) throw new TemplateExecutionRepositoryException("Runtime exception: No program for the specified transformation ("+myTransId+") exists");
        // myTransId is the program being run; currTransId is the top-level id under which every
        // execution row is written.
        for (int i =0; i<pcList.length; i++) {
            int statementId = stId[i];
            int myArgId = argId[i];
            // Statement ids are looked up by name on each pass.
            if (statementId == Statement.getStatement(NEW_OBJECT_STATEMENT).getStId()) {
                executeNewObjectStatement(statementId, myArgId, currTransId, transfArgValueList, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
                pcCount++;
            } else if (statementId == Statement.getStatement(PRIMITIVE_TRANSFORMATION_STATEMENT).getStId()) {
                executePrimitiveTransformationStatement(statementId, myArgId, currTransId, transfArgValueList, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
                pcCount++;
            } else if (statementId == Statement.getStatement(FOREACH_STATEMENT).getStId()) {
                // foreach and invocation record their own rows and run nested programs, so they
                // return the advanced counter instead of adding one here.
                pcCount = executeForEachStatement(statementId, myArgId, currTransId, transfArgValueList,  mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
            } else if (statementId == Statement.getStatement(EXTGENSCHEME_STATEMENT).getStId()) {
                executeExtGenSchemeStatement(statementId, myArgId, currTransId, transfArgValueList,  mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
                pcCount++;
            } else if (statementId == Statement.getStatement(INVOCATION_STATEMENT).getStId()) {
                pcCount = executeInvocationStatement(statementId, myArgId, currTransId, transfArgValueList, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
            } else if (statementId == Statement.getStatement(CONTRACT_STATEMENT).getStId()) {
                executeContractStatement(statementId, myArgId, currTransId, transfArgValueList, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);
                pcCount++;
            } else {
                //throw excption
                System.out.println("UNDEFINED STATEMENT!!!");
                // An unknown st_id aborts the run, which in invoke triggers the rollback.
                throw new TemplateExecutionRepositoryException("Undefined Statetement st_id="+statementId);
            }
        }
        // Returned so a calling foreach or invocation continues numbering after the nested
        // statements.
        return pcCount;
    }


    /**
     * This method responds to a new_object statement. It executes the statement and updates the TER and STR structures
     * accordingly.
     *
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     * @throws AutoRepException
     */
    protected void executeNewObjectStatement(int statementId, int myArgId, int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. new_object statement can't be executed");

        String schemeIdVal  =null;
        // Position 1 supplies the schema only when it is the first template entry. Otherwise a
        // fresh TEMP schema is created and becomes position 1 of a new execution sequence, and the
        // remaining entries are appended to it.
        if (argPosList[0]!=ARG_SID_IN_NEWOBJECT){
            schemeIdVal =String.valueOf(createDefaultSchema(createdSchemaIds));
            executionArgId = createFirstArgument(ARG_SID_IN_NEWOBJECT, schemeIdVal, createdArgIds);
            mapping.put(new Integer(myArgId), new Integer(executionArgId));
        } else {
            // When present, position 1 is resolved here for the output schema and again in the
            // loop below, which stores it.
            int argIdRef = argPosArgListRef[0];
            int pos = argPosPosListRef[0];
            String argPosValue = argValueList[0];
            schemeIdVal = getValueForTemplateArgument(argIdRef, pos, argPosValue, transfArgValueList, mapping);
        }

        int newObjectArgId = -1;
        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];

            //if a new object argument is specified it must be used in the creation of a schema object. Handle this
            //the end of this method.
            if (argPos == ARG_SCHEME_IN_NEWOBJECT) {
                // Position 6 is deferred until the schema object exists. The template must contain
                // it: otherwise newObjectArgId stays -1, and indexing with it below throws
                // ArrayIndexOutOfBoundsException.
                newObjectArgId = counter;
                continue;
            }
            String retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);

            // executionArgId is already set when a TEMP schema was created above, so entries are
            // appended to that sequence.
            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
                TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }

        //now that we've created the top level argument in the Argument table, we can create the corresponding schema object
        int schemeObj = createSchemaObject(executionArgId, createdSchemaObjectIds);

        // handle a 'new_object' argument
        String retArgValue = getValueForTemplateArgumentPointingToArgId(argPosArgListRef[newObjectArgId], argPosPosListRef[newObjectArgId], argValueList[newObjectArgId], transfArgValueList, mapping, createdArgIds, false);

        // Position 6 is recorded only after the schema object exists. Its value is a TER sequence
        // id; a literal TTR id was copied first.
        TemplateExecutionRepository.createArgument(executionArgId, ARG_SCHEME_IN_NEWOBJECT, retArgValue);
        int origArgId = Integer.parseInt(retArgValue);
        // Each position/value pair of that sequence becomes a scheme row on the new object, with
        // the value parsed as a child object id.
        createObjectScheme(schemeObj, origArgId);

        //set the output parameter for the execution
        schemaId[0] = schemeIdVal;
        // These become the current schema and schema object for later statements such as
        // ext_gen_scheme.
        schemaObjectId[0] = String.valueOf(schemeObj);

        //update execution status
        TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
    }


    /**
     * This method responds to a primitive_transformation statement, it executes it by constructing the arguments,
     * calling the corresponding primitive transfornation method and updating the TER.
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateExecutionRepositoryException
     * @throws AutoRepException
     * @throws RepositoryAccessException
     */
    protected void executePrimitiveTransformationStatement(int statementId, int myArgId, int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateExecutionRepositoryException, AutoRepException, RepositoryAccessException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. prim_transformation statement can't be executed");

        // All positions resolve as plain values. createPrimitiveTransformation later reads them by
        // index 0 to 6.
        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];

            String retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);

            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
                TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }

        // getArgumentsValue throws when position 5 is absent, and that is the signal to add a
        // fresh TEMP schema as the target.
        try {
            TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_TOSCHEMA_IN_PRIMITIVE);
        } catch(TemplateExecutionRepositoryException tere){
            //the target schema id value doesn't exist, so set it
            int tmpSchemaId = createDefaultSchema(createdSchemaIds);
            TemplateExecutionRepository.createArgument(executionArgId, ARG_TOSCHEMA_IN_PRIMITIVE, String.valueOf(tmpSchemaId));
        }
        //Now when all arguments are set, we can create the tranformation in STR
        createPrimitiveTransformation(executionArgId);

        //set the output parameters for the execution
        schemaId[0] = TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_TOSCHEMA_IN_PRIMITIVE);
        // The target schema and object become current for later statements.
        schemaObjectId[0] = TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_TOOBJ_IN_PRIMITIVE);

        //update execution status
        TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
     }

    /**
     * This method responds to a transformation_invocation statement. It executes the statement by invoking the
     * template transformation referred by the transId and argId parameters, and updates the TER accordingly.
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateTransformationSyntaxRepositoryException
     * @throws TemplateExecutionRepositoryException
     * @throws TemplateTransformationRepositoryException
     * @throws AutoRepException
     * @throws RepositoryAccessException
     */
    protected int executeInvocationStatement(int statementId, int myArgId, int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateTransformationSyntaxRepositoryException, TemplateExecutionRepositoryException, TemplateTransformationRepositoryException, AutoRepException, RepositoryAccessException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. invocation statement can't be executed");

        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];

            //Handle nested templates
            String retArgValue = null;
            // Position 2 names an argument sequence. A literal TTR arg id is copied into the TER,
            // so the nested program reads a run-time sequence.
            if (argPos == ARG_ARGUMENTS_IN_INVOCATION){
                retArgValue = getValueForTemplateArgumentPointingToArgId(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping, createdArgIds, false);
            } else {
                retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);
            }

            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
                TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }

        int transToExecute = -1;
        int transArgIdToexecute = -1;
        try {
            // Both values must be numeric: position 1 is a trans_id and position 2 a TER arg id.
            transToExecute = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_TRANSFORMATION_IN_INVOCATION));
            transArgIdToexecute = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_ARGUMENTS_IN_INVOCATION));
        } catch (NumberFormatException ne){
            throw new AutoRepException("Runtime Exception: Wrong format in the composite transformation invocation.", ne);
        }

        //update execution status for the execute method
        TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
        // The invocation's own row is written before the nested program runs, so it takes pcCount
        // and the nested statements are numbered from the next value.
        pcCount++;

        if(!TemplateTransformationRepository.isValidTransId(transToExecute)) {
            throw new AutoRepException("Invalid trans_id in TER.executeInvocationStatement invocation");
        }

        // Execution rows are only ever written under the top-level id, and this statement's row
        // already exists, so this rejects an invocation of the transformation that started the
        // run.
        if((getCompositeTransformation(transToExecute)).isExecuted())
            throw new AutoRepException ("Composite transformation with id: " +transToExecute+ " is currently being executed");

        // null means the invoked transformation has no non-returned argument definitions, so there
        // is nothing to match. Only the counts are compared, not the positions themselves.
        int[] argPos = TemplateTransformationRepository.getCompositeTransformationDefinitionArgPosList(transToExecute, false);
        if(argPos !=null){
            //Check that an argument sequence exits for the arg, id of the sub-transformation
            if(RuntimeArgumentSequence.getRuntimeArgumentSequence(transArgIdToexecute)==null)
                throw new AutoRepException("Illegal argument sequence with argId:"+transArgIdToexecute);

            //check that arg_id (transArgIdToexecute) and trans_id (transToExecute) match in their definitions
            int[] execArgPos = TemplateExecutionRepository.getArgumentsArgPosList(transArgIdToexecute);
            if (execArgPos!=null && (argPos.length != execArgPos.length))
                throw new AutoRepException("trans_id and arg_id don't match in their definitions");
        }

        String [] transfArgValueLs = TemplateExecutionRepository.getArgumentsValueList(transArgIdToexecute);
        // currTransId is passed unchanged, so nested execution rows are recorded under the
        // top-level transformation. mapping and the created-id vectors are shared, so nested TER
        // sequences are rolled back and removed together with the caller's.
        pcCount = executeTransformation(transToExecute, currTransId, transfArgValueLs, mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);

        //Checks if we need to extract some arguments from the invoked transformation. The invoked transformation may have set
        //a RETURNED_VALUES PROGRAM. If that is the case, for each definition in it, we extract the relevant argument from
        //the transformation and populate the argument sequence used in the invocation.
        int returnedArgId = -1;
        // returnedArgId stays -1 when the lookup throws, which is read as "nothing to return".
        try {
            returnedArgId = TemplateTransformationRepository.getCompositeTransformationReturnedValuesDefinitionArgId(transToExecute);
        } catch (TemplateTransformationRepositoryException ttre){
            //means that 'RETURNED_VALUES' for this composite transformation has not been set
        }
        if (returnedArgId !=-1){
            int [] retList = TemplateTransformationRepository.getArgumentsArgPosList(returnedArgId);
            int [] retArgList = TemplateTransformationRepository.getArgumentsArgIdRefList(returnedArgId);
            int [] retRefList = TemplateTransformationRepository.getArgumentsArgPosRefList(returnedArgId);
            String [] retValuesList = TemplateTransformationRepository.getArgumentsValueList(returnedArgId);
            for (int qq=0; qq<retList.length; qq++){
                int pos = retList[qq];
                int argRef = retArgList[qq];
                int posRef = retRefList[qq];
                String argValue = retValuesList[qq];
                // Each returned value is resolved against the nested program's input values and
                // the shared mapping, then appended to the invocation's run-time sequence, where
                // later statements and an enclosing foreach read it.
                String retArgValue = getValueForTemplateArgument(argRef, posRef, argValue, transfArgValueLs, mapping);

                //now update the execution table
                TemplateExecutionRepository.createArgument(transArgIdToexecute, pos, retArgValue);
            }
        }
        return pcCount;
    }


    /**
     * This method responds to a foreach statement. It executes the statement by invoking the
     * transformation embedded in the foreach statement once per item of the input lists, and updates the TER accordingly.
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateTransformationSyntaxRepositoryException
     * @throws TemplateTransformationRepositoryException
     * @throws TemplateExecutionRepositoryException
     * @throws AutoRepException
     * @throws RepositoryAccessException
     */
    protected int executeForEachStatement(int statementId, int myArgId,  int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateTransformationSyntaxRepositoryException, TemplateTransformationRepositoryException, TemplateExecutionRepositoryException, AutoRepException, RepositoryAccessException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        // These hold the singleton reference for re-resolution in each iteration; schemeArgPos
        // stays -1 when the template has no position 3.
        int schemeArgId = -1;
        int schemeArgIdRef = -1;
        int schemeArgPos=-1;
        String schemeArgValue = null;
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. foreach statement can't be executed");

        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];
            String retArgValue = null;

            //resolve the input argument and get a valid representation in order to 'register' in the execution repository i.e. the TER
            if (argPos==ARG_SCHEMA_IN_FOREACH || argPos==ARG_TRANS_IN_FOREACH){
                retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);

            } else if (argPos==ARG_ARGSEQUENCES_IN_FOREACH){
                //the argument sequences point to a list of lists, which is resolved one level down
                retArgValue = getValueForTemplateArgumentPointingToArgId(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping, createdArgIds, true);

            } else if (argPos==ARG_ARGSINGLETONS_IN_FOREACH) {
                //Keep this argument info and set it in each iteration
                schemeArgId = argId_ref;
                schemeArgIdRef = pos_ref;
                schemeArgPos = argPos;
                schemeArgValue = argValueVal;
                continue;
            }

            //Now insert this basic info
            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
                TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }

        //retrieve the argument of the transformation that is embedded in this foreach statement
        int transToExecute = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_TRANS_IN_FOREACH));
        if(!TemplateTransformationRepository.isValidTransId(transToExecute)) {
            throw new AutoRepException("Invalid trans_id in foreach statement: "+transToExecute);
        }

        //the first statement of the embedded transformation is an invocation; get the returned value positions of the transformation it invokes
        int tranToExecArgId = TemplateTransformationRepository.getCompositeTransformationProgramArgId(transToExecute, 1);
        // The statement at pc 1 of the embedded transformation must be a
        // transformation_invocation. Its position 1 names the invoked transformation, and that
        // transformation's returned-value positions (flag true) decide how many returned lists
        // this foreach builds: one list per position.
        int [] tranToExecArgPos = TemplateTransformationRepository.getCompositeTransformationDefinitionArgPosList(Integer.parseInt(TemplateTransformationRepository.getArgumentsValue(tranToExecArgId, ARG_TRANSFORMATION_IN_INVOCATION)), true);
        // null means the invoked transformation returns no values, so no returned lists are built.
        if (tranToExecArgPos == null) tranToExecArgPos = new int[0];

        //construct the data structure that we'll use to hold the returned lists, one per returned value
        int [] retArgPos = new int[tranToExecArgPos.length];

        //the second argId (position:2) of a foreach statement points to a list of one or more lists. Each is aligned to the appropriate internal argument of transId.
        int list_of_list_argid = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_ARGSEQUENCES_IN_FOREACH));
        // Position 2 holds one TER sequence id per list, keyed by the argument position it feeds
        // in the embedded program. The iteration count comes from the first list only, so every
        // list needs at least that many items. For example, two lists of three items give three
        // iterations, and iteration i=1 reads position 2 of each list.
        int [] list_of_list_pos = TemplateExecutionRepository.getArgumentsArgPosList(list_of_list_argid);
        String [] list_of_list_value = TemplateExecutionRepository.getArgumentsValueList(list_of_list_argid);

        //get number of objects contained in each of the list-iterables
        int counter = TemplateExecutionRepository.getArgumentsArgPosList(Integer.parseInt(list_of_list_value[0])).length;

        //iterate over the input data
        for (int i=0; i<counter; i++){
            int newArgId = -1;
            // A position-3 (singleton) entry starts the per-iteration sequence and, on the first
            // pass, records the foreach's own execution row. Without it, the first list item
            // starts the sequence and no execution row is recorded for this statement.
            if (schemeArgPos>0){
                //resolve the singleton arguments and use them as the start of the argument sequence for this iteration
                String retArgValue = getValueForTemplateArgumentPointingToArgId(schemeArgId, schemeArgIdRef, schemeArgValue, transfArgValueList, mapping, createdArgIds, false);

                // Position 3 is written once and then overwritten, so the foreach sequence shows
                // the value used by the latest iteration. The execution row is created only on the
                // first pass, so the foreach takes a single pc, ahead of the nested statements.
                if (i==0){
                    TemplateExecutionRepository.createArgument(executionArgId, schemeArgPos, retArgValue);

                    //register the execution of the foreach statement once
                    TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
                    pcCount++;
                } else {
                    TemplateExecutionRepository.setArgumentsValue(executionArgId, schemeArgPos, retArgValue);
                }

                //now set all the arguments that make up this arg in the argument table of TER
                int schemaObjectArgId = Integer.parseInt(retArgValue);
                // The singleton's contents are copied into a fresh sequence each iteration, so the
                // list items appended below never go into the shared singleton sequence.
                int [] schemaObjectPos = TemplateExecutionRepository.getArgumentsArgPosList(schemaObjectArgId);
                String [] schemaObjectValue = TemplateExecutionRepository.getArgumentsValueList(schemaObjectArgId);

                for (int z=0; z<schemaObjectPos.length; z++){
                    if (newArgId == -1) newArgId = createFirstArgument(schemaObjectPos[z], schemaObjectValue[z], createdArgIds);
                    else  TemplateExecutionRepository.createArgument(newArgId, schemaObjectPos[z], schemaObjectValue[z]);
                }
            }


            //now set the values to the arguments
            for(int y=0; y<list_of_list_pos.length; y++){
                int list_pos = list_of_list_pos[y];

                // for an arbitrary argument of a foreach statement, we need to get the relevant value in the current iteration, so
                // that it will be the actual item in the relevant list for the current iteration.
                int list_argId = Integer.parseInt(list_of_list_value[y]);
                // Items are addressed 1-based: iteration i reads position i+1.
                String retArgValue = TemplateExecutionRepository.getArgumentsValue(list_argId, i+1);
                if (newArgId == -1) newArgId = createFirstArgument(list_pos, retArgValue, createdArgIds);
                else TemplateExecutionRepository.createArgument(newArgId, list_pos, retArgValue);
            }

            //invoke the transformation embedded with this foreach statement
            pcCount = executeTransformation(transToExecute, currTransId, TemplateExecutionRepository.getArgumentsValueList(newArgId), mapping, pcCount, schemaId, schemaObjectId, createdArgIds, createdSchemaIds, createdSchemaObjectIds);

            //now save the new schema id so that the next iteration holds the most recent value
            TemplateExecutionRepository.setArgumentsValue(executionArgId, ARG_SCHEMA_IN_FOREACH, schemaId[0]);

            //get the run-time argument sequence used by the invocation, then append its returned values to the returned lists
            //so that each new entry is aligned to the iteration number.
            int tranRetArgId = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(((Integer) mapping.get(new Integer(tranToExecArgId))).intValue(), ARG_ARGUMENTS_IN_INVOCATION));
            // The invocation at pc 1 of the embedded program overwrote its mapping entry during
            // this iteration, so the lookup above gives this iteration's run-time sequence.
            // retArgPos[t] is one TER sequence per returned value, created on the first pass;
            // iteration i appends its value at position i+1. Two returned values over three
            // iterations give two sequences, each with positions 1 to 3.
            for (int t=0; t<tranToExecArgPos.length; t++){
                String retArgValue = TemplateExecutionRepository.getArgumentsValue(tranRetArgId, tranToExecArgPos[t]);
                if (i==0) retArgPos[t] = createFirstArgument((i+1), retArgValue, createdArgIds);
                else TemplateExecutionRepository.createArgument(retArgPos[t], (i+1),retArgValue);
            }
        }

        //Lastly create the returned values arguments, if any
        int startPos = ARG_RETURNED_ARGS_START_IN_FOREACH;
        // Returned lists go to positions 5, 6, ... in the order of the returned-value positions.
        // With zero iterations, retArgPos keeps the int default 0, so each of these positions
        // records "0", and the foreach records no execution row.
        for (int i=0; i<retArgPos.length; i++) {
            TemplateExecutionRepository.createArgument(executionArgId, startPos++, String.valueOf(retArgPos[i]));
        }

        return pcCount;
    }

    /**
     * This method responds to an ext_gen_scheme statement. It executes the statement by setting additional scheme
     * expressions to the scheme_objects.
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     * @throws AutoRepException
     */
    protected void executeExtGenSchemeStatement(int statementId, int myArgId, int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. ext_gen_scheme statement can't be executed");

        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];
            String retArgValue = null;

            // the subentities and scheme arguments point to argument sequences, the others are plain values
            if (argPos==ARG_SUBENTITIES_IN_EXTGENSCHEME || argPos==ARG_SCHEMEID_IN_EXTGENSCHEME ){
                // Positions 1 and 2 name argument sequences. A literal TTR id is copied into the
                // TER and replaced by the new id, so both values read below are TER arg ids.
                retArgValue = getValueForTemplateArgumentPointingToArgId(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping, createdArgIds, false);
            } else {
                retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);
            }

            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
            TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }
        //retrieve the information needed to update the relevant table in the STR
        int subEntitiesId = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_SUBENTITIES_IN_EXTGENSCHEME));
        int scheme_spec_id = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_SCHEMEID_IN_EXTGENSCHEME));
        // Position 3 is the first child position. For example, start 3 with two sub-entities
        // writes children at positions 3 and 4.
        int pos = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId, ARG_SCHEMEPOS_IN_EXTGENSCHEME));
        String [] values = TemplateExecutionRepository.getArgumentsValueList(subEntitiesId);
        if (values ==null) throw new AutoRepException("No values to create subentities in the extend generalisation statement. ArgId ("+subEntitiesId+") doesn't exist in TER");

        //actual update of table
        int schemeObjId = Integer.parseInt(schemaObjectId[0]);
        // The scheme is extended on the schema object set by the latest statement that set one.
        // schemaObjectId[0] must be numeric, so a new_object or primitive_transformation has to
        // come first. schemaId is left unchanged.
        for (int counter=0; counter < values.length; counter++){
            // Each sub-entity is added at the same position both to the scheme sequence in the TER
            // and as a scheme row in STR.
            TemplateExecutionRepository.createArgument(scheme_spec_id, pos+counter, values[counter]);
        //now update the metadata table i.e. the scheme table
            updateObjectScheme(schemeObjId, pos+counter, Integer.parseInt(values[counter]));
        }

        //update execution status
        TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
    }


    /**
     * This method responds to a contract statement. It executes the statement by setting a contract primitive
     * transformation over this scheme_object.
     * @param statementId
     * @param myArgId
     * @param currTransId
     * @param transfArgValueList
     * @param mapping
     * @param pcCount
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     * @throws AutoRepException
     */
    protected void executeContractStatement(int statementId, int myArgId,  int currTransId, String [] transfArgValueList, HashMap mapping, int pcCount, String[] schemaId, String[] schemaObjectId, Vector createdArgIds, Vector createdSchemaIds, Vector createdSchemaObjectIds) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        int executionArgId=-1;
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(myArgId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(myArgId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(myArgId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(myArgId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+myArgId+") doesn't exist in TTR.arguments table. contract statement can't be executed");

        for (int counter =0; counter<argPosList.length; counter++) {
            int argPos = argPosList[counter];
            int pos_ref = argPosPosListRef[counter];
            int argId_ref = argPosArgListRef[counter];
            String argValueVal = argValueList[counter];

            String retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);

            if (executionArgId == -1){
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                mapping.put(new Integer(myArgId), new Integer(executionArgId));
            } else {
            TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }
    //retrieve the information needed to update the relevant table in the STR
        int schemeId = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId,ARG_FROMSCHEMA_IN_CONTRACT));
        int objId = Integer.parseInt(TemplateExecutionRepository.getArgumentsValue(executionArgId,ARG_OBJECT_IN_CONTRACT));

        SchemaObject [] objectsToDelete = null;
        try {
            // Referring objects are collected before any contraction, so the list reflects the
            // schema as it was when the statement started.
            Schema rtSchema = Schema.getSchema(schemeId);
            SchemaObject rtSO = SchemaObject.getSchemaObjectByOBID(objId);
            objectsToDelete = Utility.getReferringObjects(rtSchema, rtSO);
        } catch (Exception e) {
            throw new AutoRepException ("couldn't get objects to delete when contract", e);
        }
        // Each contraction yields a new schema, and the next contraction applies to it, so
        // schemeId ends as the last schema's id. With no referring objects, the to-schema equals
        // the from-schema. The two try blocks keep the failure messages apart.
        try {
            Schema rtSchema = Schema.getSchema(schemeId);
            for (int q=0; q<objectsToDelete.length; q++){
                rtSchema = rtSchema.applyContractTransformation(objectsToDelete[q], "", "");
                schemeId = rtSchema.getSID();
            }
        } catch (Exception e) {
            throw new AutoRepException ("couldn't create delete transformation in contract", e);
        }
        //update execution table
        TemplateExecutionRepository.createArgument(executionArgId, ARG_TOSCHEMA_IN_CONTRACT, String.valueOf(schemeId));

        //set the output parameters for the execution
        schemaId[0] = String.valueOf(schemeId);

        //update execution status
        TemplateExecutionRepository.createCompositeTransformationExecution(currTransId, pcCount, statementId, executionArgId);
    }



    /**
     * Helper method to create in execution repository the first argument in a sequence and
     * also keeps a track of it so that it may be rollback-ed in case of failure.
     * @param argPos
     * @param retArgValue
     * @return argId for created argument entry
     * @throws TemplateExecutionRepositoryException
     */
    protected int createFirstArgument(int argPos, String retArgValue, Vector createdArgIds) throws TemplateExecutionRepositoryException, RepositoryAccessException
    {
        // Every new TER sequence in this class is created here so removeExecutionTrace can delete
        // it after both success and failure.
        int myArgId = TemplateExecutionRepository.createFirstArgument(argPos, retArgValue);
        createdArgIds.add(new Integer(myArgId));
        return myArgId;
    }

    /**
     * This method is used to disambiguate the input pointer of a template argument. Either the template has already
     * been parsed and has a recorded pointer in the TER table or it hasn't been parsed and thus a typing mistake or
     * overriding was done by the user.
     * CAN ONLY BE CALLED FOR NON 'new_obj' ARGUMENTS
     * @param argIdRef
     * @param posRef
     * @param argValueVal
     * @param transfArgValueList
     * @param mapping
     * @return
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     * @throws AutoRepException
     */
    protected String getValueForTemplateArgument(int argIdRef, int posRef, String argValueVal, String [] transfArgValueList, HashMap mapping) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        String retArgValue=null;
        // posRef <= 0 means the template holds a literal value; null is rejected.
        if (posRef <= 0){
            //can only have VALUE 'template' arguments
            if (argValueVal!=null) retArgValue = argValueVal;
            else throw new AutoRepException("Illegal value for template argument.");
        } else {
            // argIdRef <= 0 means posRef is a 1-based index into the user-supplied values; posRef
            // 2 reads entry 1. Otherwise argIdRef is the template arg id of a statement that must
            // already have run in this run, so references only point backwards.
            if (argIdRef<=0){
                //get the template argument from the user-provided input
                int inputArgPos = posRef;
                retArgValue = transfArgValueList[inputArgPos-1];
            } else {
                //gets the correct mapping in the TER for the refered argId
                int execArgId = getExecutionArgIdFromTemplateArgId(argIdRef, mapping);

                //and then get the actual value for the referred 'template' parameter
                retArgValue = TemplateExecutionRepository.getArgumentsValue(execArgId, posRef);
            }
        }
        return retArgValue;
    }

    /**
     * Get the valid thing argId is pointing to. This can either have already a valid entry in the TER or it may be pointed to a template argument that doesn't
     * have a corresponding entry in the TER. In this case need to create the entry in the TER and the corresponding thing it points to.
     * @param argIdRef
     * @param posRef
     * @param argValueVal
     * @param transfArgValueList
     * @param mapping
     * @param createdArgIds
     * @param lowerLevel
     * @return the pointer
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     * @throws AutoRepException
     */
    protected String getValueForTemplateArgumentPointingToArgId(int argIdRef, int posRef, String argValueVal, String [] transfArgValueList, HashMap mapping, Vector createdArgIds, boolean lowerLevel) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        String retArgValue = getValueForTemplateArgument(argIdRef, posRef, argValueVal, transfArgValueList, mapping);
        // When the resolved value equals the template's literal, it is taken as a TTR arg id not
        // yet in the TER: it is copied and replaced by the new TER id. Values taken from the input
        // or from an earlier statement are used as TER ids unchanged.
        if (argValueVal!=null && argValueVal.equals(retArgValue)){
            int argId = Integer.parseInt(retArgValue);
            int val = handleNonStatementArgument(argId, transfArgValueList, mapping, createdArgIds, lowerLevel);
            retArgValue = String.valueOf(val);
        }
        return retArgValue;
    }


    /**
     * This method is used only for arguments that are not of 'template_statement' type and that point to templates
     * embedded in their arguments fields. It copies the referenced TTR arguments into the TER and records the mapping.
     * @param argId
     * @param transfArgValueList
     * @param mapping
     * @param createdArgIds
     * @param lowerLevel
     * @throws AutoRepException
     * @throws TemplateExecutionRepositoryException
     * @throws RepositoryAccessException
     */
    protected int handleNonStatementArgument(int argId, String [] transfArgValueList, HashMap mapping, Vector createdArgIds, boolean lowerLevel) throws AutoRepException, TemplateExecutionRepositoryException, RepositoryAccessException
    {
        //now get the argument info from the TTR
        int [] argPosList = TemplateTransformationRepository.getArgumentsArgPosList(argId);
        int [] argPosArgListRef = TemplateTransformationRepository.getArgumentsArgIdRefList(argId);
        int [] argPosPosListRef = TemplateTransformationRepository.getArgumentsArgPosRefList(argId);
        String [] argValueList = TemplateTransformationRepository.getArgumentsValueList(argId);
        if (argPosList ==null) throw new AutoRepException("Referenced arg_id("+argId+") doesn't exist in TTR.arguments table");

    //for all the arguments in this 'head' statement, need to pass all the arguments to the TER storage
        int executionArgId=-1;
        // With lowerLevel, each entry is itself a sequence reference and is copied in turn. This
        // goes one level only, since the nested call passes false. Otherwise entries resolve as
        // plain values.
        for (int i=0; i<argPosList.length; i++){
            int argPos = argPosList[i];
            int pos_ref = argPosPosListRef[i];
            int argId_ref = argPosArgListRef[i];
            String argValueVal = argValueList[i];

            String retArgValue = null;

            //if we are below one level of grammar and the arguments are referring argId, we need to retrieve its argument
            if (lowerLevel){
                retArgValue = getValueForTemplateArgumentPointingToArgId(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping, createdArgIds, false);
            } else {
                //in all other cases, the argIdRef, posRef, argvalue are sufficient to bring the 'execution' argId
                retArgValue = getValueForTemplateArgument(argId_ref, pos_ref, argValueVal, transfArgValueList, mapping);
            }

            //entry in the TER.arguments table
            if (executionArgId == -1) {
                executionArgId = createFirstArgument(argPos, retArgValue, createdArgIds);
                // mapping is keyed by the TTR arg id, so later references resolve to this copy;
                // copying the same TTR id again overwrites the entry.
                mapping.put(new Integer(argId), new Integer(executionArgId));
            } else {
                TemplateExecutionRepository.createArgument(executionArgId, argPos, retArgValue);
            }
        }
        // -1 when the TTR sequence has no entries.
        return executionArgId;
    }

    /**
     * This is a helper method used in resolving the template argument references. It looks up the run-time
     * argument that the given compile-time argument has been mapped to.
     * @param templateArgId
     * @param mapping
     * @return argId (from execution repository)
     */
    private int getExecutionArgIdFromTemplateArgId(int templateArgId, HashMap mapping) throws AutoRepException
    {
        Integer mappingEntry = new Integer(templateArgId);
        // A missing entry means the referenced statement has not run yet in this execution.
        if (!mapping.containsKey(mappingEntry))
            throw new AutoRepException ("Referenced compile-time argument ("+templateArgId+") hasn't got a mapping to a run-time argument");

        Integer myArgId = (Integer)mapping.get(mappingEntry);
        return myArgId.intValue();
    }


    /**
     * This method removes the execution information of a transformation from the TER.
     * @param transId
     * @param createdArgIds
     */
    protected void removeExecutionTrace(int transId, Vector createdArgIds)
    {
        // Removes the invocation row, then the execution rows under transId (which makes
        // isExecuted false), then each tracked TER sequence. All removals share one try: errors
        // are printed and never thrown, and the first failure skips the rest.
        try {
            TemplateExecutionRepository.removeCompositeTransformationInvocation(transId);
            TemplateExecutionRepository.removeCompositeTransformationExecution(transId);
            for (Enumeration e = createdArgIds.elements(); e.hasMoreElements();)
            {
                int argId = ((Integer)e.nextElement()).intValue();
                TemplateExecutionRepository.removeArguments(argId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is used in case of errors during the composite transformation execution and the methd has to roll back
     * the changes made to the schema, schema_object and transformation tables in STR.
     * @param createdSchemaIds
     * @param createdSchemaObjectIds
     */
    protected void rollbackSTR(Vector createdSchemaIds, Vector createdSchemaObjectIds)
    {
        //now iterate over all the schemas and remove them
        //NOTE: need to remove all the transformations that have these schemas as from_schema or to_schema entries and then the schemas
        for (Enumeration e = createdSchemaIds.elements(); e.hasMoreElements();){
            // Transformations linked to each created schema are removed in both directions before
            // any schema. Each direction has its own try, so one failure skips neither the other
            // direction nor the following schemas.
            int sid = ((Integer)e.nextElement()).intValue();
            try {
                int[] tidFrom = STR.getTranFromSchema(sid);
                if (tidFrom != null) {
                    for (int i=0; i<tidFrom.length; i++) {
                        STR.removeTransformation(tidFrom[i], sid);
                    }
                }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        try {
                int[] tidTo = STR.getTranToSchema(sid);
                if (tidTo != null) {
                    for (int i=0; i<tidTo.length; i++) {
                        STR.removeTransformation(sid, tidTo[i]);
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        //now remove all the schema_object entries
        //NOTE: need to remove all the schemes that have these schema_objects as sub-entities and then the schema objects
        Collections.reverse(createdSchemaObjectIds); //make sure that we delete from last insertion to the first, so that we first get rid of all the 'nested' objects
        // Schemes of each object are removed before the object itself. Errors are printed and the
        // loop continues.
        for (Enumeration e = createdSchemaObjectIds.elements(); e.hasMoreElements();){
            int obid = ((Integer)e.nextElement()).intValue();
            try {
                STR.removeAllSchemes(obid);
                STR.removeSchemaObject(obid);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        //now remove all the schemas
        Collections.reverse(createdSchemaIds); //make sure that we delete from last insertion to the first
        // Collections.reverse modifies the caller's vector in place.
        for (Enumeration e = createdSchemaIds.elements(); e.hasMoreElements();){
            int sid = ((Integer)e.nextElement()).intValue();
            try {
                STR.removeSchema(sid);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }




    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////    PACKAGE SPECIFIC DEFAULT STR MANIPULATION METHODS   ////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    /**
     * Helper method that creates a new default schema and returns its schemaId (sid) in STR
     * @return
     */
    protected int createDefaultSchema(Vector createdSchemaIds) throws AutoRepException, RepositoryAccessException
    {
        // name: TEMP<X>, description: ""
        try {
            int sid = STR.createSchema("", false, false, false);
            // The name derives from the new sid, e.g. sid 42 gives "TEMP42", so it can only be set
            // after creation.
            String schemaName = "TEMP"+sid;
            STR.setSchemaName(sid, schemaName);

            //keep track of this schema
            createdSchemaIds.add(new Integer (sid));

            // The sid is tracked before returning so rollbackSTR can remove the schema.
            return sid;
        } catch (Exception e) {
            throw new AutoRepException ("Couldn't create default schema",e);
        }
    }


    /**
     * This method creates an entry in the STR's schema_object table.
     * @param argId
     */
    protected int createSchemaObject(int argId, Vector createdSchemaObjectIds) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        int soId = 0;
        String [] valueList = TemplateExecutionRepository.getArgumentsValueList(argId);
        try {
            // The first three stored values are read as sid, cid and value, so the sequence must
            // hold positions 1, 2 and 4 beforehand. Position 3 (obid) is written here after
            // creation.
            soId = STR.createSchemaObject(Integer.parseInt(valueList[0]), //sid
                                                                        Integer.parseInt(valueList[1]), //cid
                                                                        valueList[2]);
            //update TER to reference the newly created object
            TemplateExecutionRepository.createArgument(argId, ARG_OBID_IN_NEWOBJECT, String.valueOf(soId));
            //track created schema object
            createdSchemaObjectIds.add(new Integer(soId));
            return soId;
        } catch (TemplateExecutionRepositoryException tere){
            // TER exceptions pass through unchanged; only STR and parse failures are wrapped.
            throw tere;
        } catch (Exception e){
            throw new AutoRepException ("Couldn't create default schema object",e);
        }
    }


    /**
     * This method creates an entry in the STR'sscheme table.
     * @param schObjectId
     * @param argId
     */
    protected void createObjectScheme(int schObjectId, int argId) throws TemplateExecutionRepositoryException, RepositoryAccessException, AutoRepException
    {
        int [] argPosList = TemplateExecutionRepository.getArgumentsArgPosList(argId);
        String [] argValList = TemplateExecutionRepository.getArgumentsValueList(argId);
        if (argPosList==null) throw new AutoRepException ("Couldn't create object scheme. ArgId ("+argId+") doens't exist in the TER's invocation_arguments table");

        try {
            for (int i=0; i<argPosList.length; i++){
                // Each pair becomes a scheme row of child position and child object id; values
                // must be numeric.
                STR.createScheme(schObjectId, argPosList[i], Integer.parseInt(argValList[i]));
            }
        } catch (Exception e){
            throw new AutoRepException("Couldn't create object scheme", e);
        }
    }

    /**
     * Method updates the scheme table of STR accordingly
     * @param schObjectId
     * @param child_position
     * @param schObjectIdValue
     */
    protected void updateObjectScheme(int schObjectId, int child_position, int schObjectIdValue) throws AutoRepException, RepositoryAccessException
    {
        try {
            STR.createScheme(schObjectId, child_position, schObjectIdValue);
        } catch (Exception e){
            throw new AutoRepException("Couldn't create object scheme", e);
        }
    }

      /**
     * This method updates the tranformatino table of STR, by creating a primitive trtaonsformatino
     * @param argId
     */
    protected void createPrimitiveTransformation(int argId) throws RepositoryAccessException, AutoRepException
    {
        String [] valueList = TemplateExecutionRepository.getArgumentsValueList(argId);
        if (valueList==null) throw new AutoRepException ("Couldn't create primitive tranformation. ArgId ("+argId+") doesn't exist in TER's invocation_arguments table");

        // Values are taken by index: 0 action, 1 from object, 2 to object, 3 from schema, 4 to
        // schema, 5 function, 6 constraints. Indices 1 to 4 must be numeric.
        String trN = valueList[0];
        int oFrm = Integer.parseInt(valueList[1]);
        int oTo = Integer.parseInt(valueList[2]);
        int schFrm = Integer.parseInt(valueList[3]);
        int schTo = Integer.parseInt(valueList[4]);
        String fnc = valueList[5];
        String cns = valueList[6];
        try {
            STR.createTransformation(trN, oFrm, oTo, schFrm, schTo, fnc, cns);
        } catch (Exception e){
            throw new AutoRepException("Couldn't create primitive transformation", e);
        }
    }

    public void print () throws TemplateTransformationRepositoryException,
            TemplateTransformationSyntaxRepositoryException,
            AutoRepException, RepositoryAccessException {
        System.out.println("name: "+getName()+" descr: "+getDescription());
        TransformationArgumentDefinition [] args = getArgumentDefinitions();
        for (int i = 0; i < args.length; i++) {
            TransformationArgumentDefinition argDef = args[i];
            argDef.print();
        }
        StatementExecution [] statements = getStatementExecutions();
        for (int i = 0; i < statements.length; i++) {
            StatementExecution statementExecution = statements[i];
            statementExecution.print();
        }
    }
}
