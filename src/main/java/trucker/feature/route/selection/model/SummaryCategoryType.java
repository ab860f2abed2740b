/*
 * Summary categories, each carrying an explicit id in steps of 1000 from 1000 to 5000.
 */
package trucker.feature.route.selection.model;

public enum SummaryCategoryType {

    BREAKING_SETTINGS(1000),
    WEIGHT_STATIONS(2000),
    FUEL_STATIONS(3000),
    TRUCK_STOP(4000),
    STEEP_ELEVATION(5000);

    public final int id;

    SummaryCategoryType(int id) {
        this.id = id;
    }
}
