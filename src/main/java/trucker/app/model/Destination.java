/*
 * Pairs a destination id with the navigator type that handles it; two instances are equal when
 * both values match.
 */
package trucker.app.model;

public final class Destination {

    public final int destinationId;
    public final NavigatorType navigatorType;

    public Destination(int destinationId, NavigatorType navigatorType) {
        this.destinationId = destinationId;
        this.navigatorType = navigatorType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Destination)) return false;
        if (this.destinationId != ((Destination) obj).destinationId) return false;
        // Comparing with == is enough because each enum constant is a single instance.
        return this.navigatorType == ((Destination) obj).navigatorType;
    }


    @Override
    public int hashCode() {
        // Integer.hashCode returns the id itself, so id 5 hashes to 155 plus the enum's identity
        // hash, which can change between runs.
        return Integer.hashCode(this.destinationId) * 31 + this.navigatorType.hashCode();
    }

    @Override
    public String toString() {
        return "Destination(destinationId="
                + this.destinationId
                + ", navigatorType="
                + this.navigatorType
                + ")";
    }
}
