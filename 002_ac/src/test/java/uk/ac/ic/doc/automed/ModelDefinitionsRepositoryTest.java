/*
 * Exercises ModelDefinitionsRepository in two ways: through its text shell, fed lines on a swapped
 * standard input, and through its static calls. The tests cover uniqueness of model and construct
 * names, the ranges accepted for construct classes and scheme fields, and how scheme positions are
 * handed out after removals. Each test makes its own model under a nanoTime-suffixed name, so
 * tests do not collide with data already in the repository.
 */
package uk.ac.ic.doc.automed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class ModelDefinitionsRepositoryTest {

    private static String unique(String name) {
        return name + System.nanoTime();
    }

    /**
     * Swaps standard input and output for byte streams, runs the shell with the -dMDR argument,
     * and puts both streams back in finally, so a failing main still leaves System.in and
     * System.out as they were for later tests.
     */
    private static String runShell(String input) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            // Autoflush makes every println reach the buffer before it is read.
            System.setOut(new PrintStream(buf, true));
            ModelDefinitionsRepository.main(new String[] {"-dMDR"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    void shellRunsTypedCommandsOnTheDatabase() throws Exception {
        String model = unique("shell");
        // There is no quit here, so the shell stops when its input runs out; it prints the new MID
        // after its > prompt.
        String out = runShell("createModel " + model + "\n");
        int mid = ModelDefinitionsRepository.getModelByName(model);
        assertTrue(out.contains(">" + mid), out);

        // The second createConstruct duplicates the first, and the shell prints an error and
        // carries on with the remaining commands; the quoted argument lets a name contain a space.
        out = runShell("createConstruct " + mid + " thing 1 true\n"
                + "createConstruct " + mid + " thing 1 true\n"
                + "getConstructNames " + mid + "\n"
                + "setModelName " + mid + " \"" + model + " renamed\"\n"
                + "getModelName " + mid + "\n"
                + "removeModel " + mid + "\n"
                + "getModelName " + mid + "\n"
                + "quit\n");
        assertTrue(out.contains("already exists in model"), out);
        assertTrue(out.contains(">thing\n"), out);
        assertTrue(out.contains(">" + model + " renamed\n"), out);
        // After removeModel, the same MID is reported as unknown inside the shell output rather
        // than ending the run.
        assertTrue(out.contains("No modelling language with MID = " + mid), out);
    }

    @Test
    void namesAreUniqueWhereTheRepositorySaysSo() throws Exception {
        String name = unique("dup");
        int mid = ModelDefinitionsRepository.createModel(name);
        // Model names are unique across the repository but construct names only within a model, so
        // node is refused in mid yet accepted in other.
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.createModel(name));
        int other = ModelDefinitionsRepository.createModel(name + "b");
        ModelDefinitionsRepository.createConstruct(mid, "node", 1, true);
        assertThrows(ModelDefinitionsRepositoryException.class,
                () -> ModelDefinitionsRepository.createConstruct(mid, "node", 2, false));
        int cid = ModelDefinitionsRepository.createConstruct(other, "node", 2, false);
        assertEquals(other, ModelDefinitionsRepository.getConstructMID(cid));
        assertFalse(ModelDefinitionsRepository.isConstructRoot(cid));
    }

    @Test
    void classAndTypeRangesAreChecked() throws Exception {
        int mid = ModelDefinitionsRepository.createModel(unique("range"));
        // Classes 0 and 7 are refused and 6 is accepted, so the accepted class range stops at 6
        // and excludes 0.
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.createConstruct(mid, "a", 0, true));
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.createConstruct(mid, "a", 7, true));
        int cid = ModelDefinitionsRepository.createConstruct(mid, "a", 6, true);
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.setConstructClass(cid, 7));
        // Passing 5 as the second argument, or 11 as the fifth, is refused, whereas 1 and 1 are
        // accepted below.
        assertThrows(ModelDefinitionsRepositoryException.class,
                () -> ModelDefinitionsRepository.createConstructScheme(cid, 5, 0, false, 1, 0, 1));
        assertThrows(ModelDefinitionsRepositoryException.class,
                () -> ModelDefinitionsRepository.createConstructScheme(cid, 1, 0, false, 11, 0, 1));
        int pos = ModelDefinitionsRepository.createConstructScheme(cid, 1, 0, false, 1, 0, 1);
        // The setters check ranges as creation does: a type of 0 here and an HDM type of 11 on the
        // next line are both refused.
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.setConstructSchemeType(cid, pos, 0));
        assertThrows(ModelDefinitionsRepositoryException.class, () -> ModelDefinitionsRepository.setConstructSchemeHDMType(cid, pos, 11));
    }

    @Test
    void schemePositionsAndArgCidZero() throws Exception {
        int mid = ModelDefinitionsRepository.createModel(unique("scheme"));
        int cid = ModelDefinitionsRepository.createConstruct(mid, "edge", 2, false);
        assertEquals(1, ModelDefinitionsRepository.createConstructScheme(cid, 1, 0, true, 1, 0, 1));
        // Positions start at 1 and grow by one per scheme.
        assertEquals(2, ModelDefinitionsRepository.createConstructScheme(cid, 2, cid, false, 2, 0, -1));
        assertEquals(3, ModelDefinitionsRepository.createConstructScheme(cid, 2, cid, false, 2, 0, -1));
        ModelDefinitionsRepository.removeConstructScheme(cid, 3);
        assertEquals(2, ModelDefinitionsRepository.getConstructSchemeCount(cid));
        // With positions 1 and 2 left, the next position is 3 again.
        assertEquals(3, ModelDefinitionsRepository.createConstructScheme(cid, 1, 0, true, 1, 0, 1));
        ModelDefinitionsRepository.removeConstructScheme(cid, 2);
        // Now positions 1 and 3 are left: the count is 2, yet the new position is 4, one past the
        // highest, so gaps are not refilled.
        assertEquals(4, ModelDefinitionsRepository.createConstructScheme(cid, 1, 0, true, 1, 0, 1));
        // An argument CID of 0, given at creation, is stored and read back as 0, and 0 can also be
        // set explicitly.
        assertEquals(0, ModelDefinitionsRepository.getConstructSchemeArgCID(cid, 1));
        ModelDefinitionsRepository.setConstructSchemeArgCID(cid, 3, 0);
        assertEquals(0, ModelDefinitionsRepository.getConstructSchemeArgCID(cid, 3));
        assertTrue(ModelDefinitionsRepository.isConstructSchemeKey(cid, 1));
    }
}
