/*
 * AutoMedException subtype whose only constructor passes a message straight to the superclass.
 */
package uk.ac.ic.doc.automed;

public class ModelDefinitionsRepositoryException extends AutoMedException {
    
    public ModelDefinitionsRepositoryException(String message) {
        super(message);
    }
    
}
