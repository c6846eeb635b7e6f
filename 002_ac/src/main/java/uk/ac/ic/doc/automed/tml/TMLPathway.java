/*
 * Turns a TransformationPathway into an ordered list of TempTML steps, where step i goes from
 * schema i to schema i+1 and holds a link to the step after it. The constructor works backwards so
 * that each new step can be given its already-built successor, and it inserts at the front so the
 * list stays in pathway order. remove and add repair the successor links of neighbouring steps
 * when the list changes.
 */
package uk.ac.ic.doc.automed.tml;

import java.util.ArrayList;

import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.reps.Schema;
import uk.ac.ic.doc.automed.reps.TransformationPathway;

public class TMLPathway {

	private ArrayList tmlList;
	private Schema originalS1 = null;

	private TMLPathway(TransformationPathway tp)
		throws IntegrityException, InconsistentException {

		this.tmlList = new ArrayList();
		Schema[] schemaList = tp.getSchemas();

		Schema fromSchema;
		Schema toSchema;
		TempTML tml;
		TempTML nextTML = null;
		// With n schemas there are n-1 steps. The label counter starts at n-1 and each
		// construction decrements it, so with 4 schemas the steps built for i=2, 1, 0 are labelled
		// t3, t2, t1.
		TempTML.setLabelNum(schemaList.length - 1);

		for(int i=schemaList.length-2;i>=0;i--){

			fromSchema = schemaList[i];
			toSchema = schemaList[i+1];

			if(i==0)
				this.originalS1 = fromSchema;

			tml = new TempTML(fromSchema, toSchema, nextTML);

			this.tmlList.add(0, tml);
			nextTML = tml;
		}

	}

	public static TMLPathway getTMLPathway(TransformationPathway tp) throws IntegrityException, InconsistentException
	{

		return new TMLPathway(tp);
	}

	public int size(){

		return this.tmlList.size();

	}

	TempTML get(int index){

		return (TempTML)this.tmlList.get(index);

	}

	/**
	 * Before removing, the predecessor is linked to the element after index, or to null if index
	 * is the last. For example, in a list of size 4, remove(2) sets get(1).next to get(3).
	 * Removing index 0 changes no links.
	 */
	TempTML remove(int index){

		if(index!=0){
			TempTML nextTML = this.get(index-1);
			TempTML newNextTML = null;
			if(index < this.size()-1)
				newNextTML = this.get(index+1);
			nextTML.setNext(newNextTML);
		}

		TempTML tml = (TempTML)this.tmlList.get(index);
		this.tmlList.remove(index);
		return tml;

	}

	/**
	 * Only the predecessor's link is updated. The inserted step keeps whatever successor it was
	 * constructed with.
	 */
	void add(int index, TempTML tml){

		this.tmlList.add(index, tml);

		if(index!=0){
			TempTML prevTML = this.get(index-1);
			prevTML.setNext(tml);
		}

	}

	int indexOf(TempTML tml){

		return this.tmlList.indexOf(tml);

	}

	/**
	 * Prints one line per step, giving its label and the label of its current successor.
	 */
	String print(){

		String temp = "\n";
		for(int i=0;i<this.tmlList.size();i++){

			TempTML tml = (TempTML)this.tmlList.get(i);
			temp += tml.getLabel();
			temp += " with nextTML pointing to ";
			temp += tml.getNext()==null?"null":tml.getNext().getLabel();
			temp += "\n";
		}
		return temp;
	}

}
