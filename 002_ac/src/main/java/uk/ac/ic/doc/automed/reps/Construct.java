package uk.ac.ic.doc.automed.reps;

/**
 * A construct of a modelling language, as the MDR holds it.
 */
public class Construct {

    private int cid;

    Construct(int cid) {
        this.cid = cid;
    }

    public int getCID() {
        return cid;
    }

}
