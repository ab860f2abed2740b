/*
 * Marks a label as first, middle or last in a chain of stacked labels.
 */
package trucker.feature.route.plan.system;

public enum LinkedTextView$LabelPosition {
    FIRST,
    MIDDLE,
    LAST;

    LinkedTextView$LabelPosition() {
    }
}
