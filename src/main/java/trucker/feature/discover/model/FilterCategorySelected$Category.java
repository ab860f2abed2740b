/*
 * A chosen filter category identified by the int nameId. Equality and hash depend only on nameId,
 * so two instances with the same id are interchangeable as map keys.
 */
package trucker.feature.discover.model;

public final class FilterCategorySelected$Category implements FilterCategorySelected {
    public final int nameId;

    public FilterCategorySelected$Category(int nameId) {
        this.nameId = nameId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof FilterCategorySelected$Category) && this.nameId == ((FilterCategorySelected$Category) other).nameId;
    }

    public int hashCode() {
        return Integer.hashCode(this.nameId);
    }

    public String toString() {
        // For example, nameId 5 prints as "Category(nameId=5)".
        return "Category(nameId=" + this.nameId + ")";
    }
}
