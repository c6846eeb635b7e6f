/*
 * Checks transformation pathways: finding the shortest path by schema name or by schema, reading
 * its schemas and steps, writing it to standard output, checking well-formedness, optimising it,
 * and crossing ident links between separate chains. The written helper captures what a pathway
 * writes so its text can be compared. Each test calls checkIsWellformed before it reads
 * isWellformed or calls optimise.
 */
package uk.ac.ic.doc.automed.reps;

import static org.junit.jupiter.api.Assertions.*;
import static uk.ac.ic.doc.automed.reps.SchemaTest.er;
import static uk.ac.ic.doc.automed.reps.SchemaTest.newSchema;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;
import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.NotFoundException;
import uk.ac.ic.doc.automed.tml.TMLPathway;

class TransformationPathwayTest {

    @Test
    void findAndReadAPathwayBothWays() throws Exception {
        Schema s0 = newSchema("path");
        Transformation add = Transformation.createAddTransformation(s0, er("entity"), new Object[] {"a"}, "qa", null);
        Schema s1 = add.getOtherSchema(s0);
        Schema s2 = s1.applyAddTransformation(er("entity"), new Object[] {"b"}, "qb", null);

        // This overload takes schema names and returns the chain s0 to s1 to s2.
        TransformationPathway tp = TransformationPathway.findShortestPath(s0.getName(), s2.getName());
        assertEquals("TP(" + s0.getName() + "-->" + s2.getName() + ")", tp.toString());
        assertArrayEquals(new Schema[] {s0, s1, s2}, tp.getSchemas());
        assertEquals(2, tp.getNumberOfTrans());
        assertEquals(add.getActionTo(s1), tp.getTransformations()[0].getActionTo(s1));
        // Inserting at index 1 pushes the b step to index 2, so the written output still ends with
        // the line for adding b.
        tp.addTran(1, add);
        assertTrue(written(tp).endsWith("add <<b>> qb\n"));

        TransformationPathway back = TransformationPathway.findShortestPathway(s2, s0);
        // Both steps are marked TRUE when the pathway is walked from s2 down to s0.
        assertArrayEquals(new Boolean[] {Boolean.TRUE, Boolean.TRUE}, back.getTransStatus());
        // The second step is the add of a, read toward its source, so it gives 2 as in SchemaTest.
        assertEquals(2, back.getTransformations()[1].getActionTo(s0));
        String written = written(back);
        // A pathway walked backward is written with a reversed-action marker first, and then
        // starts with the step nearest s2.
        assertTrue(written.startsWith(" (with reversed action)\nadd <<b>> qb\n"), written);

        NotFoundException e = assertThrows(NotFoundException.class,
                () -> TransformationPathway.findShortestPathway(s0, newSchema("alone")));
        assertTrue(e.getMessage().contains(s0.getName()));
    }

    /**
     * Swaps System.out for a buffer with autoflush on, and restores it in the finally block so
     * that a failing write cannot leave output redirected for later tests.
     */
    private static String written(TransformationPathway tp) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            tp.write();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    void wellformedOnlyWhereEachStepFindsWhatItNeeds() throws Exception {
        Schema s0 = newSchema("wf");
        Transformation add = Transformation.createAddTransformation(s0, er("entity"), new Object[] {"a"}, null, null);
        Schema s1 = add.getOtherSchema(s0);
        SchemaObject a = add.getSchemaObject(s1);
        Schema s2 = s1.applyContractTransformation(a, null, null);
        TransformationPathway good = TransformationPathway.findShortestPath(s0, s2);
        good.checkIsWellformed();
        assertTrue(good.isWellformed());

        // The delete needs a in s2, but the contract already removed it there, so this pathway is
        // not well formed.
        Schema s3 = s2.applyDeleteTransformation(a, null, null);
        TransformationPathway bad = TransformationPathway.findShortestPath(s0, s3);
        bad.checkIsWellformed();
        assertFalse(bad.isWellformed());
        // Optimising a pathway that is not well formed throws instead of returning a result.
        assertThrows(InconsistentException.class, bad::optimise);
    }

    @Test
    void optimiseRemovesAnAddedThenDeletedObjectAndLeavesTheRestAlone() throws Exception {
        Schema s0 = newSchema("opt");
        Transformation add = Transformation.createAddTransformation(s0, er("entity"), new Object[] {"tmp"}, null, null);
        Schema s1 = add.getOtherSchema(s0);
        Transformation del = Transformation.createDeleteTransformation(s1, add.getSchemaObject(s1), null, null);
        TransformationPathway byHand = new TransformationPathway();
        byHand.addTran(add);
        byHand.addTran(del);
        assertEquals(2, byHand.getNumberOfTrans());
        // A hand-built pathway writes each step as its action, object name and query, with null
        // when no query was given.
        assertEquals("add <<tmp>> null\ndel <<tmp>> null\n", written(byHand));
        byHand.checkIsWellformed();
        assertTrue(byHand.isWellformed());
        // The add of tmp followed by its delete cancels out, leaving an empty TMLPathway.
        assertEquals(0, ((TMLPathway) byHand.optimise()).size());

        Schema s2 = s0.applyAddTransformation(er("entity"), new Object[] {"kept"}, null, null);
        TransformationPathway intact = TransformationPathway.findShortestPath(s0, s2);
        intact.checkIsWellformed();
        // With nothing to cancel, optimise returns the very same pathway instance.
        assertSame(intact, intact.optimise());
    }

    @Test
    void shortestPathCrossesIdentLinks() throws Exception {
        Schema a0 = newSchema("identa");
        Schema a1 = a0.applyAddTransformation(er("entity"), new Object[] {"x"}, null, null);
        Schema b0 = newSchema("identb");
        Schema b1 = b0.applyAddTransformation(er("entity"), new Object[] {"x"}, null, null);
        // The two chains share no step yet, so no path exists and the result is null.
        assertNull(a0.findShortestPath(b0));
        Transformation.createIdentTransformations(a1, b1, null, null);
        // Both chains added an entity named x, so the ident step pairs a1 with b1, and the path
        // then runs up a's add, across the ident step and back down b's add.
        assertArrayEquals(new Schema[] {a0, a1, b1, b0}, a0.findShortestPath(b0));
        // An ident step read toward a1 gives 6.
        assertEquals(6, Transformation.getTransformation(b1, a1).getActionTo(a1));
    }
}
