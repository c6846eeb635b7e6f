/*
 * Wraps a schema id of the STR and reads its name and objects from the STR on every call, caching
 * nothing. STR read failures come back as InconsistentException, which these methods do not
 * declare. The apply methods record one step through Transformation and return the new schema that
 * step makes, leaving this schema as it was. findShortestPath searches the recorded steps in both
 * directions. Equality and hashing go by sid alone.
 */
package uk.ac.ic.doc.automed.reps;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import uk.ac.ic.doc.automed.AutoMedException;
import uk.ac.ic.doc.automed.DataSourceRepositoryException;
import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.NotFoundException;
import uk.ac.ic.doc.automed.STR;

/**
 * A schema of the STR: a set of schema objects. Each transformation applied to a schema makes a
 * new schema.
 */
public class Schema {

    private int sid;

    Schema(int sid) {
        this.sid = sid;
    }

    /**
     * The STR reports a missing name with a negative id; that becomes NotFoundException.
     */
    public static Schema getSchema(String name) throws NotFoundException {
        int sid;
        try {
            sid = STR.getSchemaId(name);
        } catch (SQLException | DataSourceRepositoryException e) {
            throw new InconsistentException("Cannot read schema " + name, e);
        }
        if (sid < 0) throw new NotFoundException("No schema with name " + name);
        return new Schema(sid);
    }

    /**
     * An id counts as existing only if the STR gives it a non-null name.
     */
    public static Schema getSchema(int sid) throws NotFoundException {
        Schema schema = new Schema(sid);
        if (schema.getName() == null) throw new NotFoundException("No schema with SID=" + sid);
        return schema;
    }

    public int getSID() {
        return sid;
    }

    public String getName() {
        try {
            return STR.getSchemaName(sid);
        } catch (SQLException | DataSourceRepositoryException e) {
            throw new InconsistentException("Cannot read schema " + sid, e);
        }
    }

    /**
     * Builds each object by its OBID. An OBID that the STR lists but cannot resolve also ends in
     * InconsistentException.
     */
    public SchemaObject[] getSchemaObjects() {
        try {
            int[] obids = STR.getSchemaObjects(sid);
            SchemaObject[] objects = new SchemaObject[obids.length];
            for (int i = 0; i < obids.length; i++) objects[i] = SchemaObject.getSchemaObjectByOBID(obids[i]);
            return objects;
        } catch (SQLException | DataSourceRepositoryException | IntegrityException e) {
            throw new InconsistentException("Cannot read the objects of schema " + sid, e);
        }
    }

    /**
     * Matches by OBID through SchemaObject.equals, not by scheme name.
     */
    public boolean hasObject(SchemaObject object) {
        SchemaObject[] objects = getSchemaObjects();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].equals(object)) return true;
        }
        return false;
    }

    /** The object of this schema with that scheme name, null where there is none. */
    public SchemaObject getSchemaObjectByName(String schemeName) {
        // Returns the first object in STR order whose scheme name matches. Each call rebuilds
        // every scheme name from the STR.
        SchemaObject[] objects = getSchemaObjects();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].getSchemeNamesString().equals(schemeName)) return objects[i];
        }
        return null;
    }

    /** Every object's scheme name, one a line; every caller passes true,-1,-1. */
    public String getAllSchemeNamesString(boolean all, int from, int to) {
        // The three parameters are not read; the names are joined with no trailing newline, and
        // the result is empty for a schema with no objects.
        SchemaObject[] objects = getSchemaObjects();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) names.append("\n");
            names.append(objects[i].getSchemeNamesString());
        }
        return names.toString();
    }

    public void listSchema() {
        System.out.println("Schema " + getName());
        System.out.println(getAllSchemeNamesString(true, -1, -1));
    }

    /** The objects of this schema whose scheme name the other schema lacks. */
    public SchemaObject[] differenceByName(Schema other) {
        // Makes one full scan of the other schema for each object of this one, so the cost grows
        // with the product of their sizes.
        SchemaObject[] objects = getSchemaObjects();
        ArrayList difference = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            if (other.getSchemaObjectByName(objects[i].getSchemeNamesString()) == null) difference.add(objects[i]);
        }
        return (SchemaObject[]) difference.toArray(new SchemaObject[0]);
    }

    public Schema applyAddTransformation(Construct construct, Object[] scheme, String query, String constraint)
            throws AutoMedException, SQLException {
        return Transformation.createAddTransformation(this, construct, scheme, query, constraint).getOtherSchema(this);
    }

    public Schema applyDeleteTransformation(SchemaObject object, String query, String constraint)
            throws AutoMedException, SQLException {
        return Transformation.createDeleteTransformation(this, object, query, constraint).getOtherSchema(this);
    }

    public Schema applyContractTransformation(SchemaObject object, String query, String constraint)
            throws AutoMedException, SQLException {
        return Transformation.createContractTransformation(this, object, query, constraint).getOtherSchema(this);
    }

    /**
     * The shortest chain of schemas from this one to target over the recorded steps, each taken
     * either way; first this schema, last the target; null where no chain joins them.
     */
    public Schema[] findShortestPath(Schema target) {
        // Runs a breadth-first search. previous maps each reached sid to the sid it was reached
        // from, and the start maps to null so that the walk back stops there. Because the search
        // is breadth-first, the first chain found is a shortest one.
        HashMap previous = new HashMap();
        previous.put(Integer.valueOf(sid), null);
        LinkedList queue = new LinkedList();
        queue.add(Integer.valueOf(sid));
        try {
            // Stops as soon as the target has a predecessor. If target is this schema, the loop
            // never runs and the result is just this schema.
            while (!queue.isEmpty() && !previous.containsKey(Integer.valueOf(target.sid))) {
                Integer at = (Integer) queue.removeFirst();
                // Steps are followed in both directions, and a null list from the STR is skipped.
                // Example: with steps 1→2 and 3→2, a search from 1 to 3 reaches 2 from 1 and then
                // 3 from 2. The walk back then gives [1,2,3].
                int[][] next = {STR.getTranToSchema(at.intValue()), STR.getTranFromSchema(at.intValue())};
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; next[i] != null && j < next[i].length; j++) {
                        Integer n = Integer.valueOf(next[i][j]);
                        if (previous.containsKey(n)) continue;
                        previous.put(n, at);
                        queue.add(n);
                    }
                }
            }
        } catch (SQLException | DataSourceRepositoryException e) {
            throw new InconsistentException("Cannot read the transformations of the STR", e);
        }
        if (!previous.containsKey(Integer.valueOf(target.sid))) return null;
        LinkedList path = new LinkedList();
        // Walks from the target back to the start, adding each schema at the front so the chain
        // runs from start to target.
        for (Integer at = Integer.valueOf(target.sid); at != null; at = (Integer) previous.get(at)) path.addFirst(new Schema(at.intValue()));
        return (Schema[]) path.toArray(new Schema[0]);
    }

    public String toString() {
        return getName();
    }

    public boolean equals(Object o) {
        return o instanceof Schema && ((Schema) o).sid == sid;
    }

    public int hashCode() {
        return sid;
    }

}
