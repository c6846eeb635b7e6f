package uk.ac.ic.doc.automed.reps;

import java.sql.SQLException;
import java.util.ArrayList;

import uk.ac.ic.doc.automed.DataSourceRepositoryException;
import uk.ac.ic.doc.automed.InconsistentException;
import uk.ac.ic.doc.automed.IntegrityException;
import uk.ac.ic.doc.automed.STR;

/**
 * An object of a schema: a construct, a value (its own name) and the components of its scheme.
 * An object keeps its OBID in every schema that holds it.
 */
public class SchemaObject {

    private int obid;
    private String value;

    private SchemaObject(int obid, String value) {
        this.obid = obid;
        this.value = value;
    }

    public static SchemaObject getSchemaObjectByOBID(int obid) throws IntegrityException {
        Object[] row;
        try {
            row = STR.getSchemaObject(obid);
        } catch (SQLException | DataSourceRepositoryException e) {
            throw new InconsistentException("Cannot read schema object " + obid, e);
        }
        if (row == null) throw new IntegrityException("No schema object with OBID=" + obid);
        return new SchemaObject(obid, (String) row[1]);
    }

    public int getOBID() {
        return obid;
    }

    String getValue() {
        return value;
    }

    /** The components of this object's scheme, in position order. */
    public Scheme[] getSchemeObjects() {
        try {
            Object[][] rows = STR.getSchemes(obid);
            Scheme[] schemes = new Scheme[rows.length];
            for (int i = 0; i < rows.length; i++) {
                SchemaObject ref = rows[i][1] == null ? null
                        : getSchemaObjectByOBID(((Integer) rows[i][1]).intValue());
                schemes[i] = new Scheme(((Integer) rows[i][0]).intValue(), ref, (String) rows[i][2]);
            }
            return schemes;
        } catch (SQLException | DataSourceRepositoryException | IntegrityException e) {
            throw new InconsistentException("Cannot read the scheme of schema object " + obid, e);
        }
    }

    /** The objects that this object's scheme refers to. */
    public SchemaObject[] getReferencedSchemaObjects() {
        Scheme[] schemes = getSchemeObjects();
        ArrayList refs = new ArrayList();
        for (int i = 0; i < schemes.length; i++) {
            if (schemes[i].getRefSchemaObject() != null) refs.add(schemes[i].getRefSchemaObject());
        }
        return (SchemaObject[]) refs.toArray(new SchemaObject[0]);
    }

    /**
     * The scheme name: all parts in position order between &lt;&lt; and &gt;&gt;, the value at the
     * lowest position that no component takes.
     */
    public String getSchemeNamesString() {
        Scheme[] schemes = getSchemeObjects();
        StringBuffer name = new StringBuffer("<<");
        int pos = 1;
        boolean valueDone = false;
        for (int i = 0; i <= schemes.length; i++) {
            if (!valueDone && (i == schemes.length || schemes[i].getPosition() > pos)) {
                if (i > 0) name.append(",");
                name.append(value);
                valueDone = true;
            }
            if (i == schemes.length) break;
            if (i > 0 || valueDone) name.append(",");
            name.append(schemes[i].getName());
            pos = schemes[i].getPosition() + 1;
        }
        return name.append(">>").toString();
    }

    /** Every caller passes -1,-1: the whole scheme name. */
    public String getSchemeNamesString(int from, int to) {
        return getSchemeNamesString();
    }

    public String getSchemeString() {
        return getSchemeNamesString();
    }

    public String toString() {
        return getSchemeNamesString();
    }

    public boolean equals(Object o) {
        return o instanceof SchemaObject && ((SchemaObject) o).obid == obid;
    }

    public int hashCode() {
        return obid;
    }

}
