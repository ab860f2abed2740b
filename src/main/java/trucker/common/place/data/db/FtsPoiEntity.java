/*
 * Immutable id and content pair with value equality, where equals and hashCode are built from both
 * fields. Both methods dereference the fields, so an instance holding a null id or content throws
 * NullPointerException when compared or hashed.
 */
package trucker.common.place.data.db;

public final class FtsPoiEntity {
    public final String id;

    public final String content;

    public FtsPoiEntity(final String id, final String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public boolean equals(final Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof FtsPoiEntity)) {
            return false;
        }
        final FtsPoiEntity that = (FtsPoiEntity)other;
        return this.id.equals(that.id) && this.content.equals(that.content);
    }

    @Override
    public String toString() {
        return "FtsPoiEntity(id=" + id + ", content=" + content + ")";
    }

    @Override
    public int hashCode() {
        return (31 * this.id.hashCode()) + this.content.hashCode();
    }
}
