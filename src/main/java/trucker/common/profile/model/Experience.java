/*
 * Driver experience levels, each carrying a fixed numeric string; NONE's string is "0".
 */
package trucker.common.profile.model;

/**
 * A model describing driver experience.
 */
public enum Experience {
    FIRST_MONTHS("1"), SECOND_MONTHS("6"), FIRST_YEAR("12"), SECOND_YEAR("24"), NONE("0"), EMPTY("");

    public final String representation;

    Experience(String representation) {
        this.representation = representation;
    }

}
