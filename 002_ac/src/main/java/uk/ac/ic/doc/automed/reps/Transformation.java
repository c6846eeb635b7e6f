package uk.ac.ic.doc.automed.reps;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import uk.ac.ic.doc.automed.AutoMedException;
import uk.ac.ic.doc.automed.DataSourceRepositoryException;
import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.STR;

/**
 * A primitive transformation: one step between two adjacent schemas, recorded in the STR.
 * Actions 1 to 6: add, del, ren, ext, con, ident.
 */
public class Transformation {

    private int action;
    private int fromObid;
    private int toObid;
    private int fromSid;
    private int toSid;
    private String function;
    private String constraint;

    private Transformation(Object[] row) {
        action = ((Integer) row[1]).intValue();
        fromObid = ((Integer) row[2]).intValue();
        toObid = ((Integer) row[3]).intValue();
        fromSid = ((Integer) row[4]).intValue();
        toSid = ((Integer) row[5]).intValue();
        function = (String) row[6];
        constraint = (String) row[7];
    }

    /** The step between two adjacent schemas, whichever way it was made. */
    public static Transformation getTransformation(Schema a, Schema b) throws IntegrityException {
        Object[] row;
        try {
            row = STR.getTransformation(a.getSID(), b.getSID());
        } catch (SQLException | DataSourceRepositoryException e) {
            throw new InconsistentException("Cannot read the transformation between " + a.getSID() + " and " + b.getSID(), e);
        }
        if (row == null)
            throw new IntegrityException("No transformation between " + a.getName() + " and " + b.getName());
        return new Transformation(row);
    }

    /** Makes the schema that a step from s leads to, named after s. */
    private static Schema createNextSchema(Schema s) throws SQLException, DataSourceRepositoryException {
        int sid = STR.createSchema("", false, false, false);
        STR.setSchemaName(sid, s.getName().replaceFirst("_v[0-9]+$", "") + "_v" + sid);
        return new Schema(sid);
    }

    /**
     * Records a step that adds (action "add") or extends (action "ext") an object of the construct,
     * with that scheme: its first String is the object's value, every other element a component
     * at its position (first position 1), a SchemaObject a reference and a String a literal.
     */
    private static Transformation createGrowing(String action, Schema s, Construct construct, Object[] scheme,
            String query, String constraint) throws AutoMedException, SQLException {
        Schema next = createNextSchema(s);
        int valueIndex = -1;
        for (int i = 0; i < scheme.length && valueIndex < 0; i++) {
            if (scheme[i] instanceof String) valueIndex = i;
        }
        int obid = STR.createSchemaObject(next.getSID(), construct.getCID(),
                valueIndex < 0 ? null : (String) scheme[valueIndex]);
        for (int i = 0; i < scheme.length; i++) {
            if (i == valueIndex) continue;
            if (scheme[i] instanceof SchemaObject) STR.createScheme(obid, i + 1, ((SchemaObject) scheme[i]).getOBID());
            else STR.createScheme(obid, i + 1, (String) scheme[i]);
        }
        STR.createTransformation(action, 0, obid, s.getSID(), next.getSID(), query, constraint);
        return getTransformation(s, next);
    }

    private static Transformation createShrinking(String action, Schema s, SchemaObject object,
            String query, String constraint) throws AutoMedException, SQLException {
        Schema next = createNextSchema(s);
        STR.createTransformation(action, object.getOBID(), 0, s.getSID(), next.getSID(), query, constraint);
        return getTransformation(s, next);
    }

    public static Transformation createAddTransformation(Schema s, Construct construct, Object[] scheme,
            String query, String constraint) throws AutoMedException, SQLException {
        return createGrowing("add", s, construct, scheme, query, constraint);
    }

    public static Transformation createExtendTransformation(Schema s, Construct construct, Object[] scheme,
            String query, String constraint) throws AutoMedException, SQLException {
        return createGrowing("ext", s, construct, scheme, query, constraint);
    }

    public static Transformation createDeleteTransformation(Schema s, SchemaObject object,
            String query, String constraint) throws AutoMedException, SQLException {
        return createShrinking("del", s, object, query, constraint);
    }

    public static Transformation createContractTransformation(Schema s, SchemaObject object,
            String query, String constraint) throws AutoMedException, SQLException {
        return createShrinking("con", s, object, query, constraint);
    }

    /**
     * Records ident steps between two existing schemas, pairing each object of s1 with the object
     * of s2 that has the same scheme name. Records nothing where they do not pair one to one.
     */
    public static void createIdentTransformations(Schema s1, Schema s2, String query, String constraint)
            throws AutoMedException, SQLException {
        SchemaObject[] from = s1.getSchemaObjects();
        SchemaObject[] to = s2.getSchemaObjects();
        HashMap fromByName = byName(from);
        HashMap toByName = byName(to);
        ArrayList fromUnmatched = unmatched(from, fromByName, toByName);
        ArrayList toUnmatched = unmatched(to, toByName, fromByName);
        if (!fromUnmatched.isEmpty() || !toUnmatched.isEmpty())
            throw new SchemasNotIdenticalException(s1, s2,
                    (SchemaObject[]) fromUnmatched.toArray(new SchemaObject[0]),
                    (SchemaObject[]) toUnmatched.toArray(new SchemaObject[0]));
        for (int i = 0; i < from.length; i++) {
            SchemaObject pair = (SchemaObject) ((ArrayList) toByName.get(from[i].getSchemeNamesString())).get(0);
            STR.createTransformation("ident", from[i].getOBID(), pair.getOBID(), s1.getSID(), s2.getSID(), query, constraint);
        }
    }

    private static HashMap byName(SchemaObject[] objects) {
        HashMap map = new HashMap();
        for (int i = 0; i < objects.length; i++) {
            String name = objects[i].getSchemeNamesString();
            if (!map.containsKey(name)) map.put(name, new ArrayList());
            ((ArrayList) map.get(name)).add(objects[i]);
        }
        return map;
    }

    /** The objects whose name stands other than once on both sides. */
    private static ArrayList unmatched(SchemaObject[] objects, HashMap own, HashMap other) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            String name = objects[i].getSchemeNamesString();
            ArrayList pairs = (ArrayList) other.get(name);
            if (pairs == null || pairs.size() != 1 || ((ArrayList) own.get(name)).size() != 1) result.add(objects[i]);
        }
        return result;
    }

    public Schema getOtherSchema(Schema s) {
        return new Schema(s.getSID() == fromSid ? toSid : fromSid);
    }

    /** {source, target} */
    public Schema[] getSchemas() {
        return new Schema[] {new Schema(fromSid), new Schema(toSid)};
    }

    /**
     * The step's object on that side: the new object on the target side of add and ext, the
     * removed one on the source side of del and con, each side's object of ren and ident; null
     * where the side has none.
     */
    public SchemaObject getSchemaObject(Schema side) throws IntegrityException {
        boolean source = side.getSID() == fromSid;
        boolean target = side.getSID() == toSid;
        int obid = 0;
        if (target && (action == 1 || action == 3 || action == 4 || action == 6)) obid = toObid;
        if (source && (action == 2 || action == 3 || action == 5 || action == 6)) obid = fromObid;
        return obid == 0 ? null : SchemaObject.getSchemaObjectByOBID(obid);
    }

    /** The action as seen going towards the schema to: add and del, ext and con swap backwards. */
    public int getActionTo(Schema to) {
        if (to.getSID() == toSid) return action;
        switch (action) {
            case 1: return 2;
            case 2: return 1;
            case 4: return 5;
            case 5: return 4;
            default: return action;
        }
    }

    public String getFunction() {
        return function;
    }

    public String getConstraint() {
        return constraint;
    }

    /** One line: the action, the object's scheme name, the query. */
    public void write(PrintStream out) {
        SchemaObject object;
        try {
            object = getSchemaObject(new Schema(toSid));
            if (object == null) object = getSchemaObject(new Schema(fromSid));
        } catch (IntegrityException e) {
            throw new InconsistentException("Cannot read the object of a transformation", e);
        }
        out.println(STR.getActionName(action) + " " + object + " " + function);
    }

}
