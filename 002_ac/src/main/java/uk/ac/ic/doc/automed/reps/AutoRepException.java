package uk.ac.ic.doc.automed.reps;

import uk.ac.ic.doc.automed.AutoMedException;

/**
 * A composite transformation cannot be defined or run as asked.
 */
public class AutoRepException extends AutoMedException {

    public AutoRepException(String message) {
        super(message);
    }

    public AutoRepException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

}
