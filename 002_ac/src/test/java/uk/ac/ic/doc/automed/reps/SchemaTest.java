/*
 * Checks schemas that are built by chaining transformations, where each step yields a new schema
 * from the one before and leaves that earlier schema as it was. The tests cover scheme names
 * nesting the names of the objects they reference, objects carried across steps, action codes read
 * from either end of a step, ident pairing, and lookups between schemas that are not adjacent. The
 * static helpers are shared with TransformationPathwayTest.
 */
package uk.ac.ic.doc.automed.reps;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.STR;

class SchemaTest {

    /**
     * Appends System.nanoTime() to the name so that each call gets a distinct schema name, even
     * when both test classes pass the same prefix, such as "identa".
     */
    static Schema newSchema(String name) throws Exception {
        int sid = STR.createSchema("", false, false, false);
        STR.setSchemaName(sid, name + System.nanoTime());
        return Schema.getSchema(sid);
    }

    static Construct er(String construct) throws Exception {
        return Model.getModel("er").getConstruct(construct);
    }

    /**
     * Returns the object a transformation carries, read on the schema at its far end from s; for
     * an add, that is the new object.
     */
    static SchemaObject added(Schema s, Transformation t) throws Exception {
        return t.getSchemaObject(t.getOtherSchema(s));
    }

    @Test
    void schemeNamesShowReferencesAndLiteralsInPositionOrder() throws Exception {
        Schema s0 = newSchema("names");
        Transformation t = Transformation.createAddTransformation(s0, er("entity"), new Object[] {"person"}, null, null);
        SchemaObject person = added(s0, t);
        Schema s1 = t.getOtherSchema(s0);
        t = Transformation.createAddTransformation(s1, er("attribute"), new Object[] {person, "sex", "notnull"}, null, null);
        SchemaObject sex = added(s1, t);
        Schema s2 = t.getOtherSchema(s1);
        // An attribute's name nests the name of the entity it references, followed by its
        // literals: person, sex, notnull.
        assertEquals("<<person,sex,notnull>>", sex.toString());
        Schema s3 = s2.applyAddTransformation(er("relationship"), new Object[] {"of", sex, person, "1:1"}, null, null);
        // The relationship references sex, so its name embeds the whole <<person,sex,notnull>>
        // between its literals "of" and "1:1".
        assertNotNull(s3.getSchemaObjectByName("<<of,<<person,sex,notnull>>,person,1:1>>"));

        // This builds an object directly through STR rather than through a transformation, with a
        // single scheme reference to person at position 1.
        int obid = STR.createSchemaObject(s3.getSID(), er("attribute").getCID(), "age");
        STR.createScheme(obid, 1, person.getOBID());
        // Person, placed at position 1, is written before the literal "age".
        assertEquals("<<person,age>>", SchemaObject.getSchemaObjectByOBID(obid).getSchemeNamesString());
        // An unknown name gives null rather than an exception.
        assertNull(s3.getSchemaObjectByName("<<person,height>>"));
    }

    @Test
    void objectsKeepTheirObidAlongSteps() throws Exception {
        Schema s0 = newSchema("keep");
        Schema s1 = s0.applyAddTransformation(er("entity"), new Object[] {"dept"}, null, null);
        SchemaObject dept = s1.getSchemaObjectByName("<<dept>>");
        Transformation t = Transformation.createExtendTransformation(s1, er("attribute"), new Object[] {dept, "dname", "key"}, null, null);
        Schema s2 = t.getOtherSchema(s1);
        SchemaObject dname = t.getSchemaObject(s2);
        // An extend has no object on its source side; dname exists only in s2.
        assertNull(t.getSchemaObject(s1));
        // The count of 2 is dept, carried over from s1, plus dname.
        assertEquals(2, s2.getSchemaObjects().length);
        assertTrue(s2.hasObject(dept));

        Schema s3 = s2.applyContractTransformation(dname, null, null);
        assertFalse(s3.hasObject(dname));
        assertTrue(s3.hasObject(dept));
        Schema s4 = s3.applyDeleteTransformation(dept, "q", null);
        assertEquals(0, s4.getSchemaObjects().length);
        // Contracting dname produced s3, but s2 still holds dname, so earlier schemas are not
        // changed by later steps.
        assertTrue(s2.hasObject(dname));
        // Looking up the delete step from s4 back to s3 still yields the dept object on s3.
        assertEquals(dept, Transformation.getTransformation(s4, s3).getSchemaObject(s3));
    }

    @Test
    void actionsSwapWhenSeenBackwards() throws Exception {
        Schema s0 = newSchema("action");
        Transformation add = Transformation.createAddTransformation(s0, er("entity"), new Object[] {"a"}, "q", "c");
        Schema s1 = add.getOtherSchema(s0);
        // The same add gives 1 when read toward its result and 2 when read back toward its source.
        assertEquals(1, add.getActionTo(s1));
        assertEquals(2, add.getActionTo(s0));
        Transformation con = Transformation.createContractTransformation(s1, add.getSchemaObject(s1), null, null);
        // A contract gives 5 read forward and 4 read backward.
        assertEquals(5, con.getActionTo(con.getOtherSchema(s1)));
        assertEquals(4, con.getActionTo(s1));
        assertEquals("q", add.getFunction());
        assertEquals("c", add.getConstraint());
    }

    @Test
    void identRefusesSchemasWhoseNamesDoNotPair() throws Exception {
        Schema a = newSchema("identa").applyAddTransformation(er("entity"), new Object[] {"x"}, null, null);
        Schema b = newSchema("identb").applyAddTransformation(er("entity"), new Object[] {"y"}, null, null);
        // Neither <<x>> nor <<y>> has a partner of the same name, so the call throws, and the
        // exception lists the unmatched objects of each side.
        SchemasNotIdenticalException e = assertThrows(SchemasNotIdenticalException.class,
                () -> Transformation.createIdentTransformations(a, b, null, null));
        assertEquals("<<x>>", e.getFromObjectsUnmatched()[0].toString());
        assertEquals("<<y>>", e.getToObjectsUnmatched()[0].toString());
        // After the failure, no transformation is recorded from a.
        assertNull(STR.getTranToSchema(a.getSID()));
    }

    @Test
    void noTransformationBetweenSchemasThatAreNotAdjacent() throws Exception {
        Schema s0 = newSchema("far");
        Schema s1 = s0.applyAddTransformation(er("entity"), new Object[] {"a"}, null, null);
        Schema s2 = s1.applyAddTransformation(er("entity"), new Object[] {"b"}, null, null);
        // A path from s0 to s2 exists through s1, but getTransformation only accepts a single
        // direct step, so it throws.
        assertThrows(IntegrityException.class, () -> Transformation.getTransformation(s0, s2));
    }
}
