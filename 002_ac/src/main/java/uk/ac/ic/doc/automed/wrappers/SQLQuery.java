package uk.ac.ic.doc.automed.wrappers;

/**
 * An SQL query as parts of the kinds below: a SELECT of a FROM and FIELDs, a FIELD of a table and
 * a column, a FROM of the FROM before it (null for the first) and a TABLE.
 */
public class SQLQuery implements AutoMedQuery {

    public static final int SELECT = 1;
    public static final int FROM = 2;
    public static final int FIELD = 3;
    public static final int TABLE = 4;

    private int kind;
    private Object[] parts;

    public SQLQuery(int kind, Object[] parts) {
        this.kind = kind;
        this.parts = parts;
    }

    /** The SQL text, e.g. select person.name, person.sex from person */
    public String toString() {
        switch (kind) {
            case SELECT:
                StringBuffer fields = new StringBuffer();
                for (int i = 1; i < parts.length; i++) fields.append(i > 1 ? ", " : "").append(parts[i]);
                return "select " + (parts.length > 1 ? fields.toString() : "*") + " " + parts[0];
            case FROM:
                return (parts[0] == null ? "from " : parts[0] + ", ") + parts[1];
            case FIELD:
                return parts[0] + "." + parts[1];
            default:
                return String.valueOf(parts[0]);
        }
    }

}
