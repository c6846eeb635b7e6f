package uk.ac.ic.doc.automed.reps;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;

/**
 * A template argument sequence of the TTR: entries by position, each a literal value
 * (posRef &lt;= 0), a value of the transformation's input (argIdRef &lt;= 0, posRef its position)
 * or position posRef of the sequence argIdRef of a statement that ran before.
 */
public class TemplateArgumentSequence {

    private int argId = -1;

    public TemplateArgumentSequence() {
    }

    public static TemplateArgumentSequence getTemplateArgumentSequence(int argId) throws RepositoryAccessException {
        if (TemplateTransformationRepository.getArgumentsArgPosList(argId) == null) return null;
        TemplateArgumentSequence sequence = new TemplateArgumentSequence();
        sequence.argId = argId;
        return sequence;
    }

    /** The TTR arg_id of this sequence; -1 while it has no entry. */
    public int getSequenceId() {
        return argId;
    }

    public void addArgument(int pos, int argIdRef, int posRef, String value) throws RepositoryAccessException {
        if (argId == -1) argId = TemplateTransformationRepository.createFirstArgument(pos, argIdRef, posRef, value);
        else TemplateTransformationRepository.createArgument(argId, pos, argIdRef, posRef, value);
    }

}
