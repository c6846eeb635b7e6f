/*
 * Reports two schemas whose objects could not be paired one to one by scheme name. It carries both
 * schemas and the objects left unpaired on each side, so a caller can list exactly which objects
 * blocked the pairing.
 */
package uk.ac.ic.doc.automed.reps;

import uk.ac.ic.doc.automed.AutoMedException;

/**
 * The objects of two schemas do not pair one to one by scheme name.
 */
public class SchemasNotIdenticalException extends AutoMedException {

    private Schema fromSchema;
    private Schema toSchema;
    private SchemaObject[] fromObjectsUnmatched;
    private SchemaObject[] toObjectsUnmatched;

    public SchemasNotIdenticalException(Schema fromSchema, Schema toSchema,
            SchemaObject[] fromObjectsUnmatched, SchemaObject[] toObjectsUnmatched) {
        // The message reads each schema name from the STR while the exception is built, and it
        // gives the count of unmatched objects on each side.
        super("Schemas " + fromSchema.getName() + " and " + toSchema.getName() + " are not identical: "
                + fromObjectsUnmatched.length + " objects of " + fromSchema.getName() + " and "
                + toObjectsUnmatched.length + " objects of " + toSchema.getName() + " do not pair one to one");
        this.fromSchema = fromSchema;
        this.toSchema = toSchema;
        this.fromObjectsUnmatched = fromObjectsUnmatched;
        this.toObjectsUnmatched = toObjectsUnmatched;
    }

    public Schema getFromSchema() {
        return fromSchema;
    }

    public Schema getToSchema() {
        return toSchema;
    }

    /**
     * Returns the array passed to the constructor as it is.
     */
    public SchemaObject[] getFromObjectsUnmatched() {
        return fromObjectsUnmatched;
    }

    public SchemaObject[] getToObjectsUnmatched() {
        return toObjectsUnmatched;
    }

}
