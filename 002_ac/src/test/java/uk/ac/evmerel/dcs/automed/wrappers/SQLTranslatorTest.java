/*
 * Checks SQLTranslator in both directions: an IQL extent such as <<person,name,sex>> becomes a
 * SELECT over that table, and JDBC rows come back as an IQL list of tuples.
 */
package uk.ac.evmerel.dcs.automed.wrappers;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import uk.ac.evmerel.dcs.automed.qproc.ASG;
import uk.ac.ic.doc.automed.DataSourceRepository;
import uk.ac.ic.doc.automed.wrappers.AutoMedResult;

class SQLTranslatorTest {

    private final SQLTranslator translator = new SQLTranslator();

    private String sql(String iql) throws Exception {
        return translator.AMQfromIQL(new ASG(iql)).toString();
    }

    /** Runs the translation of <<table,name,sex>> on a table of its own holding the given rows. */
    private String rowsToIQL(String[][] rows) throws Exception {
        // The nanoTime suffix gives each call a table of its own, so rows from earlier calls never
        // show up.
        String table = "people" + System.nanoTime();
        DataSourceRepository.executeStatement("SQL", "create temporary table " + table + "(name text, sex text)", new Object[0]);
        for (int i = 0; i < rows.length; i++)
            DataSourceRepository.executeStatement("SQL", "insert into " + table + " values(?, ?)", rows[i]);
        // The ORDER BY appended to the translated query fixes the row order, so bob, inserted
        // first, still comes back after ann.
        ResultSet rs = (ResultSet) DataSourceRepository.executeStatement("SQL", sql("<<" + table + ",name,sex>>") + " order by name", new Object[0]);
        return translator.IQLfromResult(new AutoMedResult(rs)).toString();
    }

    @Test
    void translatesAnExtentIntoSql() throws Exception {
        assertEquals("select person.name, person.sex from person", sql("<<person,name,sex>>"));
    }

    @Test
    void turnsRowsIntoAnIqlListOfTuples() throws Exception {
        assertEquals("[(ann ,f ),(bob ,m )]", rowsToIQL(new String[][] {{"bob", "m"}, {"ann", "f"}}));
    }

    @Test
    void singleComponentSchemeSelectsTheWholeTable() throws Exception {
        // With no column components, the SELECT falls back to *.
        assertEquals("select * from person", sql("<<person>>"));
    }

    @Test
    void onlyAnExtentIsTranslated() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> sql("<<person>> ++ <<dept>>"));
        // Anything other than a single extent is refused with this message.
        assertEquals("Can't translate this.", e.getMessage());
    }

    @Test
    void noRowsGiveTheEmptyList() throws Exception {
        // An empty table gives the empty list, not an error.
        assertEquals("[]", rowsToIQL(new String[0][]));
    }
}
