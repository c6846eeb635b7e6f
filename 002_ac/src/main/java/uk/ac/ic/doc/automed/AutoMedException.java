package uk.ac.ic.doc.automed;

/**
 * Checked base of the repositories' exceptions.
 */
public class AutoMedException extends Exception {

    public AutoMedException(String message) {
        super(message);
    }

}
