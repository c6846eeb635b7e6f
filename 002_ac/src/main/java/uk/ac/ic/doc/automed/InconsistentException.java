/*
 * Carries a message and optionally a cause, which initCause attaches after the message-only super
 * call.
 */
package uk.ac.ic.doc.automed;

/**
 * Unchecked exception of the AutoMed framework.
 */
public class InconsistentException extends RuntimeException {
    
    public InconsistentException(String message) {
        super(message);
    }
    
    public InconsistentException(String message, Exception cause) {
        super(message);
        this.initCause(cause);
    }
    
}
