/*
 * Holds shared HERE SDK search setup: a `SearchEngine`, a North America `GeoBox` and
 * `SearchOptions` fixed to US English with at most 30 items. The engine and the area are built on
 * the first getter call, not at construction.
 */
package trucker.common.maps.data;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.search.SearchEngine;
import com.here.sdk.search.SearchOptions;

import kotlin.Lazy;
import kotlin.LazyKt;

import trucker.common.maps.model.BoundingBox;

public abstract class SearchResourceAsync {

  /**
   * Kotlin `lazy` is synchronized by default, so concurrent first calls still create only one
   * engine.
   */
  public final Lazy<SearchEngine> search$delegate = LazyKt.lazy(SearchEngine::new);
  public final Lazy<GeoBox> area$delegate;
  public final SearchOptions searchOptions;

  public SearchResourceAsync(BoundingBoxConverter areaConverter) {
    // The converter is captured here and is used only when the area is first read: searches look
    // within North America.
    this.area$delegate =
        LazyKt.lazy(() -> areaConverter.toExternal(BoundingBox.getNorthAmericaBox()));
    SearchOptions searchOptions = new SearchOptions();
    searchOptions.languageCode = LanguageCode.EN_US;
    searchOptions.maxItems = 30;
    this.searchOptions = searchOptions;
  }

  public final SearchEngine getSearch() {
    return search$delegate.getValue();
  }

  public final GeoBox getArea() {
    return area$delegate.getValue();
  }
}
