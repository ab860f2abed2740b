/*
 * Records a LaneStatus for each of fourteen turn, merge and second-lane directions, plus a flag
 * for an unknown direction. Instances are plain values: equals compares every field and hashCode
 * folds them all in, so two lanes with the same markings are equal. Lane embeds one of these and
 * relies on its equals for its own equality.
 */
package trucker.feature.guidance.settings.model;


public final class LaneDirection {
    public final LaneStatus hardLeft;
    public final LaneStatus hardRight;
    public final LaneStatus mergeLanes;
    public final LaneStatus mergeLeft;
    public final LaneStatus mergeRight;
    public final LaneStatus quiteLeft;
    public final LaneStatus quiteRight;
    public final LaneStatus secondLeft;
    public final LaneStatus secondRight;
    public final LaneStatus slightlyLeft;
    public final LaneStatus slightlyRight;
    public final LaneStatus straight;
    /**
     * The only field that is not an enum. Every LaneStatus field must be non-null, because
     * hashCode calls hashCode on each of them.
     */
    public final boolean unknown;
    public final LaneStatus uTurnLeft;
    public final LaneStatus uTurnRight;

    /**
     * Parameter order differs from field declaration order. Callers pass straight first and
     * unknown last, the same order that toString, equals and hashCode use.
     */
    public LaneDirection(LaneStatus straight, LaneStatus slightlyLeft, LaneStatus quiteLeft, LaneStatus hardLeft, LaneStatus uTurnLeft, LaneStatus slightlyRight, LaneStatus quiteRight, LaneStatus hardRight, LaneStatus uTurnRight, LaneStatus mergeRight, LaneStatus mergeLeft, LaneStatus mergeLanes, LaneStatus secondRight, LaneStatus secondLeft, boolean unknown) {
        this.straight = straight;
        this.slightlyLeft = slightlyLeft;
        this.quiteLeft = quiteLeft;
        this.hardLeft = hardLeft;
        this.uTurnLeft = uTurnLeft;
        this.slightlyRight = slightlyRight;
        this.quiteRight = quiteRight;
        this.hardRight = hardRight;
        this.uTurnRight = uTurnRight;
        this.mergeRight = mergeRight;
        this.mergeLeft = mergeLeft;
        this.mergeLanes = mergeLanes;
        this.secondRight = secondRight;
        this.secondLeft = secondLeft;
        this.unknown = unknown;
    }

    /**
     * Lists the fields in constructor order, ending with unknown.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("LaneDirection(straight=");
        sb.append(this.straight);
        sb.append(", slightlyLeft=");
        sb.append(this.slightlyLeft);
        sb.append(", quiteLeft=");
        sb.append(this.quiteLeft);
        sb.append(", hardLeft=");
        sb.append(this.hardLeft);
        sb.append(", uTurnLeft=");
        sb.append(this.uTurnLeft);
        sb.append(", slightlyRight=");
        sb.append(this.slightlyRight);
        sb.append(", quiteRight=");
        sb.append(this.quiteRight);
        sb.append(", hardRight=");
        sb.append(this.hardRight);
        sb.append(", uTurnRight=");
        sb.append(this.uTurnRight);
        sb.append(", mergeRight=");
        sb.append(this.mergeRight);
        sb.append(", mergeLeft=");
        sb.append(this.mergeLeft);
        sb.append(", mergeLanes=");
        sb.append(this.mergeLanes);
        sb.append(", secondRight=");
        sb.append(this.secondRight);
        sb.append(", secondLeft=");
        sb.append(this.secondLeft);
        sb.append(", unknown=");
        return sb.append(this.unknown).append(")").toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LaneDirection)) {
            return false;
        }
        LaneDirection laneDirection = (LaneDirection) other;
        // Enum fields are compared by identity, which is enough because each LaneStatus constant
        // is a single instance. A mismatch in any of the fifteen fields makes the result false.
        if (this.straight != laneDirection.straight || this.slightlyLeft != laneDirection.slightlyLeft || this.quiteLeft != laneDirection.quiteLeft || this.hardLeft != laneDirection.hardLeft || this.uTurnLeft != laneDirection.uTurnLeft || this.slightlyRight != laneDirection.slightlyRight || this.quiteRight != laneDirection.quiteRight || this.hardRight != laneDirection.hardRight || this.uTurnRight != laneDirection.uTurnRight || this.mergeRight != laneDirection.mergeRight || this.mergeLeft != laneDirection.mergeLeft || this.mergeLanes != laneDirection.mergeLanes || this.secondRight != laneDirection.secondRight || this.secondLeft != laneDirection.secondLeft || this.unknown != laneDirection.unknown) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in constructor order: it starts with straight, then for each next field
        // multiplies the running value by 31 and adds that field's hash, ending with
        // Boolean.hashCode(unknown). Enum hashes are identity-based, so the value can differ
        // between runs and should not be persisted.
        return Boolean.hashCode(this.unknown) + ((this.secondLeft.hashCode() + ((this.secondRight.hashCode() + ((this.mergeLanes.hashCode() + ((this.mergeLeft.hashCode() + ((this.mergeRight.hashCode() + ((this.uTurnRight.hashCode() + ((this.hardRight.hashCode() + ((this.quiteRight.hashCode() + ((this.slightlyRight.hashCode() + ((this.uTurnLeft.hashCode() + ((this.hardLeft.hashCode() + ((this.quiteLeft.hashCode() + ((this.slightlyLeft.hashCode() + (this.straight.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }
}
