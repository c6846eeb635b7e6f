/*
 * Checks that SetUtil's intersection, union and difference return new sets, leaving both arguments
 * unchanged, and that subsetOf tests containment.
 */
package uk.ac.ic.doc.automed.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class SetUtilTest {

    @Test
    void resultsAreNewSetsAndArgumentsStayAsTheyWere() {
        Set a = new HashSet(List.of(1, 2, 3));
        Set b = new HashSet(List.of(2, 3, 4));
        assertEquals(Set.of(2, 3), SetUtil.setIntersection(a, b));
        assertEquals(Set.of(1, 2, 3, 4), SetUtil.setUnion(a, b));
        Set diff = SetUtil.setDifference(a, b);
        assertEquals(Set.of(1), diff);
        // Changing the difference's result leaves a as it was, so the result is not backed by its
        // argument.
        diff.add(9);
        assertEquals(Set.of(1, 2, 3), a);
        assertEquals(Set.of(2, 3, 4), b);
        assertTrue(SetUtil.subsetOf(Set.of(2, 3), a));
        // b holds 4, which a lacks, so b is not a subset of a.
        assertFalse(SetUtil.subsetOf(b, a));
    }
}
