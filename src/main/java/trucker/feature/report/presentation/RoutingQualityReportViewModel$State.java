/*
 * Carries the whole routing-quality report screen: the header string id, the list rows and whether
 * to hide the dialog. Equals and hashCode cover all three, so two states built from equal inputs
 * compare equal.
 */
package trucker.feature.report.presentation;

import java.util.ArrayList;

import trucker.library.mvvm.presentation.ViewModelState;

public final class RoutingQualityReportViewModel$State implements ViewModelState {
    public final int headerId;
    /**
     * The list is untyped, and the view model fills it with RoutingQualityIssueState rows.
     * ArrayList equality compares element by element, so it relies on the rows' own equals.
     */
    public final ArrayList rows;
    public final boolean hide;
    public RoutingQualityReportViewModel$State(int header, ArrayList rows, boolean hide) {
        this.headerId = header;
        this.rows = rows;
        this.hide = hide;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RoutingQualityReportViewModel$State it))
            return false;

        if (this.headerId != it.headerId)
            return false;
        if (!this.rows.equals(it.rows))
            return false;
        return this.hide == it.hide;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.headerId);
        result = result * 31 + this.rows.hashCode();
        // Boolean.hashCode gives 1231 for true and 1237 for false, and an empty list hashes to 1.
        // So header 0, no rows and hide false yield (0*31+1)*31+1237 = 1268.
        result = result * 31 + Boolean.hashCode(this.hide);
        return result;
    }

    @Override
    public String toString() {
        return "State(headerId=" + this.headerId + ", rows=" + this.rows + ", hide=" + this.hide + ")";
    }
}
