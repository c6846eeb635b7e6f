/*
 * Represents one row of a composite transformation's program in the TTR, keyed by transId and pc.
 * The public constructor writes a new row. getStatementExecutionsForTransformation rebuilds rows
 * already stored through the private constructor, without writing anything.
 */
package uk.ac.ic.doc.automed.reps;

import java.util.ArrayList;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;
import uk.ac.ic.doc.automed.TemplateTransformationRepositoryException;

/**
 * One statement of a composite transformation's program, kept in the TTR: its pc, the statement
 * and its template argument sequence.
 */
public class StatementExecution {

    private int transId;
    private int pc;
    private int stId;
    private int argId;

    private StatementExecution(int transId, int pc, int stId, int argId) {
        this.transId = transId;
        this.pc = pc;
        this.stId = stId;
        this.argId = argId;
    }

    /**
     * Inserts the row into the TTR as soon as the object is built. A TemplateArgumentSequence that
     * has no entries yet passes argId -1.
     */
    public StatementExecution(int transId, int pc, Statement st, TemplateArgumentSequence argVal)
            throws TemplateTransformationRepositoryException, RepositoryAccessException {
        this(transId, pc, st.getStId(), argVal.getSequenceId());
        TemplateTransformationRepository.createCompositeTransformationProgram(transId, pc, stId, argId);
    }

    /** The transformation's program in pc order. */
    public static ArrayList getStatementExecutionsForTransformation(int transId) throws RepositoryAccessException {
        ArrayList execs = new ArrayList();
        // Reads three lists and pairs them by index, so they must come back in the same row order
        // and with the same length. A null pc list yields an empty program.
        int[] pcs = TemplateTransformationRepository.getCompositeTransformationProgramPcList(transId);
        int[] stIds = TemplateTransformationRepository.getCompositeTransformationProgramStIdList(transId);
        int[] argIds = TemplateTransformationRepository.getCompositeTransformationProgramArgIdList(transId);
        for (int i = 0; pcs != null && i < pcs.length; i++) execs.add(new StatementExecution(transId, pcs[i], stIds[i], argIds[i]));
        return execs;
    }

    public int getPc() {
        return pc;
    }

    /**
     * Deletes the TTR row for this transId and pc; the object itself keeps its fields.
     */
    public void remove() throws TemplateTransformationRepositoryException, RepositoryAccessException {
        TemplateTransformationRepository.removeCompositeTransformationProgram(transId, pc);
    }

    public void print() {
        System.out.println("pc " + pc + ": st_id: " + stId + " arg_id: " + argId);
    }

}
