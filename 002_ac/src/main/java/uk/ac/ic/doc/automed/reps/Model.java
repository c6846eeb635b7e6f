/*
 * Looks up a modelling language of the MDR by name and finds its constructs by name. A Model holds
 * only the model's id, so every lookup reads the MDR again.
 */
package uk.ac.ic.doc.automed.reps;

import java.io.IOException;
import java.sql.SQLException;

import uk.ac.ic.doc.automed.AutoMedException;
import uk.ac.ic.doc.automed.ModelDefinitionsRepository;
import uk.ac.ic.doc.automed.NotFoundException;

/**
 * A modelling language of the MDR, with its constructs.
 */
public class Model {

    private int mid;

    private Model(int mid) {
        this.mid = mid;
    }

    public static Model getModel(String name) throws AutoMedException, SQLException, IOException {
        return new Model(ModelDefinitionsRepository.getModelByName(name));
    }

    /**
     * Scans the model's construct ids in the order the MDR gives them and returns the first whose
     * name equals the given one. Throws NotFoundException when none matches, including when the
     * model has no constructs.
     */
    public Construct getConstruct(String name) throws AutoMedException, SQLException, IOException {
        int[] cids = ModelDefinitionsRepository.getConstructs(mid);
        for (int i = 0; i < cids.length; i++) {
            if (ModelDefinitionsRepository.getConstructName(cids[i]).equals(name))
                return new Construct(cids[i]);
        }
        throw new NotFoundException("No construct \"" + name + "\" in model \""
                + ModelDefinitionsRepository.getModelName(mid) + "\"");
    }

}
