/*
 * Stands for one argument definition of a composite transformation in the template transformation
 * repository, keyed only by transformation id and position; name, domain, kind and the returned
 * flag are read from the repository on each call, never held here. The public constructor writes a
 * new definition row before the object is used. The private one just points at a row that exists,
 * which is how getArgumentDefinitionsForTransformation rebuilds the list. remove deletes the row
 * but leaves this object holding its ids.
 */
package uk.ac.ic.doc.automed.reps;

import java.util.ArrayList;

import uk.ac.ic.doc.automed.RepositoryAccessException;
import uk.ac.ic.doc.automed.TemplateTransformationRepository;
import uk.ac.ic.doc.automed.TemplateTransformationRepositoryException;

/**
 * The definition of one argument of a composite transformation, kept in the TTR: an input, or a
 * value that the transformation returns.
 */
public class TransformationArgumentDefinition {

    /**
     * Together with pos, the key of the repository row that every other method reads or removes.
     */
    private int transId;
    private int pos;

    private TransformationArgumentDefinition(int transId, int pos) {
        this.transId = transId;
        this.pos = pos;
    }

    public TransformationArgumentDefinition(int transId, int pos, String name, String domain, String argKind, boolean isReturnedValue)
            throws TemplateTransformationRepositoryException, RepositoryAccessException {
        this(transId, pos);
        TemplateTransformationRepository.createCompositeTransformationDefinition(transId, pos, name, domain, argKind, isReturnedValue);
    }

    /** The transformation's argument definitions in position order. */
    public static ArrayList getArgumentDefinitionsForTransformation(int transId) throws RepositoryAccessException {
        ArrayList defs = new ArrayList();
        // Two passes, with the flag false then true, gather both position lists the repository
        // keeps for the transformation; a null list is skipped, so a transformation with no
        // definitions gives an empty list.
        for (int r = 0; r < 2; r++) {
            int[] positions = TemplateTransformationRepository.getCompositeTransformationDefinitionArgPosList(transId, r == 1);
            for (int i = 0; positions != null && i < positions.length; i++) defs.add(new TransformationArgumentDefinition(transId, positions[i]));
        }
        // Merges the two lists: for example, positions 1, 2, 3 from one call and 4, 5 from the
        // other come out as 1 to 5.
        defs.sort((a, b) -> ((TransformationArgumentDefinition) a).pos - ((TransformationArgumentDefinition) b).pos);
        return defs;
    }

    public int getPosition() {
        return pos;
    }

    public boolean getIsReturnedValue() throws TemplateTransformationRepositoryException, RepositoryAccessException {
        // Element 3 of the stored definition is the returned flag; print reads elements 0 to 2 as
        // name, domain and kind.
        return ((Boolean) TemplateTransformationRepository.getCompositeTransformationDefinition(transId, pos)[3]).booleanValue();
    }

    public void remove() throws TemplateTransformationRepositoryException, RepositoryAccessException {
        TemplateTransformationRepository.removeCompositeTransformationDefinition(transId, pos);
    }

    public void print() throws TemplateTransformationRepositoryException, RepositoryAccessException {
        Object[] def = TemplateTransformationRepository.getCompositeTransformationDefinition(transId, pos);
        System.out.println("argument " + pos + ": name: " + def[0] + " domain: " + def[1] + " kind: " + def[2]
                + (((Boolean) def[3]).booleanValue() ? " (returned)" : ""));
    }

}
