package uk.ac.ic.doc.automed.wrappers;

/**
 * One result row of a data source.
 */
public class AutoMedTuple {

    private Object[] attributes;

    AutoMedTuple(Object[] attributes) {
        this.attributes = attributes;
    }

    public int size() {
        return attributes.length;
    }

    /** Column i (from 1) as JDBC returns it. */
    public Object getAttribute(int i) {
        return attributes[i - 1];
    }

}
