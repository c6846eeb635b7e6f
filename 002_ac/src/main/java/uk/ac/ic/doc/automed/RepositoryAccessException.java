package uk.ac.ic.doc.automed;

/**
 * A repository's SQL statement failed.
 */
public class RepositoryAccessException extends AutoMedException {

    public RepositoryAccessException(String message) {
        super(message);
    }

}
