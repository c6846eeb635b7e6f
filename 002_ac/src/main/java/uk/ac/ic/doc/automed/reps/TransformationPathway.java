/*
 * Holds a pathway as an ordered list of schemas, first the source and last the target, and derives
 * the transformations between each consecutive pair. Transformations are either appended with
 * addTran or recovered all at once by initTrans from the schema list the first time any
 * transformation accessor runs. The trans and transStatus lists are kept in step, one reversed
 * flag per transformation, so every insert or remove touches both at the same index.
 * checkIsWellformed walks the schema pairs in order, carrying a set of object ids forward through
 * each step's TML pre- and postconditions.
 */
package uk.ac.ic.doc.automed.reps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.NotFoundException;
import uk.ac.ic.doc.automed.STR;
import uk.ac.ic.doc.automed.tml.TML;
import uk.ac.ic.doc.automed.tml.TMLPathway;
import uk.ac.ic.doc.automed.tml.TranOptimiserNaive;
import uk.ac.ic.doc.automed.util.SetUtil;

//---------------------------------------------------------------------

public class TransformationPathway
{
	private ArrayList schemas; // the schemas of the pathway, first and
	                              // last are source and target respectively
	
	private ArrayList trans = null; 
	/**
	 * Parallel to trans: built in the initTrans pass, and by addTran.
	 */
	private ArrayList transStatus = null; 
	/**
	 * Set only by checkIsWellformed, so it stays false until that check has run and passed.
	 */
	private boolean isWellformed = false;
	/**
	 * Set to true only for pathways built by findShortestPathway; pathways made with the
	 * constructor keep false.
	 */
	private boolean isInRepository = false;
	
	//---------------------------------------------------------------------

	public TransformationPathway()
	{
		schemas = new ArrayList();
	}
	
	//---------------------------------------------------------------------

	public boolean addTran(Transformation t)
	{
		// Recovering first keeps any schemas already held, such as those from findShortestPathway,
		// paired with their transformations before t is appended; if the list were built later, t
		// would be rebuilt from schemas instead of kept.
		if (trans==null) initTrans();
		// This local array shadows the field, which is why the field is reached through
		// this.schemas below.
		Schema[] schemas = t.getSchemas();
		Schema source = schemas[0];
		Schema target = schemas[1];
		// The source is appended only to an empty pathway; t's target then follows the last
		// schema held. The reversed flag is recorded beside t, as initTrans does.
		if (this.schemas.isEmpty()) this.schemas.add(source);
		this.schemas.add(target);
		// Example: a source SID of 7 and a target SID of 3 gives 7>3, so t is flagged as reversed.
		transStatus.add(Boolean.valueOf(source.getSID()>target.getSID()));
		return trans.add(t);
	}
	
	//---------------------------------------------------------------------
	
	public static TransformationPathway findShortestPath(String sourceName,
	                                                      String targetName)
						throws IntegrityException, NotFoundException {
		return findShortestPathway(Schema.getSchema(sourceName), 
		                           Schema.getSchema(targetName));
	}
	
	public static TransformationPathway findShortestPath(Schema source,
	                                                     Schema target)
						throws IntegrityException, NotFoundException {
		return findShortestPathway(source, target);
	}
	
	//---------------------------------------------------------------------

	public static TransformationPathway findShortestPathway(String sourceName,
	                                                      String targetName)
						throws IntegrityException, NotFoundException {
		return findShortestPathway(Schema.getSchema(sourceName), 
		                           Schema.getSchema(targetName));
	}
	
	/**
	 * Returns a pathway holding only schemas; its transformations are looked up later by initTrans
	 * through Transformation.getTransformation.
	 */
	public static TransformationPathway findShortestPathway(Schema source,
	                                                     Schema target)
						throws IntegrityException, NotFoundException {
		Schema[] pathway = source.findShortestPath(target);
		// A null result from Schema.findShortestPath means no route exists, which is reported as
		// NotFoundException rather than returning an empty pathway.
		if (pathway==null) {
    	    throw new NotFoundException("No pathway could be found between " +
    	                                source.getName() + " and " +
    	                                target.getName());
		}
		else {
    		TransformationPathway tp = new TransformationPathway();
    		tp.convertPathToTP(pathway);
    		tp.setInRepository(true);
    		return tp;
		}
	}
	
	//---------------------------------------------------------------------
	
	private void convertPathToTP(Schema[] pathway)
	{
		// Appends to whatever the list already holds, so it gives a correct pathway only on a
		// freshly constructed instance.
		for (int i = 0; i < pathway.length; i++) {
			Schema s = pathway[i];
			this.schemas.add(s);
		}
	}
	
	//---------------------------------------------------------------------

	public boolean isWellformed()
	{
		return isWellformed;
	}
	
	//---------------------------------------------------------------------

	public void checkIsWellformed() throws IntegrityException
	{
		// Needs at least two schemas: get(0) fails on an empty pathway and the pairwise walk reads
		// index 1.
		Schema initSchema  = (Schema) this.schemas.get(0);
		HashSet targetSchemaObjectSet = null;
		
		HashSet initSchemaObjectSet = getSchemaObjectSet(initSchema);
		// The initial object set is passed as the running set and null as the comparison set, so
		// the final contents check always returns true and the result depends only on the
		// preconditions at each step.
		this.isWellformed = checkIsWellformed(initSchemaObjectSet,targetSchemaObjectSet,0);
	}

	//---------------------------------------------------------------------
	
	private boolean checkIsWellformed(HashSet schemaObjectSet, 
	                        HashSet initSchemaObjectSet, int count) throws IntegrityException
	{
		// Loads the TML for the step from the schema at count to the next one; count runs from 0
		// up to the last pair.
		TML t = TML.getTML((Schema) this.schemas.get(count), (Schema) this.schemas.get(count+1));
		HashSet pp  = t.getPositivePreconditions();
		HashSet np  = t.getNegativePreconditions();
		HashSet pp2 = t.getPositivePostconditions();
		HashSet np2 = t.getNegativePostconditions();
	
		// For well-formedness to exist, the negative preconditions must not 
		// contain any objects from schemaObjectSet. Here we check to see 
		// that this is true, i.e. the negative preconditions and the 
		// schemaObjectSet are disjoint
		Set bIntersectInitSchema = SetUtil.setIntersection(np, schemaObjectSet);
		
		// Here we check to see that the positive preconditions is a subset of 
		// schemaObjectSet
		boolean isSubset = SetUtil.subsetOf(pp, schemaObjectSet);
		// Each positive precondition must already be in the running set; otherwise the walk stops
		// at this step.
		if (isSubset==false) {
			System.out.println("isWellformed2 returning false 1, count: " + count);
			return false;
		}
    
		// Any overlap means the step needs an object to be absent that is still present; each
		// offending id is printed with its scheme string before returning false.
		if (bIntersectInitSchema.isEmpty()==false) {
			System.out.println("size of initSchemaObjectSet: " + schemaObjectSet.size());
			for (Iterator i = bIntersectInitSchema.iterator(); i.hasNext();) {
				Integer obid = (Integer) i.next();
				System.out.println("bIntersectInitSchema contains: " + obid);
				SchemaObject so = SchemaObject.getSchemaObjectByOBID(obid.intValue());
				System.out.println("the problem schema object is: " + so.getSchemeString());
			}
			System.out.println("isWellformed2 returning false 2, count: " + count);
			return false;
		}
		else {
			// make the postcondition set for the initSchema, following 
			// this transformation and repeat the process for the next one
			count++;
			// The set after this step is (set ∪ positive postconditions) minus negative
			// postconditions; for example {1,2} with added {3} and removed {2} gives {1,3}. The
			// casts require SetUtil to return HashSets.
			HashSet tempSchemaObjectSet = (HashSet) SetUtil.setUnion(schemaObjectSet, pp2);
			HashSet newSchemaObjectSet = (HashSet) SetUtil.setDifference(tempSchemaObjectSet, np2);

			// if there are no further pathways, just check the schema 
			// contents against schemaObjectSet
			if (count == schemas.size()-1) {
				return this.checkInitSchemaContents(newSchemaObjectSet, initSchemaObjectSet);
			} else {
				return checkIsWellformed(newSchemaObjectSet, initSchemaObjectSet, count);
			}
		}
	}

	//---------------------------------------------------------------------
	
	private boolean checkInitSchemaContents(Set newSchemaObjectSet, Set initSchemaObjectSet)
	{
		/* newSchemaObjectSet   is the set of obids of objects existing on the schema
		 * initSchemaObjectSet	 is the set of obids of objects that should exist on the schema
		 */
		// if initSchemaObjectSet is null there is nothing to check against
		if (initSchemaObjectSet!=null) {
			// Any id in the computed set that is not in the expected set fails; for example a
			// computed {1,3} against an expected {1} leaves {3}, so the result is false.
			Set setDiff = SetUtil.setDifference(newSchemaObjectSet, initSchemaObjectSet);
			if (setDiff.isEmpty() == false) {
				System.out.println("checkInitSchemaContents returning false");
				return false;
			}
		}
		return true;
	}

	//---------------------------------------------------------------------

	private HashSet getSchemaObjectSet(Schema schema)
	{
		HashSet schemaObjectSet = new HashSet();
		SchemaObject[] schemaObjects = schema.getSchemaObjects();
    
		for (int i = 0; i<schemaObjects.length; i++) {
			SchemaObject so = schemaObjects[i];
			// Object ids are boxed as Integer so they compare by value with the id sets from TML
			// and SetUtil.
			schemaObjectSet.add(new Integer(so.getOBID()));
		}
		return schemaObjectSet;
	}
	
	//---------------------------------------------------------------------
	
	private boolean checkInitSchemaContents(Schema initSchema, Set schemaObjectSet, Set initSchemaObjectSet) throws IntegrityException
	{
		// this checks the condition that every element 
		// in schemaObjectSet is present on initSchema and 
		// no element of initSchemaObjectSet is present on initSchema
		
		// first check that everything in schemaObjectSet is present on initSchema
		Iterator iterator = schemaObjectSet.iterator();

		// Any object id in schemaObjectSet that initSchema lacks fails the check at once, after
		// printing the schema and object.
		while (iterator.hasNext()) {
			int nextObid = ((Integer) iterator.next()).intValue();
			SchemaObject nextSO = SchemaObject.getSchemaObjectByOBID(nextObid);
			if (initSchema.hasObject(nextSO)==false) {
				System.out.println("\nwf rule failed at checkInitSchemaContents - 1!");
				System.out.println("Schema " + initSchema.getName() + " does not have " +
					   "object " + nextSO + "(obid: " + nextObid + ") which should exist");
				return false;
			}
		}
		// now check the opposite direction
		iterator = initSchemaObjectSet.iterator();
		while (iterator.hasNext()) {
			int nextObid = ((Integer) iterator.next()).intValue();
			SchemaObject nextSO = SchemaObject.getSchemaObjectByOBID(nextObid);
			// The reverse rule: any id in initSchemaObjectSet that initSchema does hold also
			// fails.
			if (initSchema.hasObject(nextSO)==true) {
				System.out.println("\nwf rule failed at checkInitSchemaContents - 2!");
				System.out.println("Schema " + initSchema.getName() + " has " +
					   "object " + nextSO + "(obid: " + nextObid +	") which shouldn't exist.");
				return false;
			}
		}
		return true;
	}
	
	//---------------------------------------------------------------------
	
	/*	Returns an optimised form of this pathway, as computed by
	 *  TranOptimiserNaive.
	 */
	public Object optimise() 
				throws IntegrityException, InconsistentException, NotFoundException {
		return TranOptimiserNaive.optimisePathway(this);
	}
	
	//---------------------------------------------------------------------

	public static TransformationPathway createFromTMLPathway(TMLPathway tmlPathway) {
		return null;
	}
	
	//---------------------------------------------------------------------
	
	private void initTrans()
	{
		trans = new ArrayList();
		transStatus = new ArrayList(); // i.e. reversed or not
		Schema source, target;
		int sidAsource, sidBtarget;
		Boolean isReversed;
		
		// Any failure while rebuilding, including a missing transformation, is rethrown as
		// InconsistentException; since initTrans declares no checked exceptions, that type must be
		// unchecked.
		try {
			// One transformation per consecutive pair, so n schemas give n-1 entries, and an empty
			// or single-schema list gives none.
			for (int index = 0; index < (schemas.size()-1); index++) {
				source = (Schema) schemas.get(index);
				target = (Schema) schemas.get(index+1);
				if (STR.atDebugLevel(3)) {
					System.out.println("TransformationPathway recovering transformation" +
					        " between " + source.getName() + " and " 
							+ target.getName());
				}
				sidAsource = source.getSID();
				sidBtarget = target.getSID();
				isReversed = new Boolean(false);
				// The flag is true when the source's SID is greater than the target's, the same
				// rule addTran uses.
				if (sidAsource>sidBtarget) isReversed = Boolean.TRUE;
				Transformation t = Transformation.getTransformation(source, target); 
				trans.add(t);
				transStatus.add(isReversed);
			}
		}
		catch (Exception e) {
			throw new InconsistentException(
			        "Failed to initialise TransformationPathway from its" +
			        " internal record of schemas",e);
		}                                                        
	}
	
	//---------------------------------------------------------------------
	
	public Transformation[] getTransformations()
	{
		// the ArrayList 'trans' must be in the right order!
		if (trans==null) initTrans();
		// toArray with a zero-length array allocates a new array, so callers can change the result
		// without touching trans.
		return (Transformation[]) trans.toArray(new Transformation[0]);
	}

	//---------------------------------------------------------------------
	
	Boolean[] getTransStatus()
	{
		if (trans==null) initTrans();
		// Each entry lines up by index with getTransformations, giving that transformation's
		// reversed flag.
		return (Boolean[]) transStatus.toArray(new Boolean[0]);
	}

	//---------------------------------------------------------------------

	public Schema[] getSchemas()
	{
		return (Schema[]) schemas.toArray(new Schema[0]);
	}
	
	//---------------------------------------------------------------------

	public int getNumberOfTrans() throws IntegrityException
	{
		// Counted from the schema list rather than from trans, so it gives -1 for an empty pathway
		// and does not follow inserts or removals made through the index methods.
		return schemas.size()-1;
	}
	
	//---------------------------------------------------------------------
	
	Transformation getTran(int index) throws IntegrityException
	{
		if (trans==null) initTrans();
		return (Transformation) trans.get(index);
	}

	//---------------------------------------------------------------------

	int indexOfTran(Transformation t) throws IntegrityException
	{
		if (trans==null) initTrans();
		// Uses ArrayList.indexOf, so the match is by equals and -1 means t is not in the pathway.
		return trans.indexOf(t);	
	}

	//---------------------------------------------------------------------

	void addTran(int index, Transformation t) throws IntegrityException
	{
		if (trans==null) initTrans();
		// schemas stay as they are; t's reversed flag goes in beside it, as addTran(t) records it.
		Schema[] ends = t.getSchemas();
		transStatus.add(index, Boolean.valueOf(ends[0].getSID()>ends[1].getSID()));
		// The flag goes in first at the same index so both lists stay aligned; the schema list is
		// left unchanged.
		trans.add(index,t);
	}

	//---------------------------------------------------------------------
	
	Transformation removeTran(int index) throws IntegrityException
	{
		if (trans==null) initTrans();
		// Removing the flag at the same index as the transformation keeps the two parallel lists
		// aligned.
		transStatus.remove(index);
		return (Transformation) trans.remove(index);
	}

	//---------------------------------------------------------------------

	public boolean isInRepository()
	{
		return isInRepository;
	}
	
	//---------------------------------------------------------------------
	
	private void setInRepository(boolean isInRepository)
	{
		this.isInRepository = isInRepository;
	}
	
	//---------------------------------------------------------------------
	
	public String toString()
	{
		try {
			// On an empty pathway get(0) throws, which the catch turns into the default Object
			// string.
			Schema initSchema = (Schema) schemas.get(0);
			Schema targetSchema = (Schema) schemas.get(schemas.size()-1);
			String initName   = initSchema.getName(); 
			String targetName = targetSchema.getName(); 
			return "TP("+initName+"-->"+targetName+")";
		}
		catch (Exception e) {
			System.out.println("Unexpected error in Transformation.toString()");
			e.printStackTrace();
			return super.toString();
		}
	}

	//---------------------------------------------------------------------
	
	public void write()
	{
    	Transformation[] trans = getTransformations();
    	Boolean[] transStatus = getTransStatus();
    	for (int i = 0; i < trans.length; i++) {
    		// True flags are always the Boolean.TRUE instance, since they come from Boolean.TRUE
    		// or Boolean.valueOf, so this identity test picks out each reversed transformation.
    		boolean isReversed = transStatus[i] == Boolean.TRUE ? true : false;
    		if (isReversed) {
    			// The reversed marker is printed before the transformation it applies to.
    			System.out.print(" (with reversed action)\n");
    		}
    		trans[i].write(System.out);
    	}
    }
	
    //---------------------------------------------------------------------

}
