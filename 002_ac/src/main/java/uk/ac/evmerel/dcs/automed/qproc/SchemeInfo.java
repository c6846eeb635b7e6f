/*
 * Pairs a scheme string with an optional Schema, which is null when none is given; equality,
 * hashing and printing all combine both parts, so two SchemeInfos match only when both strings and
 * schemas agree.
 */
package uk.ac.evmerel.dcs.automed.qproc;

import uk.ac.ic.doc.automed.reps.Schema;

//Individual fully-qualified schemes are stored as SchemeInfos.
public class SchemeInfo
{
	private String schemestring;
	private Schema schemaref;
	
	public SchemeInfo(Schema schema, String scheme)
	{
		schemestring = scheme; schemaref = schema;
	}
	
	public SchemeInfo(String scheme)
	{
		schemestring = scheme; schemaref = null;
	}
	
	public SchemeInfo(String schemename, String scheme)
	{
		schemestring = scheme;
		// Any exception from the schema lookup is rethrown as an unchecked RuntimeException.
		try { schemaref = Schema.getSchema(schemename); }
		catch (Exception e) { throw new RuntimeException("As helpful as ever."); } 
	}
	
	public Schema schema() { return schemaref; }
	public String scheme() { return schemestring; }
	
	public String toString()
	{
		if (schemaref == null) return schemestring;
		// For a schema named S and scheme <<t>>, this gives S:<<t>>.
		return schemaref.getName() + ":" + schemestring;
	}
	
	public boolean equals(Object o)
	{
		if (o instanceof SchemeInfo)
		{
			SchemeInfo S = (SchemeInfo)o;
			// A null schema matches only another null schema.
			return (schemestring.equals(S.schemestring)) && (schemaref == null ? S.schemaref == null : schemaref.equals(S.schemaref));
		}
		else return false;
	}

	public int hashCode()
	{
		// A null schema adds 0, which keeps the hash consistent with equals.
		return schemestring.hashCode() + (schemaref == null ? 0 : schemaref.hashCode());
	}
}
