/*
 * A filter category choice, implemented by Category, which carries a nameId, and by None.
 */
package trucker.feature.discover.model;

public interface FilterCategorySelected {
}
