package uk.ac.ic.doc.automed.reps;

import java.util.ArrayList;

/**
 * Helpers over the objects of a schema.
 */
public class Utility {

    /**
     * The objects of the schema whose schemes refer to the object, directly or through others,
     * each before what it refers to, and the object itself last.
     */
    public static SchemaObject[] getReferringObjects(Schema schema, SchemaObject object) {
        ArrayList ordered = new ArrayList();
        addReferring(schema.getSchemaObjects(), object, ordered);
        return (SchemaObject[]) ordered.toArray(new SchemaObject[0]);
    }

    private static void addReferring(SchemaObject[] objects, SchemaObject object, ArrayList ordered) {
        for (int i = 0; i < objects.length; i++) {
            if (!ordered.contains(objects[i]) && java.util.Arrays.asList(objects[i].getReferencedSchemaObjects()).contains(object))
                addReferring(objects, objects[i], ordered);
        }
        ordered.add(object);
    }

}
