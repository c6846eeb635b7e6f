package uk.ac.ic.doc.automed.wrappers;

import uk.ac.ic.doc.automed.AutoMedException;

/**
 * A data source failed while its result rows were read.
 */
public class DataSourceException extends AutoMedException {

    public DataSourceException(String message) {
        super(message);
    }

}
