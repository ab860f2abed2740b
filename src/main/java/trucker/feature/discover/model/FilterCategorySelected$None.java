/*
 * A singleton meaning no filter category is chosen: every instance is equal, it has a fixed hash
 * and it prints "None".
 */
package trucker.feature.discover.model;

public final class FilterCategorySelected$None implements FilterCategorySelected {
    public static final FilterCategorySelected$None INSTANCE = new FilterCategorySelected$None();

    public boolean equals(Object other) {
        return this == other || (other instanceof FilterCategorySelected$None);
    }

    public int hashCode() {
        return 1242909061;
    }

    public String toString() {
        return "None";
    }
}
