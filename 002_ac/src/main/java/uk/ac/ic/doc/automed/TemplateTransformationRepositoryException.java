package uk.ac.ic.doc.automed;

/**
 * The template transformations repository (TTR) holds no such composite transformation, definition or value, or already holds it.
 */
public class TemplateTransformationRepositoryException extends AutoMedException {

    public TemplateTransformationRepositoryException(String message) {
        super(message);
    }

}
