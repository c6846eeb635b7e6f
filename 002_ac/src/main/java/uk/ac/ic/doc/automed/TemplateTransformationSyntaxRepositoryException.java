package uk.ac.ic.doc.automed;

/**
 * A composite transformation names a statement that the TTR does not know.
 */
public class TemplateTransformationSyntaxRepositoryException extends AutoMedException {

    public TemplateTransformationSyntaxRepositoryException(String message) {
        super(message);
    }

}
