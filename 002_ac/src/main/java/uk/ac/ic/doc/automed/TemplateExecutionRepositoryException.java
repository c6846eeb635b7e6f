package uk.ac.ic.doc.automed;

/**
 * The template execution repository (TER) holds no such run-time argument, or a run cannot go on.
 */
public class TemplateExecutionRepositoryException extends AutoMedException {

    public TemplateExecutionRepositoryException(String message) {
        super(message);
    }

}
