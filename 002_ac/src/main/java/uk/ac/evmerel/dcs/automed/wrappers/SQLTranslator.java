package uk.ac.evmerel.dcs.automed.wrappers;

import java.util.ArrayList;

import uk.ac.evmerel.dcs.automed.qproc.ASG;
import uk.ac.evmerel.dcs.automed.qproc.Node;
import uk.ac.evmerel.dcs.automed.qproc.SchemeInfo;
import uk.ac.ic.doc.automed.wrappers.AutoMedQuery;
import uk.ac.ic.doc.automed.wrappers.AutoMedResult;
import uk.ac.ic.doc.automed.wrappers.AutoMedTuple;
import uk.ac.ic.doc.automed.wrappers.DataSourceException;
import uk.ac.ic.doc.automed.wrappers.SQLQuery;

/**
 * SQLWrapper query translator
 */
public class SQLTranslator extends Translator {

    @Override
    public AutoMedQuery AMQfromIQL(ASG asg) {
        // Input is expected to be a single extent node
        Node iql_root = asg.root();    
        // Any other root throws instead of being partially translated.
        if (iql_root.tag() != Node.EXTENT)
            throw new RuntimeException("Can't translate this.");
    
        // split the argument of the extent to the table, fields pair
        String [] arg = ((SchemeInfo)iql_root.data()).scheme().split(",");
        // strip the two-character scheme brackets at both ends
        arg[0] = arg[0].substring(2);
        // E.g. "<<t,a,b>>" gives t, a, b. With no comma, both trims hit the single element, so
        // "<<t>>" gives t.
        int last = arg.length-1;
        arg[last] = arg[last].substring(0, arg[last].length()-2);
        
        // select {table}.{field}, .. {table}.{field}  
        Object data[] = new Object[arg.length];
        // Slot 0 is kept for the FROM clause; fields start at 1, each qualified by the table.
        for (int i=1; i<arg.length; i++)
            data[i] = new SQLQuery(SQLQuery.FIELD, new Object[] {arg[0],arg[i]});
        data[0] = new SQLQuery(SQLQuery.FROM, new Object[] {null, new SQLQuery(SQLQuery.TABLE, new Object[] {arg[0]})});
        
        return new SQLQuery(SQLQuery.SELECT, data);

    }
    
    @Override
    public ASG IQLfromResult(AutoMedResult qr) throws DataSourceException {

        // each result tuple becomes a tuple node of the output list
        ArrayList nodes = new ArrayList(); // of tuple nodes
        while (qr.next()) {              
            AutoMedTuple t = qr.getAutoMedTuple();
            ArrayList nodeForT = new ArrayList();
            // Tuple attributes are numbered from 1.
            for (int i=1; i<=t.size(); i++)
                nodeForT.add(new Node(Node.VALUE, t.getAttribute(i)));
            nodes.add(ASG.toASGTuple(nodeForT).root());
        }
        // An empty result yields an empty list.
        return ASG.toASGList(nodes);
    }
     
}
