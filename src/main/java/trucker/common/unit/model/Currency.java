/*
 * Lists the currencies money can be expressed in; US dollars are the only one.
 */
package trucker.common.unit.model;

public enum Currency {
    USD;
}
