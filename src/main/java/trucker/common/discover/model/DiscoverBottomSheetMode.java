/*
 * Lists the modes the discover bottom sheet can be in, NONE included.
 */
package trucker.common.discover.model;

public enum DiscoverBottomSheetMode {
	POI,
	POI_HIDDEN,
	PICKER,
	MAP_CONTENT,
	NONE
}
