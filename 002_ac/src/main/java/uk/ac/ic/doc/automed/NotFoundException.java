package uk.ac.ic.doc.automed;

/**
 * A schema, construct or pathway that was asked for does not exist.
 */
public class NotFoundException extends AutoMedException {

    public NotFoundException(String message) {
        super(message);
    }

}
