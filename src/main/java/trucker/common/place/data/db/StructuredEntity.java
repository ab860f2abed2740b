/*
 * Immutable triple of start, duration and recurrence strings with field-by-field value equality.
 * equals, hashCode and toString all use the three fields in the same order.
 */
package trucker.common.place.data.db;

public final class StructuredEntity{

    public final String start;
    public final String duration;
    public final String recurrence;

    public StructuredEntity(final String start, final String duration, final String recurrence) {
        this.start = start;
        this.duration = duration;
        this.recurrence = recurrence;
    }

    @Override
    public boolean equals(final Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof StructuredEntity)) {
            return false;
        }
        final StructuredEntity that = (StructuredEntity)other;
        // Each field is dereferenced, so a null start, duration or recurrence throws
        // NullPointerException here and in hashCode.
        return this.start.equals(that.start) && this.duration.equals(that.duration) && this.recurrence.equals(that.recurrence);
    }

    @Override
    public String toString() {
        return "StructuredEntity(" +
                "start=" + start +
                ", duration=" + duration +
                ", recurrence=" + recurrence +
                ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31*(31*h(start)+h(duration))+h(recurrence); for example, hashes 1, 2
        // and 3 give 31*(31+2)+3 = 1026.
        return (31 * ((31 * this.start.hashCode()) + this.duration.hashCode())) + this.recurrence.hashCode();
    }
}
