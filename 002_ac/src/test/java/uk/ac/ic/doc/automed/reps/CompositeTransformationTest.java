/*
 * Builds composite transformations statement by statement in the template repositories and runs
 * them against the er_s1 and er_s2 schemas. Argument sequences are linked by id: one sequence's id
 * is stored as a value inside another, and rows can point at another sequence's positions. This is
 * how statements pass results to later ones and how lists reach foreach. The tests cover storing,
 * reading back and removing a definition, single and nested invocation, foreach over lists,
 * extending a generalisation scheme, rollback of every touched table when an invocation fails, and
 * invocations that must be refused.
 */
package uk.ac.ic.doc.automed.reps;

import static org.junit.jupiter.api.Assertions.*;
import static uk.ac.ic.doc.automed.reps.SchemaTest.er;

import org.junit.jupiter.api.Test;
import uk.ac.ic.doc.automed.DataSourceRepository;
import uk.ac.ic.doc.automed.TemplateExecutionRepository;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;
import uk.ac.ic.doc.automed.TemplateTransformationRepositoryException;

class CompositeTransformationTest {

    private static String unique(String name) {
        return name + System.nanoTime();
    }

    /**
     * Adds one argument per row, using the row's three numbers and the value at the same index;
     * rows go in array order.
     */
    private static TemplateArgumentSequence seq(int[][] refs, String[] values) throws Exception {
        TemplateArgumentSequence s = new TemplateArgumentSequence();
        for (int i = 0; i < refs.length; i++) s.addArgument(refs[i][0], refs[i][1], refs[i][2], values[i]);
        return s;
    }

    /**
     * Another argument refers to a sequence by writing this id as its string value.
     */
    private static String id(TemplateArgumentSequence s) {
        return String.valueOf(s.getSequenceId());
    }

    private static Statement st(String name) throws Exception {
        return Statement.getStatement(name);
    }

    /** The addAttribute example (1: SID, 2: OBID of an entity, 3: attribute name); with returns, 4: new OBID, 5: new SID. */
    static CompositeTransformation addAttribute(boolean returns) throws Exception {
        // Argument positions 1 to 3 are the inputs that the invoke calls supply, in the order
        // given to input(...).
        CompositeTransformation ct = new CompositeTransformation(unique("addAttribute"), "adds an attribute", true);
        ct.createArgumentDefinition(1, "schema", "sid", "input", false);
        ct.createArgumentDefinition(2, "entity", "obid", "input", false);
        ct.createArgumentDefinition(3, "attribute", "name", "input", false);
        // The scheme sequence has one component, taken from input 2, the entity OBID.
        TemplateArgumentSequence scheme = seq(new int[][] {{1, 0, 2}}, new String[] {null});
        // The new-object statement's arguments are the CID of the ER attribute construct, the name
        // from input 3, the string true, and the id of the scheme sequence above.
        TemplateArgumentSequence newObject = seq(new int[][] {{2, 0, 0}, {4, 0, 3}, {5, 0, 0}, {6, 0, 0}},
                new String[] {String.valueOf(er("attribute").getCID()), null, "true", id(scheme)});
        ct.createStatementExecution(1, st(CompositeTransformation.NEW_OBJECT_STATEMENT), newObject);
        // This sequence id is used below to read that statement's results: position 3 gives the
        // new OBID and position 1 the new SID, as the returned-arguments rows show.
        int pc1 = newObject.getSequenceId();
        // The primitive step receives the new object's OBID and the SID produced by the first
        // statement, plus the literal values add, 0, q and an empty string.
        ct.createStatementExecution(2, st(CompositeTransformation.PRIMITIVE_TRANSFORMATION_STATEMENT),
                seq(new int[][] {{1, 0, 0}, {2, 0, 0}, {3, pc1, 3}, {4, 0, 1}, {5, pc1, 1}, {6, 0, 0}, {7, 0, 0}},
                        new String[] {"add", "0", null, null, null, "q", ""}));
        // Output positions 4 and 5 are defined and mapped only when returns is true; without them,
        // invoke still hands back the resulting schema.
        if (returns) {
            ct.createArgumentDefinition(4, "attributeObject", "obid", "output", true);
            ct.createArgumentDefinition(5, "result", "sid", "output", true);
            ct.createReturnedArgumentsDefinition(seq(new int[][] {{4, pc1, 3}, {5, pc1, 1}}, new String[] {null, null}));
        }
        return ct;
    }

    static RuntimeArgumentSequence input(String... values) throws Exception {
        RuntimeArgumentSequence rt = new RuntimeArgumentSequence();
        for (int i = 0; i < values.length; i++) rt.addArgument(i + 1, values[i]);
        return rt;
    }

    private static String obid(Schema s, String name) {
        return String.valueOf(s.getSchemaObjectByName(name).getOBID());
    }

    @Test
    void defineReadBackAndRemove() throws Exception {
        CompositeTransformation ct = addAttribute(true);
        int transId = ct.getTransId();
        String name = unique("stored");
        TemplateTransformationRepository.setCompositeTransformationName(transId, name);
        CompositeTransformation read = CompositeTransformation.getCompositeTransformation(name);
        // Looking up by name builds a fresh object from the stored rows rather than returning ct.
        assertNotSame(ct, read);
        // There are five definitions in all, two of them returned values.
        assertEquals(5, read.getArgumentDefinitions().length);
        assertEquals(2, read.getArgumentDefinitions(true).length);
        assertEquals(2, read.getStatementExecutionAt(2).getPc());
        assertNotNull(read.getReturnedArgumentsDefinition());
        assertTrue(java.util.Arrays.asList(CompositeTransformation.getCompositeTransformations(true)).contains(read));

        read.setName(name + "b");
        read.setDescription("renamed");
        // After setName, the new name finds the very object that was renamed, so name lookups stay
        // in step with that object.
        assertSame(read, CompositeTransformation.getCompositeTransformation(name + "b"));
        assertEquals("renamed", TemplateTransformationRepository.getCompositeTransformationDescription(transId));

        // Removal clears every part: the id is no longer valid, the list queries give null, and
        // the returned-values lookup throws.
        CompositeTransformation.removeCompositeTransformation(name + "b");
        assertFalse(TemplateTransformationRepository.isValidTransId(transId));
        assertNull(TemplateTransformationRepository.getCompositeTransformationProgramPcList(transId));
        assertNull(TemplateTransformationRepository.getCompositeTransformationDefinitionArgPosList(transId, false));
        assertThrows(TemplateTransformationRepositoryException.class,
                () -> TemplateTransformationRepository.getCompositeTransformationReturnedValuesDefinitionArgId(transId));
        assertThrows(TemplateTransformationRepositoryException.class,
                () -> CompositeTransformation.getCompositeTransformation(name + "b"));
    }

    @Test
    void invokeAddsTheAttributeInANewSchema() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        CompositeTransformation ct = addAttribute(false);
        Schema result = ct.invoke(input(String.valueOf(s1.getSID()), obid(s1, "<<person>>"), "age"));
        // The result is a new schema named TEMP followed by its SID, holding one object more than
        // s1.
        assertEquals("TEMP" + result.getSID(), result.getName());
        assertEquals(s1.getSchemaObjects().length + 1, result.getSchemaObjects().length);
        assertNotNull(result.getSchemaObjectByName("<<person,age>>"));
        // The stored transformation between s1 and the result carries action 1 toward the result.
        assertEquals(1, Transformation.getTransformation(s1, result).getActionTo(result));
        // The executed flag is back to false once invoke has returned.
        assertFalse(ct.isExecuted());
    }

    @Test
    void failedInvokeLeavesNothingBehind() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        CompositeTransformation ct = addAttribute(false);
        // The second input is an OBID expected to match no object in s1, so the invocation fails.
        RuntimeArgumentSequence in = input(String.valueOf(s1.getSID()), "999999", "age");
        String[] tables = {"schema", "schema_object", "scheme", "transformation", "invocation_arguments",
            "composite_transformation_invocation", "composite_transformation_execution"};
        long[] before = new long[tables.length];
        // Row counts of each table an invocation may write, taken before the failure.
        for (int i = 0; i < tables.length; i++) before[i] = count(tables[i]);
        AutoRepException e = assertThrows(AutoRepException.class, () -> ct.invoke(in));
        // The repository failure travels as the cause of the AutoRepException.
        assertNotNull(e.getCause());
        // Equal counts afterwards show that none of the partial work stayed in any of these
        // tables.
        for (int i = 0; i < tables.length; i++) assertEquals(before[i], count(tables[i]), tables[i]);
    }

    private static long count(String table) throws Exception {
        // Counts are read through the TER data source with a plain count query.
        java.sql.ResultSet rs = (java.sql.ResultSet) DataSourceRepository.executeStatement("TER", "select count(*) from " + table, new Object[0]);
        rs.next();
        return rs.getLong(1);
    }

    @Test
    void nestedInvocationHandsBackReturnedValues() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        CompositeTransformation inner = addAttribute(true);
        CompositeTransformation outer = new CompositeTransformation(unique("addThenContract"), "", true);
        for (int i = 1; i <= 3; i++) outer.createArgumentDefinition(i, "in" + i, "", "input", false);
        // Passes the outer inputs 1 to 3 on to the inner invocation in the same positions.
        TemplateArgumentSequence args = seq(new int[][] {{1, 0, 1}, {2, 0, 2}, {3, 0, 3}}, new String[3]);
        outer.createStatementExecution(1, st(CompositeTransformation.INVOCATION_STATEMENT),
                seq(new int[][] {{1, 0, 0}, {2, 0, 0}}, new String[] {String.valueOf(inner.getTransId()), id(args)}));
        int a = args.getSequenceId();
        // Contract reads positions 5 and 4 of the args sequence, where the inner transformation's
        // returned SID and OBID land, so it removes the attribute just added.
        outer.createStatementExecution(2, st(CompositeTransformation.CONTRACT_STATEMENT),
                seq(new int[][] {{1, a, 5}, {2, a, 4}}, new String[2]));

        Schema result = outer.invoke(input(String.valueOf(s1.getSID()), obid(s1, "<<person>>"), "age"));
        assertNull(result.getSchemaObjectByName("<<person,age>>"));
        // The schema next to the result on the path back to s1 is the intermediate one, which
        // still has the attribute; the result itself ends with the same object count as s1.
        Schema added = Transformation.getTransformation(result, result.findShortestPath(s1)[1]).getOtherSchema(result);
        assertNotNull(added.getSchemaObjectByName("<<person,age>>"));
        assertEquals(s1.getSchemaObjects().length, result.getSchemaObjects().length);
    }

    /** Invokes addAttribute on its own three inputs. */
    private static CompositeTransformation each() throws Exception {
        CompositeTransformation add = addAttribute(false);
        CompositeTransformation each = new CompositeTransformation(unique("each"), "", true);
        TemplateArgumentSequence args = seq(new int[][] {{1, 0, 1}, {2, 0, 2}, {3, 0, 3}}, new String[3]);
        each.createStatementExecution(1, st(CompositeTransformation.INVOCATION_STATEMENT),
                seq(new int[][] {{1, 0, 0}, {2, 0, 0}}, new String[] {String.valueOf(add.getTransId()), id(args)}));
        return each;
    }

    @Test
    void foreachRunsOnceForEachItemOfTheLists() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        CompositeTransformation each = each();

        CompositeTransformation all = new CompositeTransformation(unique("addAll"), "", true);
        all.createArgumentDefinition(1, "schema", "sid", "input", false);
        // Two lists of two items each: the OBIDs of <<person>> and <<dept>>, and the names age and
        // budget.
        TemplateArgumentSequence objects = seq(new int[][] {{1, 0, 0}, {2, 0, 0}},
                new String[] {obid(s1, "<<person>>"), obid(s1, "<<dept>>")});
        TemplateArgumentSequence names = seq(new int[][] {{1, 0, 0}, {2, 0, 0}}, new String[] {"age", "budget"});
        // The lists are placed at 2 and 3, the entity and name positions of addAttribute; the SID
        // for position 1 comes from foreach argument 3.
        TemplateArgumentSequence lists = seq(new int[][] {{2, 0, 0}, {3, 0, 0}}, new String[] {id(objects), id(names)});
        TemplateArgumentSequence foreach = new TemplateArgumentSequence();
        foreach.addArgument(1, 0, 1, null);
        foreach.addArgument(2, 0, 0, id(lists));
        // Argument 3 points back at foreach's own argument 1, the schema input, using the id the
        // sequence already has before the statement is stored.
        foreach.addArgument(3, 0, 0, id(seq(new int[][] {{1, foreach.getSequenceId(), 1}}, new String[1])));
        foreach.addArgument(4, 0, 0, String.valueOf(each.getTransId()));
        all.createStatementExecution(1, st(CompositeTransformation.FOREACH_STATEMENT), foreach);

        // One run per pair of list items adds both attributes, giving two objects more than s1.
        Schema result = all.invoke(input(String.valueOf(s1.getSID())));
        assertNotNull(result.getSchemaObjectByName("<<person,age>>"));
        assertNotNull(result.getSchemaObjectByName("<<dept,budget>>"));
        assertEquals(s1.getSchemaObjects().length + 2, result.getSchemaObjects().length);

        CompositeTransformation listsOnly = new CompositeTransformation(unique("listsOnly"), "", true);
        listsOnly.createArgumentDefinition(1, "schema", "sid", "input", false);
        String[] items = {String.valueOf(s1.getSID()), obid(s1, "<<person>>"), "age"};
        String[] itemLists = new String[3];
        for (int i = 0; i < 3; i++) itemLists[i] = id(seq(new int[][] {{1, 0, 0}}, new String[] {items[i]}));
        TemplateArgumentSequence allLists = seq(new int[][] {{1, 0, 0}, {2, 0, 0}, {3, 0, 0}}, itemLists);
        // This foreach has no argument 3: all three inputs, the SID included, arrive as one-item
        // lists, so the loop runs once.
        listsOnly.createStatementExecution(1, st(CompositeTransformation.FOREACH_STATEMENT),
                seq(new int[][] {{1, 0, 1}, {2, 0, 0}, {4, 0, 0}}, new String[] {null, id(allLists), String.valueOf(each().getTransId())}));
        RuntimeArgumentSequence in = input(String.valueOf(s1.getSID()));
        long rows = count("invocation_arguments");
        assertNotNull(listsOnly.invoke(in).getSchemaObjectByName("<<person,age>>"));
        // invocation_arguments holds the same number of rows afterwards, so the invocation leaves
        // none behind there.
        assertEquals(rows, count("invocation_arguments"));
    }

    @Test
    void extendGenSchemeAddsChildrenToAGeneralisation() throws Exception {
        Schema s2 = Schema.getSchema("er_s2");
        CompositeTransformation gen = new CompositeTransformation(unique("gen"), "", true);
        // The generalisation's scheme starts with input 1, the parent entity.
        TemplateArgumentSequence scheme = seq(new int[][] {{2, 0, 1}}, new String[1]);
        // Creates a new generalisation object named kind over that scheme.
        gen.createStatementExecution(1, st(CompositeTransformation.NEW_OBJECT_STATEMENT),
                seq(new int[][] {{2, 0, 0}, {4, 0, 0}, {5, 0, 0}, {6, 0, 0}},
                        new String[] {String.valueOf(er("generalisation").getCID()), "kind", "true", id(scheme)}));
        // Inputs 2 and 3, the child entities, are the ones to add.
        TemplateArgumentSequence children = seq(new int[][] {{1, 0, 2}, {2, 0, 3}}, new String[2]);
        gen.createStatementExecution(2, st(CompositeTransformation.EXTGENSCHEME_STATEMENT),
                seq(new int[][] {{1, 0, 0}, {2, 0, 0}, {3, 0, 0}}, new String[] {id(children), id(scheme), "3"}));

        Schema result = gen.invoke(input(obid(s2, "<<person>>"), obid(s2, "<<male>>"), obid(s2, "<<female>>")));
        // The children are appended after the parent in input order.
        assertEquals("<<kind,person,male,female>>", result.getAllSchemeNamesString(true, -1, -1));
    }

    @Test
    void invokeRefusesWhatItMustNotRun() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        CompositeTransformation ct = addAttribute(false);
        RuntimeArgumentSequence in = input(String.valueOf(s1.getSID()), obid(s1, "<<person>>"), "age");
        // invoke refuses a transformation that is not marked as preserving equivalence.
        ct.setPreservesEquivalence(false);
        assertThrows(AutoRepException.class, () -> ct.invoke(in));
        ct.setPreservesEquivalence(true);
        // Too few inputs, and no inputs at all, are refused as well.
        assertThrows(AutoRepException.class, () -> ct.invoke(input(String.valueOf(s1.getSID()), "1")));
        assertThrows(AutoRepException.class, () -> ct.invoke(new RuntimeArgumentSequence()));
    }

    @Test
    void contractTakesReferringObjectsFirst() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        // Two objects of s1 refer to <<dept>>, and <<dept>> itself comes last, after everything
        // that refers to it.
        SchemaObject[] order = Utility.getReferringObjects(s1, s1.getSchemaObjectByName("<<dept>>"));
        assertEquals(3, order.length);
        assertEquals("<<dept>>", order[2].toString());
    }
}
