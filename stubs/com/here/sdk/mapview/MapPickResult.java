// Stand-in for the HERE SDK: answer of MapView.pick; a part is null when the filter left it out.
package com.here.sdk.mapview;

public final class MapPickResult {
    private final PickMapItemsResult mapItems;
    private final PickMapContentResult mapContent;

    MapPickResult(PickMapItemsResult mapItems, PickMapContentResult mapContent) {
        this.mapItems = mapItems;
        this.mapContent = mapContent;
    }

    public PickMapItemsResult getMapItems() { return mapItems; }

    public PickMapContentResult getMapContent() { return mapContent; }
}
