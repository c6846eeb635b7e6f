package uk.ac.evmerel.dcs.automed.wrappers;

import uk.ac.evmerel.dcs.automed.qproc.ASG;
import uk.ac.ic.doc.automed.wrappers.AutoMedQuery;
import uk.ac.ic.doc.automed.wrappers.AutoMedResult;
import uk.ac.ic.doc.automed.wrappers.DataSourceException;

/**
 * Translates IQL queries into a data source's queries, and its results back into IQL.
 */
public abstract class Translator {

    public abstract AutoMedQuery AMQfromIQL(ASG asg);

    public abstract ASG IQLfromResult(AutoMedResult qr) throws DataSourceException;

}
