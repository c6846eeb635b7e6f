package uk.ac.ic.doc.automed.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The result rows of a query that a data source ran.
 */
public class AutoMedResult {

    private ResultSet rs;

    public AutoMedResult(ResultSet rs) {
        this.rs = rs;
    }

    /** Moves to the next row; false after the last. */
    public boolean next() throws DataSourceException {
        try {
            return rs.next();
        } catch (SQLException e) {
            throw new DataSourceException(e.getMessage());
        }
    }

    /** The current row. */
    public AutoMedTuple getAutoMedTuple() throws DataSourceException {
        try {
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1);
            return new AutoMedTuple(row);
        } catch (SQLException e) {
            throw new DataSourceException(e.getMessage());
        }
    }

}
