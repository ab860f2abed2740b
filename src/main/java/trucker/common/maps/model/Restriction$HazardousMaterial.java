/*
 * Immutable value pairing a HazMat category with the text resource describing it. The resource is
 * handed to the superclass constructor and returned by getText. equals, hashCode and toString are
 * all built from these two fields.
 */
package trucker.common.maps.model;

import org.koin.core.logger.Logger;

import trucker.library.text.model.Text;
import trucker.library.text.model.Text$Resource;

public final class Restriction$HazardousMaterial extends Logger {
    public final HazMat hazMat;
    public final Text$Resource text;

    public Restriction$HazardousMaterial(HazMat hazMat, Text$Resource text) {
        super(text, 16);
        this.hazMat = hazMat;
        this.text = text;
    }

    @Override
    public final Text getText() {
        return this.text;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Restriction$HazardousMaterial) {
                Restriction$HazardousMaterial restriction$HazardousMaterial = (Restriction$HazardousMaterial) obj;
                // hazMat is compared by identity with ==, while text is compared with equals. Both
                // must match for the result to be true.
                if (this.hazMat == restriction$HazardousMaterial.hazMat && this.text.equals(restriction$HazardousMaterial.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // hazMat's hash times 31 plus the text hash, using the same two fields that equals checks.
        return this.text.hashCode() + (this.hazMat.hashCode() * 31);
    }

    public final String toString() {
        return "HazardousMaterial(hazMat=" + this.hazMat + ", text=" + this.text + ")";
    }
}
