/*
 * AutoMedException subtype whose only constructor passes a message straight to the superclass.
 */
package uk.ac.ic.doc.automed;

public class DataSourceRepositoryException extends AutoMedException {
    
    public DataSourceRepositoryException(String message) {
        super(message);
    }
    
}
