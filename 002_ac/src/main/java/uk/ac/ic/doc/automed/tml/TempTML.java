/*
 * A TML step that also holds a link to the following step in a TMLPathway and a label "t<n>". The
 * link is stored twice: setNext can change nextTML, while originalNextTML keeps the value passed
 * to the constructor. Labels come from a static counter that all instances share. Each
 * construction uses the counter's value and then decrements it, so setLabelNum fixes the numbers
 * given to the next batch of steps.
 */
package uk.ac.ic.doc.automed.tml;

import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.reps.Schema;
import uk.ac.ic.doc.automed.reps.SchemaObject;

class TempTML extends TML {

	private TempTML originalNextTML = null;
	private TempTML nextTML = null;
	private static int labelNum = -1;
	private String label = null;

	/**
	 * Schema form: the superclass reads every value from the transformation and caches the new
	 * step.
	 */
	TempTML(Schema fromSchema, Schema toSchema, TempTML nextTML)
		throws IntegrityException, InconsistentException
	{

		this(-1, fromSchema, toSchema, null, null, null, null, nextTML);

	}

	/**
	 * Object form: because there are no schemas, the values are used as given and the step is not
	 * cached.
	 */
	TempTML(int action, SchemaObject fromObj, SchemaObject toObj,
		  String function, String constraint, TempTML nextTML)
		throws IntegrityException, InconsistentException
	{

		this(action, null, null, fromObj, toObj, function, constraint, nextTML);

	}

	private TempTML(int action, Schema fromSchema, Schema toSchema,
			  SchemaObject fromObj, SchemaObject toObj,
			  String function, String constraint, TempTML nextTML)
		throws IntegrityException, InconsistentException{

		super(action, fromSchema, toSchema, fromObj, toObj, function, constraint);

		this.nextTML = nextTML;
		this.originalNextTML = nextTML;
		// For example, a counter of 3 gives "t3" and leaves the counter at 2. Without a reset, the
		// numbering continues down through 0 into negative numbers.
		this.label = "t" + TempTML.labelNum;
		TempTML.labelNum --;

	}

	void setNext(TempTML nextTML){

		this.nextTML = nextTML;

	}

	TempTML getNext(){

		return this.nextTML;

	}

	TempTML getOriginalNext(){

		return this.originalNextTML;

	}

	String getLabel(){

		return this.label;

	}

	static void setLabelNum(int num){

		TempTML.labelNum = num;

	}
	
}
