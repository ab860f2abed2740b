/*
 * Immutable value holding one success flag, which alone drives equality, hashing and the text
 * form.
 */
package trucker.common.job.offer.model;

public final class JobApplyModel {
    public final boolean success;

    @Override
    public final String toString() {
        return "JobApplyModel(success=" + this.success + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JobApplyModel)) {
            return false;
        }
        return this.success == ((JobApplyModel) obj).success;
    }

    @Override
    public final int hashCode() {
        // Models with the same flag hash alike, which keeps hashCode consistent with equals.
        return Boolean.hashCode(this.success);
    }

    public JobApplyModel(boolean success) {
        this.success = success;
    }
}
