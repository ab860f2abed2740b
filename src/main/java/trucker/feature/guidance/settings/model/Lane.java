/*
 * Describes one lane by its directions, how strongly it is recommended and whether trucks may use
 * it, with value equality over all three.
 */
package trucker.feature.guidance.settings.model;


public final class Lane {
    public final LaneDirection direction;
    public final LaneRecommendation recommendation;
    public final boolean trucksAccess;

    public Lane(LaneDirection direction, LaneRecommendation recommendation, boolean trucksAccess) {
        this.direction = direction;
        this.recommendation = recommendation;
        this.trucksAccess = trucksAccess;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Lane)) {
            return false;
        }
        Lane lane = (Lane) other;
        // Direction is compared structurally through LaneDirection.equals, and the enum
        // recommendation is compared by identity. Direction must be non-null or this throws.
        if (this.direction.equals(lane.direction) && this.recommendation == lane.recommendation && this.trucksAccess == lane.trucksAccess) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Computes (direction * 31 + recommendation) * 31 + trucksAccess, in the same field order
        // that equals checks. Both object fields must be non-null here.
        return Boolean.hashCode(this.trucksAccess) + ((this.recommendation.hashCode() + (this.direction.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Lane(direction=");
        sb.append(this.direction);
        sb.append(", recommendation=");
        sb.append(this.recommendation);
        sb.append(", trucksAccess=");
        return sb.append(this.trucksAccess).append(")").toString();
    }
}
