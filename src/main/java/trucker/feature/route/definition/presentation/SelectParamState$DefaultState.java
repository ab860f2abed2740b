/*
 * Immutable pair of description and value texts, compared on both fields so that equal states
 * always produce equal hashes.
 */
package trucker.feature.route.definition.presentation;

import trucker.library.text.model.Text;

public final class SelectParamState$DefaultState implements SelectParamState {
    public final Text description;
    public final Text value;

    public SelectParamState$DefaultState(Text description, Text value) {
        this.description = description;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectParamState$DefaultState)) {
            return false;
        }
        SelectParamState$DefaultState other = (SelectParamState$DefaultState) obj;
        // Both fields must be non-null; a null description or value throws NullPointerException
        // here.
        if (this.description.equals(other.description) && this.value.equals(other.value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the description hash plus the value hash, so hashes 2 and 5 give 67.
        return this.value.hashCode() + (this.description.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "DefaultState(description=" + this.description + ", value=" + this.value + ")";
    }
}
