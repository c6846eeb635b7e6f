package uk.ac.ic.doc.automed;

/**
 * The repository does not hold what a caller refers to, or would be left inconsistent.
 */
public class IntegrityException extends AutoMedException {

    public IntegrityException(String message) {
        super(message);
    }

}
