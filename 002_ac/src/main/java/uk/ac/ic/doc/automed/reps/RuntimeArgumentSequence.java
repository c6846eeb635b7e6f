package uk.ac.ic.doc.automed.reps;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.TemplateExecutionRepository;
import uk.ac.ic.doc.automed.TemplateExecutionRepositoryException;

/**
 * A run-time argument sequence of the TER: the values, by position, that a composite
 * transformation is invoked with.
 */
public class RuntimeArgumentSequence {

    private int argId = -1;

    public RuntimeArgumentSequence() {
    }

    public static RuntimeArgumentSequence getRuntimeArgumentSequence(int argId) throws RepositoryAccessException {
        if (TemplateExecutionRepository.getArgumentsArgPosList(argId) == null) return null;
        RuntimeArgumentSequence sequence = new RuntimeArgumentSequence();
        sequence.argId = argId;
        return sequence;
    }

    /** The TER arg_id of this sequence; -1 while it has no entry. */
    public int getSequenceId() {
        return argId;
    }

    public void addArgument(int pos, String value) throws TemplateExecutionRepositoryException, RepositoryAccessException {
        if (argId == -1) argId = TemplateExecutionRepository.createFirstArgument(pos, value);
        else TemplateExecutionRepository.createArgument(argId, pos, value);
    }

}
