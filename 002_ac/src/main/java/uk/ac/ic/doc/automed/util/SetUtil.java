package uk.ac.ic.doc.automed.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Set operations that leave their arguments unchanged; each result is a new HashSet.
 */
public class SetUtil {

    public static Set setIntersection(Set a, Set b) {
        HashSet result = new HashSet(a);
        result.retainAll(b);
        return result;
    }

    public static Set setUnion(Set a, Set b) {
        HashSet result = new HashSet(a);
        result.addAll(b);
        return result;
    }

    /** a less b */
    public static Set setDifference(Set a, Set b) {
        HashSet result = new HashSet(a);
        result.removeAll(b);
        return result;
    }

    /** True when every element of a is in b. */
    public static boolean subsetOf(Set a, Set b) {
        return b.containsAll(a);
    }

}
