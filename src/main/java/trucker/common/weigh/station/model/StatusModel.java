/*
 * Immutable pair of a weigh-station status and a long date with value equality: two models are
 * equal only when their statuses are the same reference and their dates match.
 */
package trucker.common.weigh.station.model;

public final class StatusModel {

    public final WeighStationStatus status;
    public final long date;

    public StatusModel(WeighStationStatus status, long date) {
        super();
        this.status = status;
        this.date = date;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusModel) || status != ((StatusModel) other).status || date != ((StatusModel) other).date) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Needs a non-null status or this throws; equals tolerates a null status.
        return Long.hashCode(date) + (status.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "StatusModel(status=" + status + ", date=" + date + ")";
    }
}
