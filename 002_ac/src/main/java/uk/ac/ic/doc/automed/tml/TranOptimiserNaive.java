/*
 * Removes or merges pairs of transformations in a well-formed pathway. optimisePathway builds a
 * TMLPathway from the pathway and passes it to optimise. optimise compares each step i with each
 * later step j. A pair is either redundant, meaning their pre- and postcondition sets mirror each
 * other, or simplifiable, meaning it can be replaced by one merged step. Every step between the
 * two must be reorderable with step j. The pair is then removed, a merged step is inserted for a
 * simplifiable pair, and optimise restarts. The static tpIntact flag records whether anything
 * changed.
 */
package uk.ac.ic.doc.automed.tml;

import java.util.HashSet;
import java.util.Set;

import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.NotFoundException;
import uk.ac.ic.doc.automed.reps.SchemaObject;
import uk.ac.ic.doc.automed.reps.TransformationPathway;
import uk.ac.ic.doc.automed.util.SetUtil;

public class TranOptimiserNaive {

	/**
	 * Set to true at the start of each optimisePathway call, and to false once that call changes
	 * the pathway.
	 */
	private static boolean tpIntact = true;

	/**
	 * Returns the TransformationPathway it was given when nothing changed, otherwise the modified
	 * TMLPathway, so callers must check the runtime type of the result.
	 */
	public static Object optimisePathway(TransformationPathway tp)
		throws IntegrityException,
		       InconsistentException,
			 NotFoundException {

		//the pathway has to be well-formed before it is optimised
		if(!tp.isWellformed()){
			String msg = "Transformation pathway " + tp
				+ " is not well-formed.\nA transformation pathway must be"
				+ " well-formed before it can be optimised.\nThis pathway"
				+ " was retrieved from the repository, hence it is very\n"
				+ "likely that there exists some inconsistent data.";
			throw new InconsistentException(msg);
		}

		// Reset before each run because optimise sets the flag to false on the first change.
		TranOptimiserNaive.tpIntact = true;
		System.out.println("\nisWellformed() passed.  Optimising " + tp + "...");

		TMLPathway tempTP = TMLPathway.getTMLPathway(tp);
		String str = "TempTP before optimisation:" + tempTP.print();
		System.out.println(str);
		tempTP = optimise(tempTP);

		if(TranOptimiserNaive.tpIntact)
			return tp;
		else
			return tempTP;

	}

	/**
	 * Each change shrinks the list: a redundant pair removes two steps, and a simplifiable pair
	 * removes two and adds one. Because of this the recursion ends, returning either when no pair
	 * qualifies or when the list is too short to hold a pair.
	 */
	private static TMLPathway optimise(TMLPathway tempTP)
		throws IntegrityException, NotFoundException {
	
		boolean redundantTransFound = false;
		boolean simplifiableTransFound = false;
		TempTML tml1, tml2;
		for(int i=0;i<tempTP.size();i++){

			for(int j=0;j<tempTP.size();j++){

				if(i<j){

					redundantTransFound = false;
					simplifiableTransFound = false;
					tml1 = tempTP.get(i);
					tml2 = tempTP.get(j);
					System.out.println("comparing tmls at index " + i
								+ " and " + j
								+ "...");

					// Redundancy is tested first, and simplification is tried only when the pair
					// is not redundant.
					if(TranOptimiserNaive.isRedundant(tml1, tml2)){

						redundantTransFound = true;

					}
					else if(TranOptimiserNaive.isSimplifiable(tml1, tml2)){

						simplifiableTransFound = true;

					}

					if(redundantTransFound | simplifiableTransFound){

						//tml2 has to be reorderable up to tml1,
						//otherwise stop comparing against tml1
						if(j-i==1 || makeAdjacent(tempTP, i, j)){
						
							// j is removed before i so that index i still refers to tml1 after the
							// first removal.
							if(i<j){
								System.out.println("i<j");
								tempTP.remove(j);
								tempTP.remove(i);
							}

							TranOptimiserNaive.tpIntact = false;
							if(simplifiableTransFound){
								// The merged step is built after both removals, so the step now at
								// index i becomes its successor. add then links the step before i
								// to the merged step.
								tempTP.add(i, TranOptimiserNaive.getSimplifiedTransformation(tempTP, tml1, tml2, i ,j));
								System.out.println("/*************************************************/");
								System.out.println("simplifiable trans found, they are:");
								System.out.println("tml1 at index " + i + ": " + tml1.toPrintString());
								System.out.println("tml2 at index " + j + ": " + tml2.toPrintString());
							}
							else{
								System.out.println("/*************************************************/");
								System.out.println("redudant trans found, they are:");
								System.out.println("tml1 at index " + i + ": " + tml1.toPrintString());
								System.out.println("tml2 at index " + j + ": " + tml2.toPrintString());
							}

							String str = "tempTP has been modified, new state of tempTP:"
								+ tempTP.print();
							System.out.println(str);
							// Restarts from the beginning because the removals shifted every later
							// index.
							return optimise(tempTP);
						}
						else
							break;
					}

				}

			}
		}

		return tempTP;
	}

	//currently this method cannot handle the case
	//j<i

	private static boolean makeAdjacent(TMLPathway tempTP, int cursor, int target)
		throws IntegrityException
	{
		TempTML middleTML, targetTML;
		targetTML = tempTP.get(target);

		boolean result = true;

		// Walks from target-1 down to cursor+1, testing each step in between against the target
		// and stopping at the first failure. For example, cursor 0 and target 3 checks indices 2
		// then 1. When target is cursor+1 the loop does not run and the result is true.
		for(int i=target-1;i>cursor;i--){

			middleTML = tempTP.get(i);
			if(!TranOptimiserNaive.isReorderable(tempTP, middleTML, targetTML)){
				result = false;
				break;
			}
		}
	
		System.out.println("makeAdjacent for tmls at index " + cursor + " and " + target + " returning " + result + ".");
		return result;

	}

	/** 
	 * The transformation pair (tml1, tml2) is redundant if
	 *
	 * pPre(tml1) = pPost(tml2)
	 * nPre(tml1) = nPost(tml2)
	 * pPost(tml1) = pPre(tml2)
	 * nPost(tml1) = nPre(tml2)
	 *
	 * and the pair of actions is not one of (1, 5), (5, 1),
	 * (2, 4) or (4, 2).
	 */ 
	private static boolean isRedundant(TML tml1, TML tml2) throws IntegrityException{

		HashSet pPre1 = tml1.getPositivePreconditions();
		HashSet nPre1 = tml1.getNegativePreconditions();
		HashSet pPost1 = tml1.getPositivePostconditions();
		HashSet nPost1 = tml1.getNegativePostconditions();

		HashSet pPre2 = tml2.getPositivePreconditions();
		HashSet nPre2 = tml2.getNegativePreconditions();
		HashSet pPost2 = tml2.getPositivePostconditions();
		HashSet nPost2 = tml2.getNegativePostconditions();

		// The sets are compared with containSameSchemaObjects, so different ids whose objects have
		// equal scheme names still count as a match.
		if(containSameSchemaObjects(pPre1, pPost2) &&
		   containSameSchemaObjects(nPre1, nPost2) &&
		   containSameSchemaObjects(pPost1, pPre2) &&
		   containSameSchemaObjects(nPost1, nPre2)){

			int action1 = tml1.getAction();
			int action2 = tml2.getAction();

			// These four action pairs are never redundant, even when all four set comparisons
			// hold.
			if((action1 == 1 && action2 == 5) ||
			   (action1 == 5 && action2 == 1) ||
			   (action1 == 2 && action2 == 4) ||
			   (action1 == 4 && action2 == 2))
				return false;
			else
				return true;
		}
		else
			return false;
	}

	private static boolean containSameSchemaObjects(Set setA, Set setB)
		throws IntegrityException
	{

		// The sizes are compared first, so two empty sets count as the same and sets of different
		// sizes fail without any lookup.
		if(setA.size()!=setB.size())
			return false;

		Integer[] array = (Integer[])setA.toArray(new Integer[0]);
		int obid;
		Integer element;
		for(int i=0;i<array.length;i++){

			element = array[i];
			obid = element.intValue();
			if(setB.contains(element))
				continue;
			else{
				// If the id itself is not in setB, the element can still match any object in setB
				// with the same scheme-names string.
				if(!TranOptimiserNaive.containSameSchemaObjectWithDifferentOBID(setB, obid))
					return false;
			}

		}

		return true;

	}

	//returns true if an element of setA has the same
	//scheme names as the schema object with the given obid,
	//false otherwise.
	private static boolean containSameSchemaObjectWithDifferentOBID(Set setA, int testOBID)
		throws IntegrityException {

		Integer[] array = (Integer[])setA.toArray(new Integer[0]);
		// The test object is looked up once, and each element of the set is then resolved and
		// compared by its scheme-names string.
		SchemaObject testObj = SchemaObject.getSchemaObjectByOBID(testOBID);
		int obid;
		String testObjStr = testObj.getSchemeNamesString();
		for(int i=0;i<array.length;i++){

			obid = array[i].intValue();
			SchemaObject schObj = SchemaObject.getSchemaObjectByOBID(obid);
			String objStr = schObj.getSchemeNamesString(); 
			if(objStr.equals(testObjStr)){
				return true;
			}

		}

		return false;
	}

	/**
	 * The pair (tml1, tml2) is simplifiable if exactly one of
	 * pPre(tml1) = pPost(tml2) and nPre(tml1) = nPost(tml2) holds
	 * with the matching precondition set of tml1 not empty,
	 * nPost(tml1) and nPre(tml2) share no element and
	 * at least one of them is not empty.
	 */
	private static boolean isSimplifiable(TML tml1, TML tml2)
		throws IntegrityException
	{

		Set pPre1 = tml1.getPositivePreconditions();
		Set nPre1 = tml1.getNegativePreconditions();
		Set nPost1 = tml1.getNegativePostconditions();

		Set nPre2 = tml2.getNegativePreconditions();
		Set pPost2 = tml2.getPositivePostconditions();
		Set nPost2 = tml2.getNegativePostconditions();

		// && binds tighter than ||, so exactly one of the two equalities must hold, and the
		// precondition set of tml1 on the matching side must be non-empty. For example, pPre1 =
		// pPost2 = {7} with nPre1 differing from nPost2 satisfies the first branch.
		if(containSameSchemaObjects(pPre1, pPost2) && !containSameSchemaObjects(nPre1, nPost2) && !pPre1.isEmpty() ||
		   !containSameSchemaObjects(pPre1, pPost2) && containSameSchemaObjects(nPre1, nPost2) && !nPre1.isEmpty()){
			
			Set nPost1nPre2 = SetUtil.setIntersection(nPost1, nPre2);
			if(nPost1nPre2.isEmpty()){

				// If both negative sets are empty the result is false, even though their
				// intersection is empty.
				if(!nPost1.isEmpty() || !nPre2.isEmpty())
					return true;
				else
					return false;

			}
			else
				return false;
		}
		else
			return false;

	}

		/**
   		* Answers whether tml1 and tml2 can be swapped, also
   		* checking the transformations before tml1 and after tml2.
   		*/

	private static boolean isReorderable(TMLPathway tempTP, TempTML tml1, TempTML tml2)
		throws IntegrityException
	{
		HashSet pPre1 = tml1.getPositivePreconditions();
		HashSet nPre1 = tml1.getNegativePreconditions();
		HashSet pPost1 = tml1.getPositivePostconditions();
		HashSet nPost1 = tml1.getNegativePostconditions();

		HashSet pPre2 = tml2.getPositivePreconditions();
		HashSet nPre2 = tml2.getNegativePreconditions();
		HashSet pPost2 = tml2.getPositivePostconditions();
		HashSet nPost2 = tml2.getNegativePostconditions();

		// All four intersections must be empty. tml1's negative preconditions must not overlap
		// tml2's positive preconditions or postconditions, and each step's negative postconditions
		// must not overlap the other's preconditions.
		Set nPre1_pPre2 = SetUtil.setIntersection(nPre1, pPre2);
		Set nPost1_nPre2 = SetUtil.setIntersection(nPost1, nPre2);
		Set pPost2_nPre1 = SetUtil.setIntersection(pPost2, nPre1);
		Set nPost2_pPre1 = SetUtil.setIntersection(nPost2, pPre1);

		if(nPre1_pPre2.isEmpty() && 
		   nPost1_nPre2.isEmpty() &&
		   pPost2_nPre1.isEmpty() &&
		   nPost2_pPre1.isEmpty()){

			// The indices are looked up in the list. In makeAdjacent, tml1 is the middle step and
			// tml2 is the target.
			int tml1Index = tempTP.indexOf(tml1);
			int tml2Index = tempTP.indexOf(tml2);

			// The step before tml1 would run directly before tml2 after a swap, so its
			// postconditions must not contradict tml2's preconditions.
			if(tml1Index>0){

				TempTML tempTMLa = tempTP.get(tml1Index-1);
				HashSet pPosta = tempTMLa.getPositivePostconditions();
				HashSet nPosta = tempTMLa.getNegativePostconditions();

				Set pPosta_nPre2 = SetUtil.setIntersection(pPosta, nPre2);
				Set nPosta_pPre2 = SetUtil.setIntersection(nPosta, pPre2);
				if(!pPosta_nPre2.isEmpty() || !nPosta_pPre2.isEmpty())
					return false;

			}

			// The step after tml2 would run directly after tml1, so tml1's postconditions must not
			// contradict that step's preconditions.
			if(tml2Index<tempTP.size()-1){

				TempTML tempTMLa = tempTP.get(tml2Index+1);
				HashSet pPrea = tempTMLa.getPositivePreconditions();
				HashSet nPrea = tempTMLa.getNegativePreconditions();

				Set pPost1_nPrea = SetUtil.setIntersection(pPost1, nPrea);
				Set nPost1_pPrea = SetUtil.setIntersection(nPost1, pPrea);

				if(!pPost1_nPrea.isEmpty() || !nPost1_pPrea.isEmpty())
					return false;

			}

			return true;

		}
		else{
			return false;
		}
	}

	/**
	 * Repeats the isSimplifiable check, throwing NotFoundException if it fails. It then picks the
	 * merged action from the pair: (1,3) gives 1, (3,2) gives 2, (3,3) gives 3, (4,3) gives 4 and
	 * (3,5) gives 5. The objects, function and constraint are taken from whichever side each
	 * result needs. Any other pair leaves the action at -1 and both objects null, so the new step
	 * matches none of the constructor's action blocks.
	 */
	private static TempTML getSimplifiedTransformation(TMLPathway tempTP, TML tml1, TML tml2, int tml1Index, int tml2Index)
		throws NotFoundException, IntegrityException, InconsistentException
	{

		if(isSimplifiable(tml1, tml2)){

			int action1 = tml1.getAction();
			int action2 = tml2.getAction();
			int action3 = -1;

			SchemaObject fromObj = null;
			SchemaObject toObj = null;
			String function = null;
			String constraint = null;
			TempTML prevTML = null; 

			if(action1 == 1 &&
			   action2 == 3){

				action3 = 1;
				toObj = tml2.getToObject();
				function = tml1.getFunction();
				constraint = tml1.getConstraint();

			}
			else if(action1 == 3 &&
				  action2 == 2){

				action3 = 2;
				fromObj = tml1.getFromObject();
				function = tml2.getFunction();
				constraint = tml2.getConstraint();

			}
			else if(action1 == 3 &&
				  action2 == 3){

				action3 = 3;
				fromObj = tml1.getFromObject();
				toObj = tml2.getToObject();

			}
			else if(action1 == 4 &&
				  action2 == 3){

				action3 = 4;
				toObj = tml2.getToObject();
				function = tml1.getFunction();
				constraint = tml1.getConstraint();

			}
			else if(action1 == 3 &&
				  action2 == 5){

				action3 = 5;
				fromObj = tml1.getFromObject();
				function = tml2.getFunction();
				constraint = tml2.getConstraint();

			}

			// This is called after the pair has been removed, so tml1Index now holds the following
			// step. In the adjacent case the list may have run out: for example, [a,b] becomes
			// empty, and the successor stays null.
			if(tml2Index-tml1Index==1){
				if(tempTP.size()>tml1Index)
					prevTML = tempTP.get(tml1Index);
			}
			else{
				prevTML = tempTP.get(tml1Index);
			}

			// Built without schemas, so the step is not cached. After a pathway of n steps has
			// been built the label counter is 0, so the first merged step is labelled "t0", the
			// next "t-1", and so on.
			return new TempTML(action3, fromObj, toObj, function, constraint, prevTML);

		}
		else{

			throw new NotFoundException(
				"No simplification can be done.  The transformation pair "
				+ tml1
				+ " and "
				+ tml2
				+ " is not simplifiable.");

		}

	}


}
