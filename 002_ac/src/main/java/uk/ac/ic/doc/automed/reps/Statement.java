package uk.ac.ic.doc.automed.reps;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;
import uk.ac.ic.doc.automed.TemplateTransformationSyntaxRepositoryException;

/**
 * A statement that a composite transformation's program may hold, named as the *_STATEMENT
 * constants of CompositeTransformation name it.
 */
public class Statement {

    private int stId;

    private Statement(int stId) {
        this.stId = stId;
    }

    public static Statement getStatement(String name)
            throws TemplateTransformationSyntaxRepositoryException, RepositoryAccessException {
        return new Statement(TemplateTransformationRepository.getStatementId(name));
    }

    public int getStId() {
        return stId;
    }

}
