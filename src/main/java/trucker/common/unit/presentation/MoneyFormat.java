/*
 * Wraps a single number formatter and adds no behaviour of its own.
 */
package trucker.common.unit.presentation;

public final class MoneyFormat {
    public final NumberFormat numberFormat;

    public MoneyFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }
}
