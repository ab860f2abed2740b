/*
 * A flat record of six int counters for a route calculation, with value equality over all six and
 * a toString that prints every field in declaration order.
 */
package trucker.common.route.reporting.data;

public final class FbCalculation {
    public final int highwaysM;
    public final int routesOffered;
    public final int tollRoadsM;
    public final int truckRestrictedM;
    public final int tunnelsM;
    public final int unpavedRoadsM;

    public FbCalculation(int highwaysM, int routesOffered, int tollRoadsM, int truckRestrictedM, int tunnelsM, int unpavedRoadsM) {
        this.highwaysM = highwaysM;
        this.routesOffered = routesOffered;
        this.tollRoadsM = tollRoadsM;
        this.truckRestrictedM = truckRestrictedM;
        this.tunnelsM = tunnelsM;
        this.unpavedRoadsM = unpavedRoadsM;
    }

    @Override
    public final int hashCode() {
        // Chains the fields in declaration order with factor 31. For example, highwaysM 1,
        // routesOffered 2 and the rest 0 give (1 * 31 + 2) * 31^4 = 33 * 923521 = 30476193. Larger
        // counts wrap silently in int arithmetic.
        return Integer.hashCode(this.unpavedRoadsM) + ((Integer.hashCode(this.tunnelsM) + ((Integer.hashCode(this.truckRestrictedM) + ((Integer.hashCode(this.tollRoadsM) + ((Integer.hashCode(this.routesOffered) + (Integer.hashCode(this.highwaysM) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FbCalculation(highwaysM=");
        sb.append(this.highwaysM);
        sb.append(", routesOffered=");
        sb.append(this.routesOffered);
        sb.append(", tollRoadsM=");
        sb.append(this.tollRoadsM);
        sb.append(", truckRestrictedM=");
        sb.append(this.truckRestrictedM);
        sb.append(", tunnelsM=");
        sb.append(this.tunnelsM);
        sb.append(", unpavedRoadsM=");
        sb.append(this.unpavedRoadsM);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every field is a primitive compared with ==, so no null case arises, and two records are
        // equal only when all six counters match.
        return (obj instanceof FbCalculation) && this.highwaysM == ((FbCalculation) obj).highwaysM && this.routesOffered == ((FbCalculation) obj).routesOffered && this.tollRoadsM == ((FbCalculation) obj).tollRoadsM && this.truckRestrictedM == ((FbCalculation) obj).truckRestrictedM && this.tunnelsM == ((FbCalculation) obj).tunnelsM && this.unpavedRoadsM == ((FbCalculation) obj).unpavedRoadsM;
    }
}
