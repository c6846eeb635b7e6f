/*
 * Describes one schema-to-schema transformation as four sets of schema object ids: positive and
 * negative preconditions, and positive and negative postconditions. The constructor works in one
 * of two ways. If it is given both schemas, it reads the action, objects, function and constraint
 * from the Transformation linking them. Otherwise it uses the given values. It then fills the four
 * sets according to the action number. Instances built from two schemas are stored in a static map
 * keyed by the schema names, and getTML checks that map before building a new one.
 */
package uk.ac.ic.doc.automed.tml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.reps.Schema;
import uk.ac.ic.doc.automed.reps.SchemaObject;
import uk.ac.ic.doc.automed.reps.Transformation;

/**
 * Contains information about an automed transformation.  The 
 * pre- and post-condition description consists of a pair 
 * of pre-condition sets and a pair of post-condition sets.  
 * <br>
 * A TML built from a pair of schemas is cached under the names 
 * of those schemas and reused by TML.getTML(Schema,Schema).
 */

public class TML{

	//<pPre,nPre,pPost,nPost>
	//for schema objects
	private HashSet pPre = new HashSet();
	private HashSet nPre = new HashSet();
	private HashSet pPost = new HashSet();
	private HashSet nPost = new HashSet();
	/**
	 * Compared against 1 to 6 in the constructor; getTML passes -1, which is then replaced by the
	 * value read from the transformation.
	 */
	private int action;
	private Schema fromSchema;
	private Schema toSchema;
	private SchemaObject fromObj;
	private SchemaObject toObj;

	//table of tml
	private static HashMap tmlMap = new HashMap();
	private String function;
	private String constraint;
	private static String[] tranActionNames = {
	"add",
	"del",
	"ren",
	"ext",
	"con",
	"ident"};

	/**
	 * When both schemas are given, the action, objects, function and
	 * constraint are taken from the transformation between them and
	 * the new TML is cached; otherwise the given values are used.
	 */
	protected TML(int action, Schema fromSchema, Schema toSchema,
		SchemaObject fromObj, SchemaObject toObj,
		String function, String constraint)
		throws IntegrityException, InconsistentException
	{

		this.fromSchema = fromSchema;
		this.toSchema = toSchema;

		// Both schemas must be non-null to read values from the stored transformation and to cache
		// the result. If either is null, the explicit arguments are used and nothing is stored in
		// the map.
		if(this.fromSchema!=null & this.toSchema!=null){

			Transformation tran = Transformation.getTransformation(this.fromSchema, this.toSchema);
			// The action is read relative to the target schema.
			this.action = tran.getActionTo(this.toSchema);

			//for action 3 the object referenced by the first scheme object is used
			this.toObj = null;
			if(this.action==3)
				this.toObj = tran.getSchemaObject(this.toSchema).getSchemeObjects()[0].getRefSchemaObject();
			else
				this.toObj = tran.getSchemaObject(this.toSchema);

			this.fromObj = null;
			if(this.action==3)
				this.fromObj = tran.getSchemaObject(this.fromSchema).getSchemeObjects()[0].getRefSchemaObject();
			else
				this.fromObj = tran.getSchemaObject(this.fromSchema);

			this.function = tran.getFunction();
			this.constraint = tran.getConstraint();
		}
		else{
			this.action = action;
			this.fromObj = fromObj;
			this.toObj = toObj;
			this.function = function;
			this.constraint = constraint;
		}

		// For actions 1, 3, 4 and 6, toObj's id goes into nPre and pPost. For every one of these
		// except 3, the objects toObj references go into both pPre and pPost.
		if(this.action==1 || 
		   this.action==4 ||
		   this.action==3 ||
		   this.action==6){

			if(this.action!=3){
				SchemaObject[] refSchemaObjs = this.toObj.getReferencedSchemaObjects();
				SchemaObject refSchemaObj;
				for(int i=0;i<refSchemaObjs.length;i++){

					refSchemaObj = refSchemaObjs[i];
					pPre.add(new Integer(refSchemaObj.getOBID()));
					pPost.add(new Integer(refSchemaObj.getOBID()));

				}

			}

			pPost.add(new Integer(this.toObj.getOBID()));
			nPre.add(new Integer(this.toObj.getOBID()));
		}

		// For actions 2, 3, 5 and 6, fromObj's id goes into pPre and nPost, and its referenced
		// objects into pPre and pPost. Actions 3 and 6 pass both blocks. For example, action 3
		// with fromObj 10 and toObj 11 gives pPre = {refs of 10, 10}, nPre = {11}, pPost = {refs
		// of 10, 11} and nPost = {10}.
		if(this.action==2 || 
		   this.action==5 ||
		   this.action==3 ||
		   this.action==6){

			SchemaObject[] refSchemaObjs = this.fromObj.getReferencedSchemaObjects();
			SchemaObject refSchemaObj;
			
			for(int i=0;i<refSchemaObjs.length;i++){
				
				refSchemaObj = refSchemaObjs[i];
				pPre.add(new Integer(refSchemaObj.getOBID()));
				pPost.add(new Integer(refSchemaObj.getOBID()));
			
			}

			pPre.add(new Integer(this.fromObj.getOBID()));
			nPost.add(new Integer(this.fromObj.getOBID()));
		}

		// The instance is stored only after its sets are filled. A TempTML built from two schemas
		// is stored here too, and it replaces any earlier entry with the same key.
		if(this.fromSchema!=null & this.toSchema!=null){
			String name = getMapName(this.fromSchema, this.toSchema);
			tmlMap.put(name, this);
		}

	}

	/**
	 * The key has the form "S1-->S2", so two schemas with the same names share an entry even if
	 * they are different objects.
	 */
	private static String getMapName(Schema fromSchema, Schema toSchema){
		String schemaName1 = fromSchema.getName();
		String schemaName2 = toSchema.getName();
		return schemaName1 + "-->" + schemaName2;
	}

	/**
	 * Returns the cached instance if one exists for these names. Otherwise it constructs a new
	 * one, which the constructor caches, so a second call returns that same object. The -1 and
	 * null arguments are overridden because both schemas are set.
	 */
	public static TML getTML(Schema fromSchema, Schema toSchema)
		throws IntegrityException, InconsistentException
	{
		String name = getMapName(fromSchema, toSchema);
		if(tmlMap.containsKey(name))
			return (TML)tmlMap.get(name);
		else
			return new TML(-1, fromSchema, toSchema, null, null, null, null);
	}

	public int getAction() {

		return this.action;

	}

	/**
	 * All four getters return the live sets, so a caller that changes a set also changes this TML
	 * and its cached entry.
	 */
	public HashSet getPositivePreconditions(){

		return this.pPre;
	}

	public HashSet getNegativePreconditions(){

		return this.nPre;
	}

	public HashSet getPositivePostconditions(){

		return this.pPost;
	}

	public HashSet getNegativePostconditions(){

		return this.nPost;
	}

	/**
	 * Produces a string of the form "{p:..}{n:..}_t_{p:..}{n:..}". Each set becomes its objects'
	 * scheme-name strings joined with no separator, in the set's iteration order. The local
	 * strings share names with the fields, so the fields are read through this.
	 */
	public String toPrintString() throws IntegrityException{

		//p, n, p, n
		String pPre = "p:";
		String[] pPreScoStr = this.getSchemaObjectStr(this.pPre);
		for(int i=0;i<pPreScoStr.length;i++)
			pPre += pPreScoStr[i];

		String nPre = "n:";
		String[] nPreScoStr = this.getSchemaObjectStr(this.nPre);
		for(int i=0;i<nPreScoStr.length;i++)
			nPre += nPreScoStr[i];

		String pPost = "p:";
		String[] pPostScoStr = this.getSchemaObjectStr(this.pPost);
		for(int i=0;i<pPostScoStr.length;i++)
			pPost += pPostScoStr[i];

		String nPost = "n:";
		String[] nPostScoStr = this.getSchemaObjectStr(this.nPost);
		for(int i=0;i<nPostScoStr.length;i++)
			nPost += nPostScoStr[i];

		return "{" + pPre + "}"
			+ "{" + nPre + "}"
			+ "_t_"
			+ "{" + pPost + "}"
			+ "{" + nPost + "}";
	}

	/**
	 * Resolves each id with getSchemaObjectByOBID, so every id in the set must belong to an
	 * existing schema object.
	 */
	private String[] getSchemaObjectStr(Set set) throws IntegrityException {
	
		Iterator iter = set.iterator();

		ArrayList list = new ArrayList();
		Integer obid;
		SchemaObject obj;
		while(iter.hasNext()){
			obid = (Integer)iter.next();
			obj = SchemaObject.getSchemaObjectByOBID(obid.intValue());
			list.add(obj.getSchemeNamesString());
		}

		return (String[])list.toArray(new String[0]);
	}

	Schema getFromSchema(){
		return this.fromSchema;
	}

	Schema getToSchema(){

		return this.toSchema;
	}

	SchemaObject getFromObject(){
		return this.fromObj;
	}

	SchemaObject getToObject(){
		return this.toObj;
	}

	String getFunction(){
		return this.function;
	}

	String getConstraint(){

		return this.constraint;
	}

}
