/*
 * Immutable pair of diesel and def prices with value equality. Equality uses Double.compare, so
 * NaN equals NaN and 0.0 differs from -0.0, which matches the hash built from Double.hashCode.
 */
package trucker.common.place.model;

public final class Price {
    public final double diesel;
    public final double def;

    public Price(double diesel, double def) {
        this.diesel = diesel;
        this.def = def;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Price)) {
            return false;
        }
        Price price = (Price) obj;
        return Double.compare(this.diesel, price.diesel) == 0 && Double.compare(this.def, price.def) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as diesel times 31 plus def, field by field.
        return (Double.hashCode(this.diesel) * 31) + Double.hashCode(this.def);
    }

    @Override
    public String toString() {
        return "Price(diesel=" + this.diesel + ", def=" + this.def + ")";
    }
}
