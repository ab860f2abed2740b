/*
 * Records an int distance, an int ttaSeconds and two Timestamps, eta and startedAt, compared by
 * value over these four fields.
 */
package trucker.common.route.reporting.data;

import com.google.firebase.Timestamp;

public final class FbRoadSelected {
    public final int distanceM;
    public final int ttaSeconds;
    public final Timestamp eta;
    public final Timestamp startedAt;

    public FbRoadSelected(int distanceM, int ttaSeconds, Timestamp eta, Timestamp startedAt) {
        this.distanceM = distanceM;
        this.ttaSeconds = ttaSeconds;
        this.eta = eta;
        this.startedAt = startedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The routeDumpId that toString prints is not stored in any field, so equality looks only
        // at the four stored values. eta and startedAt must be non-null.
        return (obj instanceof FbRoadSelected) && this.distanceM == ((FbRoadSelected) obj).distanceM && this.ttaSeconds == ((FbRoadSelected) obj).ttaSeconds && this.eta.equals(((FbRoadSelected) obj).eta) && this.startedAt.equals(((FbRoadSelected) obj).startedAt);
    }

    @Override
    public final int hashCode() {
        // 1360087215 is the precomputed hash of the fixed route dump id
        return this.startedAt.hashCode() + ((this.eta.hashCode() + ((Integer.hashCode(this.ttaSeconds) + ((Integer.hashCode(this.distanceM) + 1360087215) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The routeDumpId text is a fixed literal, identical for every instance, and it comes
        // before the real fields.
        StringBuilder sb = new StringBuilder("FbRoadSelected(routeDumpId=test for now, distanceM=");
        sb.append(this.distanceM);
        sb.append(", ttaSeconds=");
        sb.append(this.ttaSeconds);
        sb.append(", eta=");
        sb.append(this.eta);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(")");
        return sb.toString();
    }
}
