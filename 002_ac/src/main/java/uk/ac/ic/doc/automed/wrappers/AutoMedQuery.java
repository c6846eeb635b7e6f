package uk.ac.ic.doc.automed.wrappers;

/**
 * A query translated for a data source, run as the text its toString() gives.
 */
public interface AutoMedQuery {
}
