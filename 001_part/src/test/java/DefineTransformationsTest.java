/*
 * Checks DefineTransformations from outside: one test runs its main with standard output captured
 * and counts the reports of success, and the other applies transforms1Tos4HDM to the stored schema
 * hdm_s1 and compares the resulting scheme names with a fixed list.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

import uk.ac.ic.doc.automed.reps.Schema;

class DefineTransformationsTest {

    @Test
    void demoTransformsAndIntegratesTheThreeSchemas() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            DefineTransformations.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even when
            // main throws.
            System.setOut(out);
        }
        String printed = buf.toString();
        // The captured text is the failure message, so a wrong count shows everything main
        // printed.
        assertEquals(2, printed.split(" succeeded").length - 1, printed);
    }

    @Test
    void hdmTransformationReplacesTheSexEdgeByConstraints() throws Exception {
        Schema result = DefineTransformations.transforms1Tos4HDM(Schema.getSchema("hdm_s1"));
        assertEquals("<<person>>\n<<male>>\n<<female>>\n<<subset(<<male>>,<<person>>)>>\n<<subset(<<female>>,<<person>>)>>",
                result.getAllSchemeNamesString(true, -1, -1));
    }
}
