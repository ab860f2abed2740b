/*
 * Two-value mode for the heads-up bottom sheet, POI or NONE.
 */
package trucker.feature.heads.up.model;

public enum HeadsUpBottomSheetMode {
    POI,
    NONE
}
