package trucker.common.maps.data;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.search.SearchOptions;

import io.ktor.http.parsing.ParserDslKt$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import trucker.app.system.TruckerApplication$$ExternalSyntheticLambda2;

/**
 * Holds shared search settings. The search instance and the area are both created lazily on first
 * access, not at construction.
 */
public abstract class SearchResourceAsync {

  public final SynchronizedLazyImpl search$delegate =
      LazyKt__LazyJVMKt.lazy(new TruckerApplication$$ExternalSyntheticLambda2(17));
  public final SynchronizedLazyImpl area$delegate;
  public final SearchOptions searchOptions;

  public SearchResourceAsync(BoundingBoxConverter areaConverter) {
    // The converter is captured here and is used only when the area is first read.
    this.area$delegate =
        LazyKt__LazyJVMKt.lazy(new ParserDslKt$$ExternalSyntheticLambda0(areaConverter, 28));
    SearchOptions searchOptions = new SearchOptions();
    searchOptions.languageCode = LanguageCode.EN_US;
    // Each search returns at most 30 items, with US English as the language.
    searchOptions.maxItems = 30;
    this.searchOptions = searchOptions;
  }
}
