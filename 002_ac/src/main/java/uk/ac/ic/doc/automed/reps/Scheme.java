package uk.ac.ic.doc.automed.reps;

/**
 * One component of a schema object's scheme: a reference to another schema object, or a literal.
 */
public class Scheme {

    private int pos;
    private SchemaObject ref;
    private String literal;

    Scheme(int pos, SchemaObject ref, String literal) {
        this.pos = pos;
        this.ref = ref;
        this.literal = literal;
    }

    int getPosition() {
        return pos;
    }

    /** The schema object this component refers to, null for a literal. */
    public SchemaObject getRefSchemaObject() {
        return ref;
    }

    /** The component's text in a scheme name. */
    String getName() {
        if (ref == null) return literal;
        return ref.getSchemeObjects().length == 0 ? ref.getValue() : ref.getSchemeNamesString();
    }

}
